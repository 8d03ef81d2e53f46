/*
 * Routes two broadcast actions. An alarm broadcast is parsed into a DownloadTask by
 * CloudMessageHandler. That task goes to AppController when the app reports itself in the
 * foreground, and becomes a system notification otherwise. An error broadcast shows its
 * registration error text as a short toast. Every exception is printed and dropped, so onReceive
 * always returns normally.
 */
package com.elvoro.iVMS4520.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.app.CustomApplication;
import com.elvoro.iVMS4520.app.NotificationHelper;
import com.elvoro.iVMS4520.business.cloudmessage.CloudMessageHandler;
import com.elvoro.iVMS4520.business.alarm.AppController;
import com.elvoro.iVMS4520.entity.DownloadTask;
import com.elvoro.iVMS4520.ui.component.ToastUtil;

public class CloudMessageReceiver
        extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			String str = intent.getAction();
			DownloadTask t = null;
			if ("com.elvoro.iVMS4520.app.receiver.CloudMessageReceiver".equals(str))
			{
				t = CloudMessageHandler.getInstance().parseAlarmIntent(context, intent);
				if (t != null)
				{
					boolean isForeground = CustomApplication.getInstance().getAppInfo().isForeground();
					if (isForeground)
					{
						AppController.getInstance().handleMessage(t);
					}
					else
					{
						NotificationHelper.getInstance().showNotification(t);
					}
				}
			}else if ("com.elvoro.iVMS4520.cloudmessage.ERROR_INFO".equals(str)) {
				str = intent.getStringExtra("get_registerid_error");
				// Upper-casing makes the match case-insensitive, so any spelling of
				// ACCOUNT_MISSING shows the localized account prompt, while every other error
				// string is shown verbatim.
				if ("ACCOUNT_MISSING".equals(str.toUpperCase())) {
					ToastUtil.makeToast(context, R.string.kNeedGMailAccount, Toast.LENGTH_SHORT)
							.show();
				} else {
					ToastUtil.makeToast(context, str, Toast.LENGTH_SHORT)
							.show();
				}
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}

    }

}
