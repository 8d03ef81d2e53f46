/*
 * Account front end over the Shipin7 SDK. init loads the SDK and its CAS and RTSP client
 * libraries; after that, login, logout, registration, SMS and image verification codes, password
 * reset and change, and server-info lookups each forward one SDK call. Every SDK call runs while
 * holding the lock object, so calls from different threads run one at a time. Failures arrive as
 * VideoGoNetSDKException: they are printed, usually passed to ErrorReporter by error code (some of
 * them remapped), and turned into a false or null result. Login progress is kept in loginState and
 * pushed to registered LoginStateListeners, and one shared instance comes from getInstance.
 */
package com.elvoro.iVMS4520.business.account;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.hik.CASClient.CASClient;
import com.hik.RtspClient.RtspClient;
import com.hikvision.shipin7sdk.SDKRegistInfo;
import com.hikvision.shipin7sdk.Shipin7NetSDK;
import com.hikvision.shipin7sdk.bean.req.LoginInfo;
import com.hikvision.shipin7sdk.bean.resp.RegisterRespInfo;
import com.hikvision.shipin7sdk.bean.resp.RetrievePwdRespInfo;
import com.hikvision.shipin7sdk.bean.resp.UserDto;
import com.hikvision.shipin7sdk.exception.VideoGoNetSDKException;
import com.elvoro.iVMS4520.app.config.SystemConfig;
import com.elvoro.iVMS4520.common.error.ErrorReporter;
import com.elvoro.iVMS4520.business.ezviz.AccountService;
import com.elvoro.iVMS4520.business.ezviz.LoginState;
import com.elvoro.iVMS4520.business.ezviz.LoginStateListener;
import com.elvoro.iVMS4520.business.ezviz.LoginHandler;
import com.elvoro.iVMS4520.business.liveview.LiveViewManager;

import java.util.ArrayList;

/**
 * Shipin7 SDK 账户管理器
 */
public final class SdkAccountManager implements AccountService
{
	/**
	 * Held around each SDK call and around the login fields, so a slow network call blocks
	 * getUserInfo and every other locked method until it returns.
	 */
	private final Object lock = new Object();
	/**
	 * Set only by an init call with valid arguments and never cleared afterwards; login checks it
	 * before anything else.
	 */
	private boolean initialized = false;
	private static SdkAccountManager instance = null;
	private UserInfoHolder userInfoHolder = null;
	/**
	 * Non-null exactly while logged in. It is set at the end of a successful login and cleared by
	 * logout, and while it is set login returns true without contacting the SDK.
	 */
	private LoginInfo loginInfo = null;
	/**
	 * Cached on the first successful fetch and kept for the life of the instance.
	 */
	private ServerInfoHolder serverInfoHolder = null;
	/**
	 * Written only inside lock, but getLoginState reads it without locking.
	 */
	private LoginState loginState = LoginState.EZVIZ_LOGOUT;
	/**
	 * Guarded by its own monitor, separate from lock, so listeners can be added or removed while
	 * an SDK call is in progress.
	 */
	private final ArrayList<LoginStateListener> listeners = new ArrayList<LoginStateListener>();

	/**
	 * Lazily creates the single instance; because the method is static and synchronized, two first
	 * callers cannot build two instances.
	 */
	public static synchronized AccountService getInstance()
	{
		if (instance == null)
			instance = new SdkAccountManager();
		return instance;
	}
	/**
	 * Stores the new state, then notifies a snapshot of the listeners on the calling thread; both
	 * callers hold lock, so listeners run inside it.
	 */
	private void setLoginState(LoginState state)
	{
		loginState = state;
		ArrayList<LoginStateListener> current;
		synchronized (listeners)
		{
			// Copying lets a listener add or remove listeners during its callback without a
			// ConcurrentModificationException, and keeps the listeners monitor free while
			// callbacks run.
			current = new ArrayList<LoginStateListener>(listeners);
		}
		for (LoginStateListener listener : current)
		{
			listener.onLoginStateChanged(state);
		}
	}

	@Override
	public final Drawable getImageCode(final String imgcodeid)
	{
		synchronized (lock)
		{
			// No exception handling here; the drawable is whatever the SDK returns.
			return Shipin7NetSDK.getInstace().getImageCode(imgcodeid);
		}
	}
	@Override
	public final RegisterRespInfo register(boolean isChinese, final String uname,
			final String pwd, final String iccode, final String smscode,
			final String mail, final String imgcode)
	{
		RegisterRespInfo respInfo = null;
		synchronized (lock)
		{
			SDKRegistInfo registInfo;

			// isChinese chooses the SMS-code route with iccode; otherwise the image code and mail are
			// sent.
			if (isChinese)
			{
				// Both branches pass pwd twice, the device hardware code from SystemConfig, and
				// uname again as the last argument.
				registInfo = new SDKRegistInfo(uname, pwd, pwd, 0, "", "", iccode, smscode, "", "", "", SystemConfig.getInstance().getHardwareCode(), uname);
			}
			else
			{
				registInfo = new SDKRegistInfo(uname, pwd, pwd, 0, "", "", "", imgcode, "", "", mail, SystemConfig.getInstance().getHardwareCode(), uname);
			}
			try
			{
				respInfo = Shipin7NetSDK.getInstace().registUser(registInfo);
			}
			catch (VideoGoNetSDKException ex)
			{
				ex.printStackTrace();
				// respInfo stays null, which is how the caller learns that registration failed.
				ErrorReporter.getInstance().report(ex.getErrorCode());
			}
		}
		return respInfo;
	}
	@Override
	public final RetrievePwdRespInfo retrievePassword(boolean isChinese,
			final String username, final String imagecode, final String imgcodetick)
	{
		RetrievePwdRespInfo info = null;

		synchronized (lock)
		{
			try
			{
				info = Shipin7NetSDK.getInstace().getSmsForResetPwd(username, imagecode, imgcodetick);
			}
			catch (VideoGoNetSDKException ex)
			{
				ex.printStackTrace();

				int errorcode = ex.getErrorCode();

				// 101013 is split into 1010131 or 1010132 by isChinese before reporting.
				if (101013 == errorcode)
				{
					errorcode = isChinese?1010131:1010132;
				}
				ErrorReporter.getInstance().report(errorcode);
				info = null;
			}
		}
		return info;
	}
	@Override
	public final void init(Context context, String appKey, String appSecret)
	{
		synchronized (lock)
		{
			// Does nothing unless context is non-null and both keys are non-empty; login then
			// reports 5607.
			if ((context != null) && !TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(appSecret))
			{
				// initialized becomes true only after all three initialisations return, so an
				// exception from any of them leaves login blocked.
				Shipin7NetSDK.init(context, appKey, appSecret);
				CASClient.initLib(context);
				RtspClient.initLib(context);
				initialized = true;
			}
		}
	}
	/**
	 * Duplicates are not checked: a listener added twice is notified twice, and removeListener
	 * drops only one copy.
	 */
	@Override
	public final void addListener(LoginStateListener listener)
	{
		synchronized (listeners)
		{
			listeners.add(listener);
		}
	}
	@Override
	public final void logout(boolean resetLiveView)
	{
		synchronized (lock)
		{
			try
			{
				Shipin7NetSDK.getInstace().logout();
			}
			catch (VideoGoNetSDKException ex)
			{
				ex.printStackTrace();
			}
			// Listeners are notified before loginInfo is cleared, so a listener that calls login
			// on this thread still gets true without a new SDK login.
			setLoginState(LoginState.EZVIZ_LOGOUT);
			loginInfo = null;
			if (resetLiveView)
			{
				LiveViewManager.getInstance().reset();
			}
		}
	}
	@Override
	public final boolean sendBindSmsCode(final String username, final String imageCodeTick)
	{
		boolean success = false;

		synchronized (lock)
		{
			try
			{
				success = Shipin7NetSDK.getInstace().getSMSCodeForBind(username, imageCodeTick);
			}
			catch(final VideoGoNetSDKException ex)
			{
				ex.printStackTrace();
				ErrorReporter.getInstance().report(ex.getErrorCode());
				success = false;
			}
		}
		return success;
	}
	@Override
	public final boolean resetPassword(final String username, final String newpwd, final String smsCode)
	{
		synchronized (lock)
		{
			try
			{
				Shipin7NetSDK.getInstace().resetPassword(username, newpwd, smsCode);
			}
			catch (VideoGoNetSDKException ex)
			{
				ex.printStackTrace();
				ErrorReporter.getInstance().report(ex.getErrorCode());
				return false;
			}
		}
		// True only when the SDK call returns without throwing.
		return true;
	}
	/**
	 * On failure, scene overrides the SDK's error code before reporting: scene 1 reports 101032,
	 * scene 0 reports 101008, and any other scene passes the SDK code through.
	 */
	@Override
	public final boolean requestVerifyCode(final String countryCode, final String region,
			final String imsi, int scene)
	{
		boolean success;

		synchronized (lock)
		{
			try
			{
				success = Shipin7NetSDK.getInstace().getVerifyCodeExt(countryCode, region, imsi);
			}
			catch (VideoGoNetSDKException ex)
			{
				ex.printStackTrace();

				int errorcode = ex.getErrorCode();

				if (1 == scene)
				{
					errorcode = 101032;
				}
				else if (0 == scene)
				{
					errorcode = 101008;
				}
				ErrorReporter.getInstance().report(errorcode);
				success = false;
			}
		}
		return success;
	}
	/**
	 * The checks run in a fixed order: if not initialised it reports 5607; an existing session
	 * returns true without reading info; a null info reports 5606. Only after these is the state
	 * set to loading and the SDK login made.
	 */
	@Override
	public final boolean login(boolean isChinese, LoginInfo info)
	{
		boolean success = false;

		synchronized (lock)
		{
			if (!initialized)
			{
				ErrorReporter.getInstance().report(5607);
				return success;
			}
			if (loginInfo != null)
			{
				success = true;
				return success;
			}
			if (info == null)
			{
				ErrorReporter.getInstance().report(5606);
				return success;
			}
			try
			{
				setLoginState(LoginState.EZVIZ_LOADING);
				UserDto user = Shipin7NetSDK.getInstace().login(info).getUserInfo();
				UserInfoHolder userInfo = new UserInfoHolder(user);

				userInfoHolder = userInfo;
				LoginHandler loginHandler = LoginHandlerProvider.get();
				final String usernamePreviouslyUsed = SystemConfig.getInstance().getSp7AccountUsername();
				// True only when a previous username is stored and it matches none of the index
				// code (ignoring case), the email or the phone (exact match). A stored "abc" with
				// index code "ABC" gives false, a stored "x" matching nothing gives true, and
				// nothing stored gives false.
				boolean userNameChanged = TextUtils.isEmpty(usernamePreviouslyUsed)?false:((userInfo.getIndexCode().toUpperCase().equals(usernamePreviouslyUsed.toUpperCase())?false:(usernamePreviouslyUsed.equals(userInfo.getEmail())?false:(usernamePreviouslyUsed.equals(userInfo.getPhone())?false:true))));

				loginHandler.onLogin(userNameChanged, userInfoHolder.getIndexCode());
				// Set only after the handler returns, so any failure before this point leaves
				// loginInfo null and a later login retries.
				loginInfo = info;
				setLoginState(LoginState.EZVIZ_LOGIN);
				success = true;
			}
			catch (VideoGoNetSDKException ex)
			{
				ex.printStackTrace();

				int errorcode = ex.getErrorCode();

				if (101013 == errorcode)
				{
					errorcode = isChinese?1010131:1010132;
				}
				ErrorReporter.getInstance().report(errorcode);
				// Reverts the loading state so that listeners see the failure.
				setLoginState(LoginState.EZVIZ_LOGOUT);
				success = false;
			}
		}
		return success;
	}
	/**
	 * The SDK is asked only while nothing is cached; once cached, the same holder is returned on
	 * every call. A failed first fetch is reported and returns null.
	 */
	@Override
	public final ServerInfoHolder getServerInfo(boolean refresh)
	{
		synchronized (lock)
		{
			try
			{
				if (serverInfoHolder == null)
				{
					serverInfoHolder = new ServerInfoHolder(Shipin7NetSDK.getInstace().getServerInfo());
				}
			}
			catch (VideoGoNetSDKException ex)
			{
				ex.printStackTrace();
				ErrorReporter.getInstance().report(ex.getErrorCode());
			}
			return serverInfoHolder;
		}
	}
	@Override
	public final LoginState getLoginState()
	{
		return loginState;
	}
	@Override
	public final void removeListener(LoginStateListener listener)
	{
		synchronized(listeners)
		{
			listeners.remove(listener);
		}
	}
	@Override
	public final boolean verifyUserName(final String username)
	{
		boolean success;

		synchronized (lock)
		{
			try
			{
				success = Shipin7NetSDK.getInstace().verifyUserName(username);
			}
			catch (VideoGoNetSDKException ex)
			{
				ex.printStackTrace();
				ErrorReporter.getInstance().report(ex.getErrorCode());
				success = false;
			}
		}
		return success;
	}
	@Override
	public final boolean verifySmsCode(final String username, final String smsCode)
	{
		synchronized (lock)
		{
			try
			{
				return Shipin7NetSDK.getInstace().verifySmsCode(username, smsCode);
			}
			catch (VideoGoNetSDKException ex)
			{
				ex.printStackTrace();
				ErrorReporter.getInstance().report(ex.getErrorCode());
			}
			// Reached only when the SDK threw.
			return false;
		}
	}
	@Override
	public final UserInfoHolder getUserInfo()
	{
		synchronized (lock)
		{
			// Null until the first successful login; logout does not clear it, so it keeps the
			// last user.
			return userInfoHolder;
		}
	}
	@Override
	public final boolean modifyPassword(final String oldpwd, final String newpwd)
	{
		synchronized (lock)
		{
			try
			{
				return Shipin7NetSDK.getInstace().modifyPassword(oldpwd, newpwd);
			}
			catch (VideoGoNetSDKException ex)
			{
				ex.printStackTrace();
				ErrorReporter.getInstance().report(ex.getErrorCode());
				return false;
			}
		}
	}
}
