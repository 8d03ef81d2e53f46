// Stand-in for the cloud account SDK's registration reply.
package com.hikvision.shipin7sdk.bean.resp;

public class RegisterRespInfo {
    private final UserDto userInfo;

    public RegisterRespInfo(UserDto userInfo) {
        this.userInfo = userInfo;
    }

    public UserDto getUserInfo() {
        return userInfo;
    }
}
