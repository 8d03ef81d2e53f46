// Stand-in for the cloud account SDK's registration request.
package com.hikvision.shipin7sdk;

public class SDKRegistInfo {
    final String userName;
    final String password;
    final String confirmPassword;
    final int userType;
    final String address;
    final String fixedPhone;
    final String areaCode;
    final String verifyCode;
    final String contact;
    final String realName;
    final String email;
    final String featureCode;
    final String phone;

    public SDKRegistInfo(String userName, String password, String confirmPassword, int userType,
            String address, String fixedPhone, String areaCode, String verifyCode, String contact,
            String realName, String email, String featureCode, String phone) {
        this.userName = userName;
        this.password = password;
        this.confirmPassword = confirmPassword;
        this.userType = userType;
        this.address = address;
        this.fixedPhone = fixedPhone;
        this.areaCode = areaCode;
        this.verifyCode = verifyCode;
        this.contact = contact;
        this.realName = realName;
        this.email = email;
        this.featureCode = featureCode;
        this.phone = phone;
    }
}
