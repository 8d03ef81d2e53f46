// Stand-in for the cloud account SDK's user record.
package com.hikvision.shipin7sdk.bean.resp;

public class UserDto {
    private final String indexCode;
    private final String email;
    private final String phone;

    public UserDto(String indexCode, String email, String phone) {
        this.indexCode = indexCode;
        this.email = email;
        this.phone = phone;
    }

    public String getIndexCode() {
        return indexCode;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }
}
