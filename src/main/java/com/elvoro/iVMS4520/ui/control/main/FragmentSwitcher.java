/*
 * Drives the main screen's sliding menu and swaps fragments in the content area. The live view
 * fragment is created once and afterwards only hidden or shown. Every other menu type gets a new
 * fragment under the other_fragment tag, which replaces the previous one. switchTo is the single
 * path for these swaps, reached from menu clicks, RootActivity intents, reloadLiveView and the
 * onLiveView callbacks. The constructor wires views, listeners and menu, and restores tagged
 * fragments after recreation.
 */
package com.elvoro.iVMS4520.ui.control.main;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.app.CustomApplication;
import com.elvoro.iVMS4520.business.account.SdkAccountManager;
import com.elvoro.iVMS4520.manager.playback.PlaybackManager;
import com.elvoro.iVMS4520.business.alarm.AppController;
import com.elvoro.iVMS4520.ui.component.MyFrameLayout;
import com.elvoro.iVMS4520.ui.component.NumberIndicatorsView;
import com.elvoro.iVMS4520.ui.component.SlidingPaneLayout;
import com.elvoro.iVMS4520.ui.component.WeightLayoutParams;
import com.elvoro.iVMS4520.ui.control.alarm.AlarmFragment;
import com.elvoro.iVMS4520.ui.control.alarmhost.AlarmHostFragment;
import com.elvoro.iVMS4520.ui.control.config.LocalConfigFragment;
import com.elvoro.iVMS4520.ui.control.devices.LocalDeviceListFragment;
import com.elvoro.iVMS4520.ui.control.images.PictureVideoFragment;
import com.elvoro.iVMS4520.ui.control.liveview.LiveViewFragment;
import com.elvoro.iVMS4520.ui.control.playback.PlaybackFragment;

import java.util.ArrayList;

public final class FragmentSwitcher implements LogoutCallback {
	private FrameLayout menuListLayout;
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	/**
	 * The non-live-view fragment on screen, or null; it is removed, not kept, on the next actual
	 * switch.
	 */
	private Fragment currentOtherFragment;
	private Fragment liveViewFragment;
	private Fragment otherFragment;

	/**
	 * Set only by reloadLiveView and cleared at the end of a switch; it makes the live view branch
	 * call onShowForReload instead of onShow.
	 */
	private boolean fromLiveViewReload;

	/**
	 * Both hold BaseFragment type values; switchTo compares them to decide whether any fragment
	 * work is needed.
	 */
	private int currentMenu;
	private int previousMenu;

	Handler handler;
	/**
	 * Pending requests from onLiveViewStart and onLiveViewRestart, consumed on the next switch
	 * that actually changes to live view.
	 */
	private boolean liveViewReloadPending;
	private boolean replayPending;

	ArrayList<MenuItem> menuItems;
	SlidingPaneLayout slidingPane;
	InputMethodManager inputMethodManager;

	ActivityHost host;

	/**
	 * Static so MenuClickListener reaches it through the class; each new switcher overwrites it.
	 */
	public static FrameLayout overlayLayout;
	MenuAdapter menuAdapter;
	ImageView slidingLeftButton;
	/**
	 * The fragment most recently brought on screen, whether live view or another.
	 */
	OrientationListener currentBaseFragment;
	private String[] menuTitles;
	private TypedArray menuIcons;
	private MyFrameLayout contentLayout;
	ListView menuList;
	private FrameLayout wrapLayout;
	private NumberIndicatorsView unreadIndicator;

	public FragmentSwitcher(ActivityHost host) {
		this.fromLiveViewReload = false;
		// Starting at TYPE_LIVE_VIEW means a first switchTo(TYPE_LIVE_VIEW) does no fragment work,
		// as the constructor adds the live view itself.
		this.currentMenu = BaseFragment.TYPE_LIVE_VIEW;
		this.previousMenu = BaseFragment.TYPE_LIVE_VIEW;
		this.handler = null;
		this.liveViewReloadPending = false;
		this.replayPending = false;
		this.host = host;

		this.fragmentManager = this.host.getFragmentManager();

		this.slidingPane = ((SlidingPaneLayout) this.host
				.findViewById(R.id.sliding_pane_layout));
		this.slidingPane.setSliderFadeColor(Color.TRANSPARENT);
		this.menuListLayout = ((FrameLayout) this.host
				.findViewById(R.id.menu_list_layout));
		this.contentLayout = ((MyFrameLayout) this.host
				.findViewById(R.id.content_layout));

		Resources res = this.host.getContext().getResources();
		int width;
		// In landscape the display dimensions are swapped, so heightPixels gives the portrait
		// width; the menu takes three quarters of it, e.g. 1080 px gives an 810 px menu.
		if (CustomApplication.getInstance().getDisplayInfo().isLandscape()) {
			width = res.getDisplayMetrics().heightPixels;
		} else {
			width = res.getDisplayMetrics().widthPixels;
		}
		this.menuListLayout.setLayoutParams(new WeightLayoutParams(width * 3 / 4, ViewGroup.LayoutParams.MATCH_PARENT));

		this.slidingLeftButton = ((ImageView) this.host
				.findViewById(R.id.sliding_left_button));

		this.unreadIndicator = ((NumberIndicatorsView) this.host
				.findViewById(R.id.show_unread_message_view));
		this.unreadIndicator.setStyle(0);
		// Must follow the lookup above, since it writes to unreadIndicator.
		updateUnreadIndicator();

		this.wrapLayout = ((FrameLayout) this.host.findViewById(R.id.wrap_layout));
		this.menuList = ((ListView) this.host.findViewById(R.id.menu_control_list));
		overlayLayout = ((FrameLayout) this.host.findViewById(R.id.mask_layout));

		this.menuList.setEnabled(false);

		this.inputMethodManager = ((InputMethodManager) this.host.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE));

		// menuList must already be found, because initMenu sets its adapter.
		initMenu();

		this.slidingLeftButton
				.setOnClickListener(new MenuClickListener(this));
		this.menuList
				.setOnItemClickListener(new MenuItemClickListener(this));
		this.slidingPane
				.setPanelSlideListener(new SlidingPaneListener(this));
		overlayLayout
				.setOnTouchListener(new MaskTouchListener(this));
		AppController.getInstance().addListener(
				new AppStateListener(this));
		SdkAccountManager.getInstance().addListener(new SettingsListener(this));
		this.handler = new Handler();
		// Tag lookups find fragments the FragmentManager restored after recreation; on a fresh
		// start both are null.
		this.currentOtherFragment = this.fragmentManager
				.findFragmentByTag("other_fragment");
		this.liveViewFragment = this.fragmentManager
				.findFragmentByTag("liveview_fragment");
		if (this.liveViewFragment != null) {
			((LiveViewFragment) this.liveViewFragment).setShowing(true);

			// A restored other fragment is on top, so live view is marked as not showing, and no
			// menu counts as current, so the next switch (live view too) replaces it.
			if (this.currentOtherFragment != null) {
				((LiveViewFragment) this.liveViewFragment).setShowing(false);
				this.currentMenu = BaseFragment.TYPE_NONE;
			}

			this.currentBaseFragment = ((BaseFragment) this.liveViewFragment);
			((LiveViewFragment) this.liveViewFragment).setListener(this);
		} else {
			// On a fresh start the live view is added once here and then stays in the container;
			// later switches only hide and show it.
			this.transaction = this.fragmentManager.beginTransaction();
			this.liveViewFragment = new LiveViewFragment();
			this.transaction.add(R.id.content_layout, this.liveViewFragment,
					"liveview_fragment").commit();
			this.currentBaseFragment = ((BaseFragment) this.liveViewFragment);
			((LiveViewFragment) this.liveViewFragment).setListener(this);
		}
	}

	private void initMenu() {
		this.menuTitles = this.host.getContext().getResources()
				.getStringArray(R.array.menu_titles);
		this.menuIcons = this.host.getContext().getResources()
				.obtainTypedArray(R.array.menu_icons);
		this.menuItems = new ArrayList<MenuItem>();

		int i = 0;
		// Loops over all titles, then recycles the icon array and installs the adapter once the
		// index passes the end; icons are read by index before that recycle.
		while (true) {
			if (i >= this.menuTitles.length) {
				this.menuIcons.recycle();
				this.menuAdapter = new MenuAdapter(
						this.host.getContext(), this.menuItems);

				this.menuList.setAdapter(this.menuAdapter);
				this.menuAdapter.notifyDataSetChanged();
				break;
			}

			// Index 6 is left out, so later entries shift down one position, e.g. title 7 becomes
			// menu item 6.
			if (i != 6) {
				this.menuItems.add(new MenuItem(this.menuTitles[i],
						this.menuIcons.getResourceId(i, -1), false));
			}

			i++;
		}
	}

	final void updateUnreadIndicator() {
		int count = AppController.getInstance().getUnreadCount();

		// Zero hides the badge; any other count is shown, e.g. 3 unread sets the number 3 and
		// makes it visible.
		if (count == 0) {
			this.unreadIndicator.setVisibility(View.GONE);
		} else {
			this.unreadIndicator.setNum(count);
			this.unreadIndicator.setVisibility(View.VISIBLE);
		}
	}

	public final void reloadLiveView() {
		// The flag only takes effect if switchTo actually changes the screen, that is, if live
		// view is not already current.
		this.fromLiveViewReload = true;
		switchTo(BaseFragment.TYPE_LIVE_VIEW);
	}

	/** 
	 *  切换功能
	 *  @param type 实时预览或其它功能
	 * **/
	public final void switchTo(int type) {
		// Records the old type before overwriting, since the rest of the method compares the two.
		this.previousMenu = this.currentMenu;
		this.currentMenu = type;

		// Type values double as menu positions: the item whose index equals type is selected and
		// all others are cleared, so TYPE_NONE (-1) clears every item.
		for (int i = 0; i < menuItems.size(); i++) {
			MenuItem item = this.menuItems.get(i);
			if (i != type) {
				item.setSelected(false);
			} else {
				item.setSelected(true);
			}
		}

		this.menuAdapter.notifyDataSetChanged();
		// Closing the pane and hiding the overlay happen on every call, even when type equals the
		// current one.
		this.slidingPane.closePane();
		overlayLayout.setVisibility(View.GONE);
		this.slidingLeftButton.setImageResource(R.drawable.menu_selector);

		// 目标类型与原类型不同，则启用新类型的fragment，防止重复启用
		if (this.previousMenu != type) {
			this.transaction = this.fragmentManager.beginTransaction();
			// Leaving live view notifies it and marks it not showing before the transaction hides
			// it.
			if ((this.previousMenu == BaseFragment.TYPE_LIVE_VIEW)
					&& (this.liveViewFragment != null)) {
				((LiveViewFragment) this.liveViewFragment).onSwitchOut();
				((LiveViewFragment) this.liveViewFragment).setShowing(false);
			}
			if (this.currentOtherFragment != null) {
				// Playback windows and the playback manager are stopped before the fragment is
				// removed, so nothing keeps playing after it leaves.
				if (this.previousMenu == BaseFragment.TYPE_PLAYBACK) {
					((PlaybackFragment) this.currentOtherFragment)
							.getWindowController().stopAll();
					PlaybackManager.getInstance().stop();
				}

				// The old fragment is dropped rather than cached, so returning to that type builds
				// a new one.
				this.transaction.hide(this.currentOtherFragment);
				this.transaction.remove(this.currentOtherFragment);
			}

			if (BaseFragment.TYPE_LIVE_VIEW == type) {
				// liveViewFragment is null only if it was never created; otherwise it is shown
				// again with its state kept.
				if (this.liveViewFragment == null) {
					this.liveViewFragment = new LiveViewFragment();
					this.transaction.add(R.id.content_layout,
							this.liveViewFragment, "liveview_fragment")
							.commit();
				} else {
					this.transaction.show(this.liveViewFragment).commit();
				}

				if (this.fromLiveViewReload) {
					((LiveViewFragment) this.liveViewFragment).onShowForReload(true);
				} else {
					((LiveViewFragment) this.liveViewFragment).onShow(true);
				}

				// A reload is pending after onLiveViewStart or onLiveViewRestart. It runs once, as
				// does the replay reset, and both flags are then cleared.
				if (this.liveViewReloadPending) {
					if (this.replayPending) {
						((LiveViewFragment) this.liveViewFragment).resetForReplay();

						this.replayPending = false;
					}

					((LiveViewFragment) this.liveViewFragment).reloadLiveView();
					this.liveViewReloadPending = false;
				}

				((LiveViewFragment) this.liveViewFragment)
						.setOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
				((LiveViewFragment) this.liveViewFragment).setShowing(true);
				((LiveViewFragment) this.liveViewFragment)
						.registerRefreshCallback();
				((LiveViewFragment) this.liveViewFragment).onSwitchIn();
				// Within this method only the live view branch sets the static currentType.
				BaseFragment.setCurrentType(BaseFragment.TYPE_LIVE_VIEW);
				
				((LiveViewFragment) this.liveViewFragment).setListener(this);

				this.currentBaseFragment = (((BaseFragment) this.liveViewFragment));
			} else if (BaseFragment.TYPE_PLAYBACK == type) {
				// Each non-live-view type hides the live view and adds a new fragment under the
				// shared other_fragment tag, the tag the constructor looks up after recreation.
				this.otherFragment = new PlaybackFragment();
				this.transaction.hide(this.liveViewFragment)
						.add(R.id.content_layout, this.otherFragment,
								"other_fragment").commit();
			}else if (BaseFragment.TYPE_LOCAL_DEVICE == type) {
				this.otherFragment = new LocalDeviceListFragment();
				this.transaction.hide(this.liveViewFragment)
						.add(R.id.content_layout, this.otherFragment,
								"other_fragment").commit();
			} else if (BaseFragment.TYPE_ALARM == type) {
				this.otherFragment = new AlarmFragment();
				this.transaction.hide(this.liveViewFragment)
						.add(R.id.content_layout, this.otherFragment,
								"other_fragment").commit();
			} else if (BaseFragment.TYPE_PICTURE_VIDEO == type) {
				this.otherFragment = new PictureVideoFragment();
				this.transaction.hide(this.liveViewFragment)
						.add(R.id.content_layout, this.otherFragment,
								"other_fragment").commit();
			} else if (BaseFragment.TYPE_LOCAL_CONFIG == type) {
				this.otherFragment = new LocalConfigFragment();
				this.transaction.hide(this.liveViewFragment)
						.add(R.id.content_layout, this.otherFragment,
								"other_fragment").commit();
			} else if (BaseFragment.TYPE_ALARM_HOST == type) {
				this.otherFragment = new AlarmHostFragment();
				this.transaction.hide(this.liveViewFragment)
						.add(R.id.content_layout, this.otherFragment,
								"other_fragment").commit();
			}
			
			// For live view, or a type that no branch matches, otherFragment is null here, so
			// currentOtherFragment becomes null and currentBaseFragment is left unchanged.
			this.currentOtherFragment = this.otherFragment;
			if (this.otherFragment != null) {
				((BaseFragment) this.otherFragment).setListener(this);
				this.currentBaseFragment = ((BaseFragment) this.otherFragment);
			}
			this.otherFragment = null;
			
			// 恢复标识
			this.fromLiveViewReload = false;
		}
	}

	// 启用LiveView
	public final void onLiveViewStart(boolean outOfDate) {
		// The parameters are not read; the flag asks the next switch into live view to call
		// reloadLiveView once.
		this.liveViewReloadPending = true;
		switchTo(BaseFragment.TYPE_LIVE_VIEW);
	}

	public final void onLiveViewRestart(boolean outOfDate, boolean dateChanged) {
		this.liveViewReloadPending = true;
		// Also requests resetForReplay before that reload.
		this.replayPending = true;
		switchTo(BaseFragment.TYPE_LIVE_VIEW);
	}

	public final FrameLayout getWrapLayout() {
		return this.wrapLayout;
	}

	public final void refreshActive() {
		// Refreshes the other fragment if there is one, and the live view fragment even while it
		// is hidden.
		if (this.currentOtherFragment != null) {
			((BaseFragment) this.currentOtherFragment).refresh();
		}

		if (this.liveViewFragment != null) {
			((BaseFragment) this.liveViewFragment).refresh();
		}
	}

	public final MyFrameLayout getContentLayout() {
		return this.contentLayout;
	}

	@Override
	public final void logout() {
		this.host.logout();
	}
}
