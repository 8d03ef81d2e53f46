package com.elvoro.iVMS4520.business.ezviz;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.hikvision.shipin7sdk.bean.req.LoginInfo;
import com.hikvision.shipin7sdk.bean.resp.RegisterRespInfo;
import com.hikvision.shipin7sdk.bean.resp.RetrievePwdRespInfo;
import com.elvoro.iVMS4520.business.account.ServerInfoHolder;
import com.elvoro.iVMS4520.business.account.UserInfoHolder;

/**
 * 萤石帐号服务
 */
public interface AccountService
{
	Drawable getImageCode2(String imgcodeid);

	RegisterRespInfo register(boolean iscs, String uname, String pwd, String iccode, String smscode,
			String mail, String imgcode);

	RetrievePwdRespInfo retrievePassword(boolean iscs, String username, String imagecode, String imgcodetick);

	void init(Context context, String appKey, String appSecret);

	void addListener(LoginStateListener listener);

	void removeListener(LoginStateListener listener);

	void logout2(boolean resetLiveView);

	boolean sendBindSmsCode(String username, String imageCodeTick);

	boolean resetPassword2(String username, String newpwd, String smsCode);

	boolean requestVerifyCode(String countryCode, String region, String imsi, int scene);

	boolean login2(boolean iscs, LoginInfo info);

	ServerInfoHolder getServerInfo2(boolean refresh);

	LoginState getLoginState();

	boolean verifyUserName2(String username);

	boolean verifySmsCode2(String username, String smsCode);

	UserInfoHolder getUserInfo2();

	boolean modifyPassword2(String oldpwd, String newpwd);
}
