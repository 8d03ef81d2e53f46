// Stand-in for the cloud account SDK's sign-in request: account, password and optional image code.
package com.hikvision.shipin7sdk.bean.req;

public class LoginInfo {
    private final String account;
    private final String password;
    private final String imageCode;
    private final String imageCodeTick;

    public LoginInfo(String account, String password, String imageCode, String imageCodeTick) {
        this.account = account;
        this.password = password;
        this.imageCode = imageCode;
        this.imageCodeTick = imageCodeTick;
    }

    public String getAccount() {
        return account;
    }

    public String getPassword() {
        return password;
    }

    public String getImageCode() {
        return imageCode;
    }

    public String getImageCodeTick() {
        return imageCodeTick;
    }
}
