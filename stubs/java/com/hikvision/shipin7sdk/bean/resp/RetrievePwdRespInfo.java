// Stand-in for the cloud account SDK's password-retrieval reply: where the SMS code went.
package com.hikvision.shipin7sdk.bean.resp;

public class RetrievePwdRespInfo {
    private final String phone;
    private final String email;

    public RetrievePwdRespInfo(String phone, String email) {
        this.phone = phone;
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }
}
