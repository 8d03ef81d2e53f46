/*
 * Main activity hosting the menu-driven fragments. onCreate builds an ActivityHost and a
 * FragmentSwitcher, then applies the launch intent, and onNewIntent applies later intents the same
 * way. Touch-downs go to whichever RefreshCallback a fragment registered, before normal dispatch.
 * The back key asks for confirmation before logging out, and logout finishes the activity and runs
 * LogoutTask on a new thread.
 */
package com.elvoro.iVMS4520.ui.control.main;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.app.ActivityStack;
import com.elvoro.iVMS4520.app.CustomApplication;
import com.elvoro.iVMS4520.ui.component.MyFrameLayout;

public class RootActivity extends FragmentActivity {
	FragmentSwitcher switcher;
	ProgressDialog logoutDialog;
	private ActivityHost host;
	private RefreshCallback touchCallback;

	private void handleIntent(Intent intent) {
		if (intent != null) {
			// Without the extra the switch goes to the alarm host screen; e.g. type 1 (live view)
			// with the replay flag true calls reloadLiveView, while type 1 alone calls
			// switchTo(1).
			int defaultType = BaseFragment.TYPE_ALARM_HOST ;
			int fragmentType = intent.getIntExtra("switch_to_fragment",
					defaultType);

			boolean isNeedReplayLiveView = intent.getBooleanExtra(
					"is_need_replay_liveview", false);

			if ((fragmentType == BaseFragment.TYPE_LIVE_VIEW)
					&& isNeedReplayLiveView) {
				this.switcher.reloadLiveView();
			} else {
				this.switcher.switchTo(fragmentType);
			}
		}
	}

	// 显示注销进度对话框
	static void showLogoutProgress(RootActivity activity) {
		// The dialog is stored on the activity so that logout can cancel it later.
		activity.logoutDialog = new ProgressDialog(activity);
		activity.logoutDialog.setMessage(activity.getString(R.string.kLogoutting));
		activity.logoutDialog.setIndeterminate(true);
		activity.logoutDialog.setCancelable(false);
		activity.logoutDialog.show();
	}

	public final FragmentSwitcher getSwitcher() {
		return this.switcher;
	}

	public final void setTouchCallback(RefreshCallback callback) {
		this.touchCallback = callback;
	}

	public final FrameLayout getWrapLayout() {
		return this.switcher.getWrapLayout();
	}

	public final MyFrameLayout getContentLayout() {
		return this.switcher.getContentLayout();
	}

	public final void logout() {
		// Cancels the dialog showLogoutProgress created, so that must have run first or
		// logoutDialog is null.
		this.logoutDialog.cancel();
		finish();
		// The logout work runs on its own thread, off the UI thread, after finish has been
		// requested.
		new Thread(null, new LogoutTask(this)).start();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (this.touchCallback != null) {
			// Only ACTION_DOWN triggers the callback, once per gesture, and the event is still
			// dispatched normally.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				this.touchCallback.onRefresh();
			}
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// The switcher is built after setContentView because its constructor looks up views from
		// activity_main.
		this.host = new ActivityHost(this);
		this.switcher = new FragmentSwitcher(this.host);

		// Must follow switcher creation, because handleIntent calls into it.
		handleIntent(getIntent());
		ActivityStack.getInstance().setCurrentActivity(this);
		CustomApplication.getInstance().getAppInfo().setMainActivityStarted(true);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled;
		// Back is always consumed here; leaving depends on the confirm dialog's buttons.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.kPrompt);
			builder.setMessage(getResources().getString(R.string.kLogoutApp)
					+ "?");
			builder.setPositiveButton(R.string.kConfirm,
					new ConfirmLogoutListener(this));
			builder.setNegativeButton(R.string.kCancel,
					new CancelLogoutListener(this));
			builder.create().show();
			handled = true;
		} else
			handled = super.onKeyDown(keyCode, event);
		return handled;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		handleIntent(intent);
	}

	@Override
	protected void onResume() {
		FragmentSwitcher localFragmentSwitcher = this.switcher;
		super.onResume();
	}
}
