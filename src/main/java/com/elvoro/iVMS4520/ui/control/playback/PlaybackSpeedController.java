/*
 * Drives the playback speed selector: two panels of five speed buttons (portrait and landscape,
 * taken from the fragment's layouts), the PLAY_SPEED toolbar item, and that item's icon at index 3
 * of the toolbar controller's item lists. Panel clicks go to SpeedClickListener, which changes the
 * engine speed and calls updateSpeedSelection. Toolbar clicks go to SpeedToolbarListener, which
 * calls setSpeedChecked. Other controllers call updatePlayState, updateSpeedEnabled and
 * onSpeedChanged when a player changes. These methods read the player passed in, not currentView.
 */
package com.elvoro.iVMS4520.ui.control.playback;

import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.entity.channel.PlaybackEventRecord;
import com.elvoro.iVMS4520.ui.component.OnToolbarItemClickListener;
import com.elvoro.iVMS4520.ui.component.Toolbar;
import com.elvoro.iVMS4520.ui.component.ToolbarActionType;
import com.elvoro.iVMS4520.ui.control.liveview.LivePlayer;
import com.elvoro.iVMS4520.ui.control.liveview.PlayState;
import com.elvoro.iVMS4520.ui.control.liveview.ViewScale;

public final class PlaybackSpeedController {
	
	Toolbar toolbar;
	PlaybackFragment fragment;
	/**
	 * Set by the two click listeners to the fragment's current player on each click.
	 */
	LivePlayer currentView;
	
	private LinearLayout portraitSpeedPanel;
	private LinearLayout landscapeSpeedPanel;
	/**
	 * Package-visible so SpeedClickListener can compare the clicked view with each button; the
	 * matching ImageViews stay private and carry the selected look.
	 */
	LinearLayout portraitQuarterButton;
	private ImageView portraitQuarterImage;
	LinearLayout portraitHalfButton;
	private ImageView portraitHalfImage;
	LinearLayout portraitOneButton;
	private ImageView portraitOneImage;
	LinearLayout portraitDoubleButton;
	private ImageView portraitDoubleImage;
	LinearLayout portraitFourfoldButton;
	private ImageView portraitFourfoldImage;
	
	/**
	 * The landscape set uses the same ids as the portrait set, and updateSpeedSelection selects
	 * both images of a speed together.
	 */
	LinearLayout landscapeQuarterButton;
	private ImageView landscapeQuarterImage;
	LinearLayout landscapeHalfButton;
	private ImageView landscapeHalfImage;
	LinearLayout landscapeOneButton;
	private ImageView landscapeOneImage;
	LinearLayout landscapeDoubleButton;
	private ImageView landscapeDoubleImage;
	LinearLayout landscapeFourfoldButton;
	private ImageView landscapeFourfoldImage;
	
	public PlaybackSpeedController(PlaybackFragment fragment, Toolbar toolbar) {
		this.fragment = fragment;
		this.toolbar = toolbar;
		
		// 控制面板
		portraitSpeedPanel = fragment.getSpeedLayout();
		// Both panels must contain every playback_speed_* id; findViewById returns null for a
		// missing one, and the later setOnClickListener or setSelected call would throw.
		landscapeSpeedPanel = fragment.getSpeedLayoutLandscape();
		
		// 竖屏控制按钮
		portraitQuarterButton = (LinearLayout) portraitSpeedPanel.findViewById(R.id.playback_speed_quarter);
		portraitQuarterImage = (ImageView) portraitSpeedPanel.findViewById(R.id.playback_speed_quarter_img);
		portraitHalfButton = (LinearLayout) portraitSpeedPanel.findViewById(R.id.playback_speed_half);
		portraitHalfImage = (ImageView) portraitSpeedPanel.findViewById(R.id.playback_speed_half_img);
		portraitOneButton = (LinearLayout) portraitSpeedPanel.findViewById(R.id.playback_speed_one);
		portraitOneImage = (ImageView) portraitSpeedPanel.findViewById(R.id.playback_speed_one_img);
		portraitDoubleButton = (LinearLayout) portraitSpeedPanel.findViewById(R.id.playback_speed_double);
		portraitDoubleImage = (ImageView) portraitSpeedPanel.findViewById(R.id.playback_speed_double_img);
		portraitFourfoldButton = (LinearLayout) portraitSpeedPanel.findViewById(R.id.playback_speed_fourfold);
		portraitFourfoldImage = (ImageView) portraitSpeedPanel.findViewById(R.id.playback_speed_fourfold_img);
		
		// 横屏控制按钮
		landscapeQuarterButton = (LinearLayout) landscapeSpeedPanel.findViewById(R.id.playback_speed_quarter);
		landscapeQuarterImage = (ImageView) landscapeSpeedPanel.findViewById(R.id.playback_speed_quarter_img);
		landscapeHalfButton = (LinearLayout) landscapeSpeedPanel.findViewById(R.id.playback_speed_half);
		landscapeHalfImage = (ImageView) landscapeSpeedPanel.findViewById(R.id.playback_speed_half_img);
		landscapeOneButton = (LinearLayout) landscapeSpeedPanel.findViewById(R.id.playback_speed_one);
		landscapeOneImage = (ImageView) landscapeSpeedPanel.findViewById(R.id.playback_speed_one_img);
		landscapeDoubleButton = (LinearLayout) landscapeSpeedPanel.findViewById(R.id.playback_speed_double);
		landscapeDoubleImage = (ImageView) landscapeSpeedPanel.findViewById(R.id.playback_speed_double_img);
		landscapeFourfoldButton = (LinearLayout) landscapeSpeedPanel.findViewById(R.id.playback_speed_fourfold);
		landscapeFourfoldImage = (ImageView) landscapeSpeedPanel.findViewById(R.id.playback_speed_fourfold_img);
		
		// 注册按钮响应事件
		OnToolbarItemClickListener toolbarListener = new SpeedToolbarListener(this);
		// The toolbar listener acts only on PLAY_SPEED clicks, and a single SpeedClickListener
		// serves all ten panel buttons, telling them apart by identity.
		this.toolbar.setOnItemClickListener(toolbarListener);
		
		OnClickListener clickListener = new SpeedClickListener(this);
		portraitQuarterButton.setOnClickListener(clickListener);
		portraitHalfButton.setOnClickListener(clickListener);
		portraitOneButton.setOnClickListener(clickListener);
		portraitDoubleButton.setOnClickListener(clickListener);
		portraitFourfoldButton.setOnClickListener(clickListener);
		landscapeQuarterButton.setOnClickListener(clickListener);
		landscapeHalfButton.setOnClickListener(clickListener);
		landscapeOneButton.setOnClickListener(clickListener);
		landscapeDoubleButton.setOnClickListener(clickListener);
		landscapeFourfoldButton.setOnClickListener(clickListener);
	}
	
	/**
	 * Redraws the speed panels and the toolbar speed icon for curr; a null scale means
	 * curr.getSpeed(). Example: SpeedClickListener passes QUARTER after storing it, so both
	 * quarter images become selected, item 3 of each list gets the quarter icon, and the toolbar
	 * is refreshed.
	 */
	final void updateSpeedSelection(LivePlayer curr, ViewScale scale) {
		// A missing player, or one neither playing nor paused, turns speed mode off and resets the
		// icon to normal speed, but returns before touching the panel images.
		if (curr == null || (curr.getPlayState() != PlayState.PLAYING && curr.getPlayState() != PlayState.PAUSE)) {
			fragment.setSpeedMode(false);
			fragment.getToolbarController().portraitItems.get(3).setIconRes(R.drawable.playback_speed_one_s);
			fragment.getToolbarController().landscapeItems.get(3).setIconRes(R.drawable.fullscreen_playback_speed_one_s);
			toolbar.setItemSelected(ToolbarActionType.PLAY_SPEED, false);
			toolbar.refresh();
			return;
		}
		
		// All ten images are cleared first so only the chosen speed ends up selected; a scale
		// outside the five cases leaves none selected.
		portraitQuarterImage.setSelected(false);
		landscapeQuarterImage.setSelected(false);
		portraitHalfImage.setSelected(false);
		landscapeHalfImage.setSelected(false);
		portraitOneImage.setSelected(false);
		landscapeOneImage.setSelected(false);
		portraitDoubleImage.setSelected(false);
		landscapeDoubleImage.setSelected(false);
		portraitFourfoldImage.setSelected(false);
		landscapeFourfoldImage.setSelected(false);

		// 未指定速度时使用当前画面的速度
		if (null == scale) {
			// onSpeedChanged relies on this, passing null so the player's stored speed is shown.
			scale = curr.getSpeed();
		}
		
		switch (scale) {
		case QUARTER:
			portraitQuarterImage.setSelected(true);
			landscapeQuarterImage.setSelected(true);
			fragment.getToolbarController().portraitItems.get(3).setIconRes(R.drawable.playback_speed_quarter_s);
			fragment.getToolbarController().landscapeItems.get(3).setIconRes(R.drawable.fullscreen_playback_speed_quarter_s);
			break;
		case HALF:
			portraitHalfImage.setSelected(true);
			landscapeHalfImage.setSelected(true);
			fragment.getToolbarController().portraitItems.get(3).setIconRes(R.drawable.playback_speed_half_s);
			fragment.getToolbarController().landscapeItems.get(3).setIconRes(R.drawable.fullscreen_playback_speed_half_s);
			break;
		case ONE:
			portraitOneImage.setSelected(true);
			landscapeOneImage.setSelected(true);
			fragment.getToolbarController().portraitItems.get(3).setIconRes(R.drawable.playback_speed_one_s);
			fragment.getToolbarController().landscapeItems.get(3).setIconRes(R.drawable.fullscreen_playback_speed_one_s);
			break;
		case DOUBLE:
			portraitDoubleImage.setSelected(true);
			landscapeDoubleImage.setSelected(true);
			fragment.getToolbarController().portraitItems.get(3).setIconRes(R.drawable.playback_speed_double_s);
			fragment.getToolbarController().landscapeItems.get(3).setIconRes(R.drawable.fullscreen_playback_speed_double_s);
			break;
		case FOURFOLD:
			portraitFourfoldImage.setSelected(true);
			landscapeFourfoldImage.setSelected(true);
			fragment.getToolbarController().portraitItems.get(3).setIconRes(R.drawable.playback_speed_fourfold_s);
			fragment.getToolbarController().landscapeItems.get(3).setIconRes(R.drawable.fullscreen_playback_speed_fourfold_s);
			portraitFourfoldImage.setSelected(true);
			break;
		default:
			break;
		}
		toolbar.refresh();
	}
	
	/**
	 * Only ever turns speed mode off: when the player is not PLAYING, e.g. after a pause, or when
	 * it plays a PlaybackEventRecord. Otherwise the item and mode are left as they are.
	 */
	public final void updatePlayState(LivePlayer currentView) {
		if (currentView.getPlayState() != PlayState.PLAYING
				|| currentView.getPlayInfo() instanceof PlaybackEventRecord) {
			toolbar.setItemSelected(ToolbarActionType.PLAY_SPEED, false);
			fragment.setSpeedMode(false);
		}
	}
	
	/**
	 * Order matters: speed mode may be switched off first, then the selection is drawn from the
	 * player's stored speed, then the item is enabled or faded.
	 */
	public final void onSpeedChanged(LivePlayer currentView, ViewScale scale) {
		updatePlayState(currentView);
		updateSpeedSelection(currentView, null);
		updateSpeedEnabled(currentView);
	}
	
	/**
	 * Keeps the PLAY_SPEED item's selected state and the fragment's speed mode equal;
	 * SpeedToolbarListener toggles through here.
	 */
	public final void setSpeedChecked(boolean checked) {
		toolbar.setItemSelected(ToolbarActionType.PLAY_SPEED, checked);
		fragment.setSpeedMode(checked);
	}
	
	/**
	 * Alpha 255 draws the item fully opaque and 127 about half, so a disabled item looks faded.
	 * Example: PLAYING with an ordinary record is enabled, PLAYING with a PlaybackEventRecord is
	 * disabled, and IDLE with one is enabled.
	 */
	public final void updateSpeedEnabled(LivePlayer currentView) {
		// 暂停时或非空闲的事件录像不能调速
		if (currentView.getPlayState() != PlayState.PAUSE
				&& (!(currentView.getPlayInfo() instanceof PlaybackEventRecord)
						|| currentView.getPlayState() == PlayState.IDLE)) {
			toolbar.getItemView(ToolbarActionType.PLAY_SPEED).getBackground().setAlpha(255);
			toolbar.getItemView(ToolbarActionType.PLAY_SPEED).setEnabled(true);
		} else {
			toolbar.getItemView(ToolbarActionType.PLAY_SPEED).getBackground().setAlpha(127);
			toolbar.getItemView(ToolbarActionType.PLAY_SPEED).setEnabled(false);
		}
	}
}
