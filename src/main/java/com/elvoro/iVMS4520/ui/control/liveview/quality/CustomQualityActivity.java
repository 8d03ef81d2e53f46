/*
 * Hosts the custom stream quality panel for one channel of one device. onCreate reads the device,
 * channel and channel type from the intent extras, builds main and sub stream settings from the
 * channel's resolution catalog, and calls buildGroups to fill the expandable list. The listener
 * classes in this package use the activity's package-level fields: ChildClickListener edits
 * settings and streamType and calls buildGroups again, and ConfirmClickListener returns the chosen
 * stream's settings. The panel size follows the display orientation, and a shared overlay is shown
 * on start and hidden when the activity pauses or finishes.
 */
package com.elvoro.iVMS4520.ui.control.liveview.quality;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.app.ActivityStack;
import com.elvoro.iVMS4520.app.CustomApplication;
import com.elvoro.iVMS4520.c.device.DeviceManager;
import com.elvoro.iVMS4520.entity.channel.ChannelInfo;
import com.elvoro.iVMS4520.entity.channel.ResolutionCatalog;
import com.elvoro.iVMS4520.entity.channel.StreamCapability;
import com.elvoro.iVMS4520.ui.control.main.FragmentSwitcher;
import com.mobile.streamconfig.Bitrate;
import com.mobile.streamconfig.FrameRate;
import com.mobile.streamconfig.Resolution;

import java.util.ArrayList;
import java.util.List;

public class CustomQualityActivity extends Activity {
	/** 功能：关闭界面按钮 */
	private RelativeLayout topLayout;
	/** 功能：自定义流参数 */
	private RelativeLayout customLayout;

	/** 通道信息 */
	ChannelInfo channelInfo = null;

	/** 码流类型 */
	int streamType = 0;

	/** "关闭"按钮 */
	private View rightLayout;

	/**
	 * Outer panel whose width and height applyLayoutParams sets for the current orientation.
	 */
	private View mainLayout;

	/** 自定义流参数 */
	ExpandableListView qualityList;

    /** 确定按钮 */
    private TextView confirmButton;
	/** 确认对话框 */
	AlertDialog confirmDialog;
	/** 码流参数适配器 */
	QualityListAdapter qualityAdapter;

	/**
	 * Groups shown by the list, in the order stream type, resolution, frame rate, bitrate; it is
	 * the list handed to the adapter, and buildGroups refills it in place.
	 */
	List<QualityGroup> groups = new ArrayList<QualityGroup>();
	/**
	 * Index 0 holds the main stream settings and index 1 the sub stream; index 1 stays null unless
	 * the channel supports a sub stream, and both stay null without a resolution catalog.
	 */
	ChannelQualitySettings[] settings = new ChannelQualitySettings[2];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quality_custom_pop_frame);
		// init layout
		mainLayout = findViewById(R.id.main_layout);
		customLayout = (RelativeLayout) findViewById(R.id.custom_quality_layout);
		// Both layouts must be looked up first, because applyLayoutParams reads their layout
		// parameters.
		applyLayoutParams();

		// channel information
		long deviceDbId = getIntent().getLongExtra("device_db_id", -1); // 设备数据库ID
		int channelId = getIntent().getIntExtra("channel_id", -1); // 通道ID
		int channelType = getIntent().getIntExtra("channel_type", -1); // 通道类型

		// A missing extra reads as -1; the activity then still joins the activity stack but sets
		// up no list, dialog or listeners.
		if (deviceDbId < 0 || channelId < 0 || channelType < 0) {
			ActivityStack.getInstance().addActivity(this);
			return;
		}

		channelInfo = DeviceManager.getInstance().getDeviceById(deviceDbId).findChannel(channelType, channelId);
		if (channelInfo == null) {
			ActivityStack.getInstance().addActivity(this);
			return;
		}

		// 标题栏、关闭按钮
		topLayout = (RelativeLayout) findViewById(R.id.top_layout);
		rightLayout = findViewById(R.id.right_layout);
		
		// custom quality settings
		qualityAdapter = new QualityListAdapter(this, groups);
		qualityList = (ExpandableListView) findViewById(R.id.quality_custom_expandablelistview); // 自定义码流参数
		qualityList.setAdapter(qualityAdapter);
		
		confirmButton = (TextView) findViewById(R.id.custom_quality_confirm_btn); // 确定按钮

		// alert dialog
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getResources().getString(R.string.kPrompt));
		builder.setMessage(R.string.kCustomizeQuality);
		builder.setPositiveButton(R.string.kConfirm, new ConfirmClickListener(this));
		builder.setNegativeButton(R.string.kCancel, new CancelClickListener(this));
		builder.setNegativeButton(R.string.kCancel, null);
		confirmDialog = builder.create();

		// Only one group stays open at a time, and a child tap rebuilds all groups.
		qualityList.setOnGroupExpandListener(new GroupExpandListener(this));
		qualityList.setOnChildClickListener(new ChildClickListener(this));
		// The confirm button only opens the dialog; the settings are returned from the dialog's
		// positive button.
		confirmButton.setOnClickListener(new ShowDialogClickListener(this));
		topLayout.setOnClickListener(new BackButtonClickListener(this));
		rightLayout.setOnClickListener(new CloseButtonClickListener(this));

		// The catalog is read with argument 0 for the main stream settings and 1 for the sub
		// stream settings.
		ResolutionCatalog resolutionCatalog = channelInfo.getResolutionCatalog();
		Resolution resolution;
		FrameRate framerate;
		Bitrate bitrate;

		if (resolutionCatalog != null) {
			ChannelQualitySettings mainSetting = new ChannelQualitySettings();
			mainSetting.setStreamType(0);
			resolution = resolutionCatalog.getResolution(0);
			// A value missing from the catalog leaves its setter uncalled, so the setting keeps
			// whatever ChannelQualitySettings starts with.
			if (resolution != null) {
				mainSetting.setResolutionIndex(resolution.getIndex());
			}
			framerate = resolutionCatalog.getFrameRate(0);
			if (framerate != null) {
				mainSetting.setFrameRateIndex(framerate.getIndex());
			}
			bitrate = resolutionCatalog.getBitrate(0);
			if (bitrate != null) {
				mainSetting.setBitrateIndex(bitrate.getIndex());
				// The bitrate name is kept so buildGroups can still show it when no offered
				// bitrate matches the index.
				mainSetting.setBitrateName(bitrate.getName());
			}
			settings[0] = mainSetting;
			if (channelInfo.getStreamCapability() != null && channelInfo.getStreamCapability().supportsSubStream()) {
				ChannelQualitySettings subSetting = new ChannelQualitySettings();
				subSetting.setStreamType(1);
				resolution = resolutionCatalog.getResolution(1);
				if (resolution != null) {
					subSetting.setResolutionIndex(resolution.getIndex());
				}
				framerate = resolutionCatalog.getFrameRate(1);
				if (framerate != null) {
					subSetting.setFrameRateIndex(framerate.getIndex());
				}
				bitrate = resolutionCatalog.getBitrate(1);
				if (bitrate != null) {
					subSetting.setBitrateIndex(bitrate.getIndex());
					subSetting.setBitrateName(bitrate.getName());
				}
				settings[1] = subSetting;
			}
		}

		// The current stream starts as the channel's stored type; 1 selects the sub stream
		// settings, any other value the main stream.
		streamType = channelInfo.getStreamType();
		ChannelQualitySettings curSettings = (1 == streamType) ? settings[1]
				: settings[0];
		// curSettings is null without a catalog, or for type 1 without sub stream support, and
		// then buildGroups leaves the list empty.
		buildGroups(curSettings);

        ActivityStack.getInstance().addActivity(this);
	}

	@Override
    protected void onDestroy() {
		super.onDestroy();
		// Pairs with onCreate, where every path, early exits included, adds the activity to the
		// stack.
		ActivityStack.getInstance().removeActivity(this);
	}

	/**
	 * Rebuilds every group from one stream's settings. An item is selected only when its index
	 * equals the stored index. If none matches, the group header shows an empty name. Without
	 * settings (a channel with no resolution catalog) it builds nothing, and when the channel has
	 * no stream capability, it returns with the groups cleared.
	 */
	final void buildGroups(ChannelQualitySettings settings) {
		if (settings == null) {
			return;
		}
		StreamCapability streamCapability;
		String streamTypeCurItemName;
		String resolutionCurItemName = "";
		String framerateCurItemName = "";
		String bitrateCurItemName = "";

		List<QualityItem> items;
		QualityItem item;

		int streamType = settings.getStreamType();
		int resolutionItemIndex = settings.getResolutionIndex();
		int framerateItemIndex = settings.getFrameRateIndex();
		int bitrateItemIndex = settings.getBitrateIndex();
		String bitrateItemName = settings.getBitrateName();

		groups.clear();

		items = new ArrayList<QualityItem>();
		streamCapability = channelInfo.getStreamCapability(); // 码流能力
		if (streamCapability == null) {
			return;
		}

		// 码流类型设置项
		streamTypeCurItemName = getString(R.string.kMainStream);
		// The main stream option, index 0, is always offered, and is selected unless the sub
		// stream is both supported and current.
		item = new QualityItem(QualityItemType.STREAM, 0, streamTypeCurItemName);
		items.add(item);
		if (streamCapability.supportsSubStream()) {
			String name = getString(R.string.kSubStream);
			QualityItem subItem = new QualityItem(QualityItemType.STREAM, 1, name);
			items.add(subItem);
			// 码流类型
			if (1 == streamType) {
				subItem.setSelected(true);
				streamTypeCurItemName = name;
			} else {
				item.setSelected(true);
			}
		} else {
			item.setSelected(true);
		}
		// 码流类型选择组
		String title = getString(R.string.kStreamType);
		// The header shows the selected stream's name, which is the main stream whenever the sub
		// stream is unsupported.
		QualityGroup streamTypeGroup = new QualityGroup(title, streamTypeCurItemName,
				QualityItemType.STREAM, items);
		groups.add(streamTypeGroup);

		// 分辨率选择组
		Resolution[] resolutions = null;
		// Holds the resolution that matches the stored index, for either stream. Its frame rates
		// and bitrates fill the next two groups, which stay empty when none matches.
		Resolution selectedResolution = null;
		Resolution res;

		items = new ArrayList<QualityItem>();
		// 子码流
		if (1 == streamType) {
			// Only the current stream's resolution list is used, so switching streams changes the
			// offered resolutions.
			resolutions = streamCapability.getSubResolutions();
			for (int i = 0; i < resolutions.length; i++) {
				res = resolutions[i];
				QualityItem resItem = new QualityItem(QualityItemType.RESOLUTION,
				        res.getIndex(), res.getName());
				// Example: stored index 3 against resolutions indexed 1, 3 and 5 selects the
				// second item, and its name becomes the group header.
				if (res.getIndex() == resolutionItemIndex) {
					selectedResolution = res;
					resolutionCurItemName = res.getName();
					resItem.setSelected(true);
				} else {
					resItem.setSelected(false);
				}
				items.add(resItem);
			}
		} else { // 主码流
			resolutions = streamCapability.getMainResolutions();
			for (int i = 0; i < resolutions.length; i++) {
				res = resolutions[i];
				QualityItem resItem = new QualityItem(QualityItemType.RESOLUTION,
				        res.getIndex(), res.getName());
				if (res.getIndex() == resolutionItemIndex) {
					selectedResolution = res;
					resolutionCurItemName = res.getName();
					resItem.setSelected(true);
				} else {
					resItem.setSelected(false);
				}
				items.add(resItem);
			}
		}
		// 分辨率选择项
		title = getString(R.string.kResolution);
		QualityGroup resolutionGroup = new QualityGroup(title, resolutionCurItemName,
		        QualityItemType.RESOLUTION, items);
		groups.add(resolutionGroup);

		// 帧率选择组
		FrameRate[] framerates = null;

		items = new ArrayList<QualityItem>();
		FrameRate fr;
		// 子码流
		if (1 == streamType) {
			// Frame rates come from the matched resolution itself, not from the stream capability,
			// so each resolution offers its own list.
			framerates = selectedResolution != null ? selectedResolution.getFrameRates() : new FrameRate[0];
			for (int i = 0; i < framerates.length; i++) {
				fr = framerates[i];
				QualityItem frItem = new QualityItem(QualityItemType.FRAMERATE,
				        fr.getIndex(), fr.getName());
				if (fr.getIndex() == framerateItemIndex) {
					framerateCurItemName = frItem.getName();
					frItem.setSelected(true);
				} else {
					frItem.setSelected(false);
				}
				items.add(frItem);
			}
		} else { // 主码流
			framerates = selectedResolution != null ? selectedResolution.getFrameRates() : new FrameRate[0];
			for (int i = 0; i < framerates.length; i++) {
				fr = framerates[i];
				QualityItem frItem = new QualityItem(QualityItemType.FRAMERATE,
				        fr.getIndex(), fr.getName());
				if (fr.getIndex() == framerateItemIndex) {
					framerateCurItemName = frItem.getName();
					frItem.setSelected(true);
				} else {
					frItem.setSelected(false);
				}
				items.add(frItem);
			}
		}
		// 帧率选择项
		title = getString(R.string.kFrameRate);
		QualityGroup framerateGroup = new QualityGroup(title, framerateCurItemName,
		        QualityItemType.FRAMERATE, items);
		groups.add(framerateGroup);

		// 码率选择组
		Bitrate[] bitrates = null;
		Bitrate br;

		items = new ArrayList<QualityItem>();
		if (1 == streamType) { // 子码流
			bitrates = selectedResolution != null ? selectedResolution.getBitrates() : new Bitrate[0];
			for (int i = 0; i < bitrates.length; i++) {
				br = bitrates[i];
				QualityItem brItem = new QualityItem(QualityItemType.BITRATE, br.getIndex(),
				        br.getName());
				if (br.getIndex() == bitrateItemIndex) {
					bitrateCurItemName = brItem.getName();
					brItem.setSelected(true);
				} else {
					brItem.setSelected(false);
				}
				items.add(brItem);
			}
			// When no offered bitrate matches the stored index, the header falls back to the
			// bitrate name kept in the settings, such as the one read from the catalog in
			// onCreate.
			if ("".equals(bitrateCurItemName)) {
				bitrateCurItemName = bitrateItemName;
			}
		} else {
			bitrates = selectedResolution != null ? selectedResolution.getBitrates() : new Bitrate[0];
			for (int i = 0; i < bitrates.length; i++) {
				br = bitrates[i];
				QualityItem brItem = new QualityItem(QualityItemType.BITRATE, br.getIndex(),
				        br.getName());
				if (br.getIndex() == bitrateItemIndex) {
					bitrateCurItemName = brItem.getName();
					brItem.setSelected(true);
				} else {
					brItem.setSelected(false);
				}
				items.add(brItem);
			}
			// Same fallback for the main stream.
			if ("".equals(bitrateCurItemName)) {
				bitrateCurItemName = bitrateItemName;
			}
		}
		// 码率选择项
		title = getString(R.string.kBitrate);
		QualityGroup bitrateGroup = new QualityGroup(title, bitrateCurItemName,
		        QualityItemType.BITRATE, items);
		groups.add(bitrateGroup);

		// The adapter is notified only after all four groups are in place, so the list redraws
		// with the finished data.
		qualityAdapter.notifyDataSetChanged();
		// Collapsing every group afterwards stops an open group from showing children of the
		// previous build.
		for (int i = 0; i < groups.size(); i++) {
			qualityList.collapseGroup(i);
		}
	}

	@Override
	public void onBackPressed() {
		// Back leaves the same way as the close views: result code RESULT_CANCELED and no data.
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// Reapplied so the panel size and full-screen flag follow the new orientation.
		applyLayoutParams();
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * In landscape it goes full screen and makes the panel as wide as the display is tall, giving
	 * the custom area that height too; in portrait the panel fills the window and the custom area
	 * takes the dimension resource height. Example: a landscape display 1080 pixels tall gives a
	 * panel 1080 pixels wide.
	 */
	private void applyLayoutParams() {
		ViewGroup.LayoutParams mainParams = mainLayout.getLayoutParams();
		ViewGroup.LayoutParams customParams = customLayout.getLayoutParams();
		if (CustomApplication.getInstance().getDisplayInfo().isLandscape()) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
			        WindowManager.LayoutParams.FLAG_FULLSCREEN);
			int length = getResources().getDisplayMetrics().heightPixels;

			mainParams.width = length;
			mainParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

			customParams.height = mainParams.width;
		} else {
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

			mainParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			mainParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

			customParams.height = (int) getResources().getDimension(R.dimen.custom_quality_layout_height);
		}
		mainLayout.setLayoutParams(mainParams);
	}

	@Override
	protected void onStart() {
		// The overlay is a static view of FragmentSwitcher, tinted with the mask colour and shown
		// while this panel is up.
		FragmentSwitcher.overlayLayout.setBackgroundColor(getResources().getColor(R.color.mask_bg));
        FragmentSwitcher.overlayLayout.setVisibility(View.VISIBLE);
        super.onStart();
	}

	@Override
	protected void onPause() {
        // Pausing hides the overlay and finishes the activity, so the panel closes whenever the
        // activity is paused.
        FragmentSwitcher.overlayLayout.setVisibility(View.GONE);
		super.finish();
		super.onPause();
	}

	@Override
	public void finish() {
        // Hides the overlay on every way out, then picks the closing animation by orientation: the
        // push_left pair in landscape, the popup pair in portrait.
        FragmentSwitcher.overlayLayout.setVisibility(View.GONE);
		super.finish();
		if (CustomApplication.getInstance().getDisplayInfo().isLandscape()) {
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		} else {
			overridePendingTransition(R.anim.popup_show, R.anim.popup_dismiss);
		}
	}
}
