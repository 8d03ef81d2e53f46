/*
 * Pull-to-refresh container. A header is inflated in the constructor and added as the first child,
 * 200 px tall with a top margin of -200 so it sits above the view. The scrollable content is
 * looked up as the second child. onInterceptTouchEvent takes over a downward drag only when that
 * content is at its top. onTouchEvent then moves the header's top margin with the finger and
 * switches the indicator between the pull hint and the release hint. On release it either scrolls
 * the header to margin 0 and calls the listener, or scrolls it back up. The Scroller animates the
 * margin through computeScroll, and finishRefresh hides the header again.
 */
package com.elvoro.iVMS4520.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Scroller;
import android.widget.TextView;

import com.elvoro.iVMS4520.R;

import java.util.Calendar;

/**
 * 自定义下拉刷新控件
 * 
 */
public class RefreshableView extends LinearLayout {
	// 进度图标的旋转动画
	private RotateAnimation rotateAnimation;
	// 顶部刷新拉动控件
	private View headerView;
	// 指示箭头
	private ImageView indicatorView;
	// 进度条
	private ImageView progressView;
	// 刷新提示
	private TextView refreshHintView;
	// 上一次最后一次刷新时间
	Calendar lastRefreshTime;

	/**
	 * startScroll sets a target y, and computeScroll copies the current y into the header's
	 * topMargin on every frame until the scroll finishes.
	 */
	private Scroller scroller;
	// 正常状态
	private final int stateNormal = 1;
	// 松开刷新状态
	private final int stateReleaseReady = 2;
	// 隐藏起来的状态，距离设备的距离
	private final int hiddenMargin = -200;
	// 刷新状态
	private int refreshState = 0;
	private final boolean fixedFlag = false;
	// 是否可刷新
	private boolean refreshEnabled = true;
	// 是否正在刷新
	private boolean refreshing = false;
	// 当前界面的上下文
	private final Context context;
	private RefreshListener refreshListener;
	// 上一次滑动的位置
	private int lastTouchY;

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		lastRefreshTime = Calendar.getInstance();
		scroller = new Scroller(this.context);
		// 顶部刷新拉动控件
		headerView = LayoutInflater.from(this.context).inflate(
				R.layout.refresh_top_item, null);
		// 指示箭头
		indicatorView = (ImageView) headerView.findViewById(R.id.indicator);
		// 进度条
		progressView = (ImageView) headerView.findViewById(R.id.progress);
		// 刷新提示
		refreshHintView = (TextView) headerView.findViewById(R.id.refresh_hint);
		// A height of 200 matches hiddenMargin of -200, so at rest the header lies completely
		// above the visible area.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 200);
		layoutParams.topMargin = hiddenMargin;
		layoutParams.gravity = Gravity.CENTER;
		addView(headerView, layoutParams);
		// 进度图标的旋转动画
		rotateAnimation = new RotateAnimation(0, 359,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setDuration(1000);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setRepeatCount(Animation.INFINITE);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setFillBefore(true);
	}

	public RefreshableView(Context context) {
		this(context, null);
	}

	/**
	 * 更新指示标的动画
	 */
	private void updateIndicatorRotation(int state) {
		// State 0 means no state has been recorded since the last reset. The first state after a
		// reset is stored without animating, and later changes rotate the arrow. Normal turns it
		// from 180 to 360 and release-ready from 0 to 180, a half turn each way, and fill-after
		// holds the end angle.
		if (refreshState != state) {
			if (refreshState == 0) {
				refreshState = state;
			} else {
				refreshState = state;
				float centerX = indicatorView.getWidth() / 2f;
				float centerY = indicatorView.getHeight() / 2f;
				float fromDegrees = 0f;
				float toDegrees = 360f;
				if (state == stateNormal) {
					fromDegrees = 180f;
					toDegrees = 360f;
				} else if (state == stateReleaseReady) {
					fromDegrees = 0f;
					toDegrees = 180f;
				} else {
					fromDegrees = 0f;
					toDegrees = 0f;
				}
				final RotateAnimation rotateAnimation = new RotateAnimation(
						fromDegrees, toDegrees, centerX, centerY);
				rotateAnimation.setDuration(300);
				rotateAnimation.setFillAfter(true);
				indicatorView.startAnimation(rotateAnimation);
			}
		}
	}

	/**
	 * 刷新完毕，控件隐藏
	 */
	public final void finishRefresh() {
		Log.i("RefreshableView", "执行了=====finishRefresh");
		// The scroll moves from the current margin by hiddenMargin, so it ends at topMargin - 200.
		// From margin 0 after a refresh, that lands exactly at -200. Resetting refreshState to 0
		// makes the next pull record its arrow state without a rotation.
		int topMargin = ((LayoutParams) headerView.getLayoutParams()).topMargin;
		refreshState = 0;
		scroller.startScroll(0, topMargin, 0, hiddenMargin);
		invalidate();
		refreshing = false;
		lastRefreshTime = Calendar.getInstance();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int oldY = scroller.getCurrY();
			// 正数向下滑
			int deltaY = oldY;
			// The clamp stops any scroll whose end lies below -200 with the header just hidden.
			// For example, a scroll from -50 by -200 ends at -250 and is held at -200.
			int topMargin = Math.max(deltaY, hiddenMargin);
			LayoutParams layoutParams = (LayoutParams) headerView
					.getLayoutParams();
			layoutParams.topMargin = topMargin;
			headerView.setLayoutParams(layoutParams);
			headerView.invalidate();
			invalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		int eventY = (int) ev.getRawY();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// lastTouchY is shared with onTouchEvent. Once a move is intercepted, the next move
			// there is measured from this tracked position.
			lastTouchY = eventY;
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaY = eventY - lastTouchY;
			lastTouchY = eventY;
			// A move is taken over only when refreshing is enabled, it goes down more than 6 px and
			// the content is at its top. Content that is neither a ListView nor a ScrollView is
			// never taken over.
			if (refreshEnabled && deltaY > 6) {
				// 正数下滑，往下拉事件
				boolean atTop = false;
				if (getChildCount() > 1) {
					View childView = getChildAt(1);
					if (childView instanceof ListView) {
						ListView listView = (ListView) childView;
						View firstChild = listView.getChildAt(0);
						// 空列表视为已在顶部
						atTop = (firstChild == null
								|| Math.abs(firstChild.getTop() - listView.getListPaddingTop()) < 3)
								&& listView.getFirstVisiblePosition() == 0;
					} else if (childView instanceof ScrollView) {
						int scrollY = ((ScrollView) childView).getScrollY();
						atTop = scrollY == 0;
					}
				}
				if (atTop) {
					return true;
				}
			}
			break;

		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// When refresh is disabled, touches get LinearLayout's default handling.
		if (!refreshEnabled) {
			return super.onTouchEvent(event);
		}
		int eventY = (int) event.getRawY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = eventY;
			break;
		case MotionEvent.ACTION_MOVE:
			Log.i("RefreshableView", "ACTION_MOVE");
			int deltaY = eventY - lastTouchY;
			LayoutParams layoutParams = (LayoutParams) headerView.getLayoutParams();
			// A downward move shifts the header by 30% of the finger distance: 100 px down raises
			// the margin by 30. An upward move shifts it by 90%, but the move is skipped if it
			// would push the margin below -200. Each step is truncated to an int.
			if (deltaY > 0) {
				// 正数下滑，标示往下拉
				layoutParams.topMargin = (int) (deltaY * 0.3f + layoutParams.topMargin);
				headerView.setLayoutParams(layoutParams);
				headerView.invalidate();
				invalidate();
			} else {
				int newTopMargin = (int) (deltaY * .9f + layoutParams.topMargin);
				Log.i("aa", String.valueOf(newTopMargin));
				if (newTopMargin >= hiddenMargin) {
					// 负数上拉
					layoutParams.topMargin = newTopMargin;
					headerView.setLayoutParams(layoutParams);
					headerView.invalidate();
					invalidate();
				}
			}
			indicatorView.setVisibility(View.VISIBLE);
			progressView.clearAnimation();
			progressView.setVisibility(View.GONE);
			// A margin above 0 means the whole 200 px header is showing, so releasing now would
			// refresh.
			if (layoutParams.topMargin > 0) {
				refreshHintView.setText(R.string.kReleaseRefresh);
				updateIndicatorRotation(stateReleaseReady);
			} else {
				refreshHintView.setText(R.string.kPullDownRefresh);
				updateIndicatorRotation(stateNormal);
			}
			lastTouchY = eventY;
			break;
		case MotionEvent.ACTION_UP:
			Log.i("RefreshableView", "ACTION_UP");
			layoutParams = (LayoutParams) headerView.getLayoutParams();
			Log.i("RefreshableView", "fling()" + layoutParams.topMargin);
			// The header scrolls back to margin 0 and stays visible until finishRefresh.
			// `refreshing` becomes true only when a listener exists, and while it is true a
			// release starts no second refresh.
			if (layoutParams.topMargin > 0) {
				// 表示头部已经完全显示出来
				int startY = ((LayoutParams) headerView.getLayoutParams()).topMargin;
				int endY = 0;
				indicatorView.clearAnimation();
				indicatorView.setVisibility(View.GONE);
				refreshHintView.setText(R.string.kRefresh);
				progressView.setVisibility(View.VISIBLE);
				progressView.startAnimation(rotateAnimation);
				scroller.startScroll(0, startY, 0, endY - startY);
				invalidate();
				if (refreshListener != null && !refreshing) {
					refreshListener.onRefresh();
					refreshing = true;
				}
			} else {
				int startY = ((LayoutParams) headerView.getLayoutParams()).topMargin;
				// Here the distance is hiddenMargin. From -120 the scroll would end at -320, which
				// computeScroll clamps to -200.
				scroller.startScroll(0, startY, 0, hiddenMargin);
				invalidate();
			}
			break;
		default:
			break;
		}
		// Every action returns true, so the rest of the gesture stays with this view once it
		// handles the first event.
		return true;
	}

	/**
	 * 是否可以刷新
	 * 
	 */
	public void setRefreshEnabled(boolean refreshEnabled) {
		this.refreshEnabled = refreshEnabled;
	}

	/**
	 * 设置刷新监听器
	 *
	 */
	public void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
	}
}
