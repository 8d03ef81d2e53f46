// Stand-in for the cloud account SDK's sign-in reply.
package com.hikvision.shipin7sdk.bean.resp;

public class LoginRespInfo {
    private final UserDto userInfo;

    public LoginRespInfo(UserDto userInfo) {
        this.userInfo = userInfo;
    }

    public UserDto getUserInfo() {
        return userInfo;
    }
}
