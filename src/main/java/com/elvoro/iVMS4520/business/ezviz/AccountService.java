/*
 * Declares the EZVIZ cloud account operations. They cover registration with image and SMS codes,
 * sign-in and sign-out, and password retrieval, reset and change. They also cover server and user
 * info. init takes the app key and secret. Sign-in state is read through getLoginState and
 * reported to the LoginStateListeners added here. Most calls return a boolean or a response object
 * rather than throwing.
 */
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
	Drawable getImageCode(String imgcodeid);

	RegisterRespInfo register(boolean isChinese, String uname, String pwd, String iccode, String smscode,
			String mail, String imgcode);

	RetrievePwdRespInfo retrievePassword(boolean isChinese, String username, String imagecode, String imgcodetick);

	void init(Context context, String appKey, String appSecret);

	void addListener(LoginStateListener listener);

	void removeListener(LoginStateListener listener);

	void logout(boolean resetLiveView);

	boolean sendBindSmsCode(String username, String imageCodeTick);

	boolean resetPassword(String username, String newpwd, String smsCode);

	boolean requestVerifyCode(String countryCode, String region, String imsi, int scene);

	boolean login(boolean isChinese, LoginInfo info);

	ServerInfoHolder getServerInfo(boolean refresh);

	LoginState getLoginState();

	boolean verifyUserName(String username);

	boolean verifySmsCode(String username, String smsCode);

	UserInfoHolder getUserInfo();

	boolean modifyPassword(String oldpwd, String newpwd);
}
