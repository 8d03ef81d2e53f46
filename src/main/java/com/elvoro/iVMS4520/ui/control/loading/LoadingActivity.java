package com.elvoro.iVMS4520.ui.control.loading;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.app.CustomApplication;
import com.elvoro.iVMS4520.app.NetworkHelper;
import com.elvoro.iVMS4520.app.config.SystemConfig;
import com.elvoro.iVMS4520.business.cloudmessage.CloudMessageHandler;
import com.elvoro.iVMS4520.ui.component.PermissionActivity;
import com.elvoro.iVMS4520.ui.control.loading.country.SelectCountryActivity;

/**
 * @ClassName: LoadingActivity
 * @Description: APP启动Loading类
 */
public class LoadingActivity extends PermissionActivity
{
	/**
	 * Read from the launch intent in onCreate, and forced to false when the app is relaunched from
	 * history.
	 */
	boolean fromNotification = false;

	/**
	 * @Title: startSelectCountryActivity
	 * @Description: 打开选择国家界面并关闭当前界面
	 */
	static void startSelectCountryActivity(LoadingActivity activity, boolean fromNotification)
	{
		Intent intent = new Intent();
		intent.setClass(activity, SelectCountryActivity.class);
		intent.putExtra("is_from_notification", fromNotification);
		activity.startActivity(intent);
		activity.finish();
	}

	/**
	 * @Title: onPasswordEntered
	 * @Description: 输入密码回调函数
	 * @param succeed
	 *            密码输入结果 true：密码正确 false：密码错误
	 * @return void
	 */
	@Override
	public final void onPasswordEntered(boolean succeed)
	{
		// A wrong password does nothing. Loading starts only after a correct entry.
		if (!succeed)
		{
			return;
		}
		// These are the same two steps as the no-password path in onCreate. Keep them identical.
		new LoadingTask(this).execute(null, null, null);
		CustomApplication.getInstance().getAppInfo().clearVersionChanged(true);
	}

	/**
	 * @Title: onCreate
	 * @Description: Loading 页面创建活动
	 * @param savedInstanceState
	 *            传入bundle
	 * @return void
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);

		Intent intent = getIntent();
		fromNotification = (null == intent) ? false : intent.getBooleanExtra("is_from_notification", false);

		NetworkHelper.getInstance();
		// A relaunch from recents must not replay the notification that first opened the app.
		if (NetworkHelper.isLaunchedFromHistory(getIntent()))
		{
			fromNotification = false;
		}
		if (fromNotification)
		{
			CloudMessageHandler.getInstance().handleIntent(getIntent());
		}
		// isPassword first holds whether the main screen already runs (RootActivity sets it). If
		// that is false it is reused for whether a password is stored.
		boolean isPassword = CustomApplication.getInstance().getAppInfo().isMainActivityStarted();
		if (!isPassword)
		{
			CustomApplication.getInstance().getAppInfo();
			isPassword = !TextUtils.isEmpty(SystemConfig.getInstance().getPassword());
			if (isPassword)
			{
				passwordDialog.show();
			}
			else
			{
				new LoadingTask(this).execute(null, null, null);
				CustomApplication.getInstance().getAppInfo().clearVersionChanged(true);
			}
		}
		else
		{
			// With the main screen already running only a notification launch continues, and it
			// goes straight to the main screen.
			if (fromNotification)
			{
				StartupRouter.getInstance().openMainScreen(this, fromNotification);
			}
			else
			{
				try
				{
					// The exception is thrown and caught only to log a stack trace, then the
					// screen closes.
					throw new Exception("ERROR: LOADING FROM OTHER APPLICATION OR HOME SHELL!");
				}
				catch (Exception e)
				{
					e.printStackTrace();
					finish();
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is consumed so the loading screen cannot be dismissed.
		if (KeyEvent.KEYCODE_BACK == keyCode)
		{
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
