/*
 * Base class for the main menu's fragments. It defines the integer type constants that
 * FragmentSwitcher uses to pick a screen and a static current type. It adds shared orientation
 * locking, keyboard hiding, wake lock, keyguard and overlay handling. For live view or playback in
 * landscape, a LiveLoader background task is started and stopped around configuration changes,
 * resume and pause. Touches reach it through FragmentRefresher and idle reports through
 * LiveViewRefresher.
 */
package com.elvoro.iVMS4520.ui.control.main;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.elvoro.iVMS4520.app.CustomApplication;
import com.elvoro.iVMS4520.ui.control.liveview.LiveLoader;
import com.elvoro.iVMS4520.ui.control.liveview.LiveViewFragment;
import com.elvoro.iVMS4520.ui.control.playback.PlaybackFragment;

// 所有主页功能的基类
public abstract class BaseFragment extends Fragment implements
		View.OnTouchListener, OrientationListener {
	/**
	 * Counter consumed by the type constants below in declaration order: LIVE_VIEW 1, PLAYBACK 2,
	 * LOCAL_DEVICE 3, ALARM 4, PICTURE_VIDEO 5, LOCAL_CONFIG 6, leaving 7 after class
	 * initialization.
	 */
	public static int nextTypeValue = 1;
	public LogoutCallback listener;
	/**
	 * Read by toggleOverlay to choose between showOverlay and hideOverlay.
	 */
	protected boolean overlayHidden = false;
	@SuppressWarnings("unused")
	private boolean keyguardDisabled = false;
	private RefreshCallback refreshCallback;

	public final void setListener(LogoutCallback listener) {
		this.listener = listener;
	}

	protected void hideOverlay() {
		// The overlay is marked hidden only while a loader runs; the loader's idle report, through
		// LiveViewRefresher, calls showOverlay again.
		if (this.liveLoader != null) {
			this.overlayHidden = true;
			this.liveLoader.resetTimer();
		}
	}

	protected void showOverlay() {
		this.overlayHidden = false;
	}

	protected final void setOrientation(int orientation) {
		getActivity().setRequestedOrientation(orientation);
	}

	@Override
	public final void setOrientationLock(boolean locked) {
		// Only live view and playback can rotate when unlocked; every other fragment stays
		// portrait whatever the flag is.
		if (this instanceof LiveViewFragment || this instanceof PlaybackFragment) {
			if (locked) {
				setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				setOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
			}
		} else {
			setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Acts only when this fragment matches the static currentType, so a hidden live view does
		// not react while another screen is current; landscape hides the wrap layout and starts
		// the loader, portrait reverses both.
		if ((currentType == BaseFragment.TYPE_LIVE_VIEW && this instanceof LiveViewFragment)
				|| (currentType == BaseFragment.TYPE_PLAYBACK && this instanceof PlaybackFragment)) {
			if (CustomApplication.getInstance().getDisplayInfo().isLandscape()) {
				((RootActivity) getActivity()).getWrapLayout()
						.setVisibility(View.GONE);
				startLiveLoading();
				hideOverlay();
			} else {
				((RootActivity) getActivity()).getWrapLayout().setVisibility(
						View.VISIBLE);
				stopLiveLoading();
				showOverlay();
			}
		}

		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// 声明使用电源管理服务
		powerManager = (PowerManager) getActivity()
				.getSystemService(Context.POWER_SERVICE);

		// 唤醒屏幕并唤醒键盘（手机处于灭屏或锁屏的情况下）
		wakeLock = powerManager.newWakeLock(
				PowerManager.FULL_WAKE_LOCK
						| PowerManager.ACQUIRE_CAUSES_WAKEUP,
				BaseFragment.this.getClass().getName());

		// The wake lock above is only created here, so acquireWakeLock and releaseWakeLock need
		// onCreate to have run first, or wakeLock is null.
		refreshCallback = new FragmentRefresher(this); // 触屏刷新回调

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onPause() {
		// Stopping on pause and restarting on resume keeps the loader from running while the
		// fragment is not in the foreground.
		if (CustomApplication.getInstance().getDisplayInfo().isLandscape()) {
			stopLiveLoading();// 取消回调轮询
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		if (CustomApplication.getInstance().getDisplayInfo().isLandscape()) {
			startLiveLoading();// 重新启用回调轮询
		}
		super.onResume();
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getActivity().getCurrentFocus() != null
					&& getActivity().getCurrentFocus()
							.getWindowToken() != null) {
				// 隐藏软键盘（只在操作输入法的时候）
				inputMethodManager.hideSoftInputFromWindow(
						getActivity().getCurrentFocus()
								.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}

		// Returning false lets the view still handle the touch after the keyboard is hidden.
		return false;
	}

	public static void setCurrentType(int type) {
		currentType = type;
	}

	public final RootActivity getRootActivity() {
		return (RootActivity) getActivity();
	}

	protected final WindowManager getRootWindowManager() {
		return getActivity().getWindowManager();
	}

	public final void toggleOverlay() {
		if (this.overlayHidden) {
			showOverlay();
		} else {
			hideOverlay();
		}
	}

	/**
	 * Replaces any callback registered earlier, so touch-downs reset the timer of this fragment's
	 * loader from now on.
	 */
	protected final void registerRefreshCallback() {
		if (this.refreshCallback != null) {
			((RootActivity) getActivity()).setTouchCallback(refreshCallback);
		}
	}

	public abstract void refresh();

	/** 实时预览状态 **/
	public static final int TYPE_LIVE_VIEW = nextTypeValue++;
	/** 约定布撤防状态 **/
	public static final int TYPE_ALARM_HOST = 0;
	/** 约定播放状态 **/
	public static final int TYPE_PLAYBACK = nextTypeValue++;
	/** 约定本地设备状态 **/
	public static final int TYPE_LOCAL_DEVICE = nextTypeValue++;
	/** 约定消息状态 **/
	public static final int TYPE_ALARM = nextTypeValue++;
	/** 约定图片视频状态 **/
	public static final int TYPE_PICTURE_VIDEO = nextTypeValue++;
	/** 约定无状态 **/
	public static final int TYPE_NONE = -1;
	/** 约定本地配置状态 **/
	public static final int TYPE_LOCAL_CONFIG = nextTypeValue++;
	/** 约定当前状态:默认布撤防状态 **/
	public static int currentType = TYPE_ALARM_HOST;

	/** 电源管理 **/
	private PowerManager powerManager;
	/** 唤醒锁 **/
	private PowerManager.WakeLock wakeLock;

	/**
	 * Package-private so FragmentRefresher can reach it; null whenever no loading task is running.
	 */
	LiveLoader liveLoader;

	/**
	 * The isHeld check stops a second acquire, which a reference-counted lock would otherwise need
	 * two releases to undo.
	 */
	public final void acquireWakeLock() {
		// 如果处于挂起状态（手机没有任何电源锁的状态则可以进入挂起状态），唤醒 CPU 运行
		if (!wakeLock.isHeld()) {
			wakeLock.acquire();
		}
	}

	public final void releaseWakeLock() {
		// 如果 wakeLock 被占用，释放 CPU（允许设备挂起）
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	@SuppressWarnings("deprecation")
	public final void disableKeyguard() {
		// The flag makes the keyguard be disabled at most once per fragment instance.
		if (!this.keyguardDisabled) {
			((KeyguardManager) getActivity().getSystemService(
					Context.KEYGUARD_SERVICE)).newKeyguardLock("BaseFragment")
					.disableKeyguard();
			this.keyguardDisabled = true;
		}
	}

	private void startLiveLoading() {
		// The null check keeps at most one loader per fragment; stopLiveLoading clears the field
		// so a later start creates a fresh task.
		if (this.liveLoader == null) {
			this.liveLoader = new LiveLoader(new LiveViewRefresher(this));
			// it runs until stopped, so it does not hold the serial executor of the other tasks
			this.liveLoader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, null, null, null);
		}
	}

	private void stopLiveLoading() {
		if (this.liveLoader != null) {
			// cancel(false) asks the task to stop without interrupting its thread.
			this.liveLoader.cancel(false);
			this.liveLoader = null;
		}
	}
}
