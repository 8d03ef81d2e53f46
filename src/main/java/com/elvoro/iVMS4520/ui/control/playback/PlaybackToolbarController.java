/*
 * Builds the playback toolbar, sends its button presses to a ToolbarActionHandler and owns six
 * sub-controllers: capture, record clip, play/pause, speed, sound and zoom. Two item lists hold
 * the same seven actions in the same order, one with portrait icons and one with landscape icons.
 * setItems receives the active list first and the other second, along with an item width derived
 * from the screen width. refreshControls syncs button states to the selected window, and
 * PlaybackFragment calls it on each relayout.
 */
package com.elvoro.iVMS4520.ui.control.playback;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.ui.component.Toolbar;
import com.elvoro.iVMS4520.ui.component.ToolbarActionType;
import com.elvoro.iVMS4520.ui.component.ToolbarContainer;
import com.elvoro.iVMS4520.ui.component.ToolbarItemData;
import com.elvoro.iVMS4520.ui.control.liveview.LivePlayer;
import com.elvoro.iVMS4520.ui.control.liveview.PlayState;

import java.util.ArrayList;

public final class PlaybackToolbarController {
    /**
     * Both lists hold seven items, matched index for index by action.
     */
    public ArrayList<ToolbarItemData> portraitItems = new ArrayList<ToolbarItemData>();
    public ArrayList<ToolbarItemData> landscapeItems = new ArrayList<ToolbarItemData>();
    private ToolbarContainer container;
    private Toolbar toolbar;
    PlaybackFragment fragment;
    
    private PlaybackCaptureController captureController;
    private RecordController recordController;
    private PlayPauseController playPauseController;
    private PlaybackSpeedController speedController;
    private SoundController soundController;
    private EnlargeController enlargeController;

    /**
     * The order matters. The item lists are filled, the container creates its toolbar, the items
     * are installed, and only then are the sub-controllers given that toolbar instance.
     */
    public PlaybackToolbarController(PlaybackFragment fragment,
            ToolbarContainer container) {
        this.fragment = fragment;
        this.container = container;

        portraitItems.add(new ToolbarItemData(ToolbarActionType.CAPTURE_PIC,
                R.drawable.liveview_capturepic_selector));
        portraitItems.add(new ToolbarItemData(ToolbarActionType.RECORD,
                R.drawable.playback_cut_s));
        portraitItems.add(new ToolbarItemData(ToolbarActionType.PLAY_PAUSE,
                R.drawable.playback_playpause_s));
        portraitItems.add(new ToolbarItemData(ToolbarActionType.PLAY_SPEED,
                R.drawable.playback_speed_s));
        portraitItems.add(new ToolbarItemData(ToolbarActionType.STOP_ALL,
                R.drawable.liveview_stop_selector));
        portraitItems.add(new ToolbarItemData(ToolbarActionType.SOUND,
                R.drawable.liveview_sound_selector));
        portraitItems.add(new ToolbarItemData(ToolbarActionType.ENLARGE,
                R.drawable.liveview_enlarge_selector));
        
        landscapeItems.add(new ToolbarItemData(ToolbarActionType.CAPTURE_PIC,
                R.drawable.landscape_capturepic_selector));
        landscapeItems.add(new ToolbarItemData(ToolbarActionType.RECORD,
                R.drawable.fullscreen_playback_cut_s));
        landscapeItems.add(new ToolbarItemData(ToolbarActionType.PLAY_PAUSE,
                R.drawable.fullscreen_playback_playpause_s));
        landscapeItems.add(new ToolbarItemData(ToolbarActionType.PLAY_SPEED,
                R.drawable.fullscreen_playback_speed_s));
        landscapeItems.add(new ToolbarItemData(ToolbarActionType.STOP_ALL,
                R.drawable.landscape_stop_selector));
        landscapeItems.add(new ToolbarItemData(ToolbarActionType.SOUND,
                R.drawable.landscape_sound_selector));
        landscapeItems.add(new ToolbarItemData(ToolbarActionType.ENLARGE,
                R.drawable.landscape_enlarge_selector));
        
        this.container.initToolbar();
        this.toolbar = this.container.getToolbar();
        this.setupToolbar();

        this.container.getToolbar().setActionListener(
                new ToolbarActionHandler(this));
    
        this.captureController = new PlaybackCaptureController(this.fragment, this.toolbar);
        this.recordController = new RecordController(this.fragment, this.toolbar);
        this.playPauseController = new PlayPauseController(this.fragment, this.toolbar);
        this.speedController = new PlaybackSpeedController(this.fragment, this.toolbar);
        this.soundController = new SoundController(this.fragment, this.toolbar);
        this.enlargeController = new EnlargeController(this.fragment, this.toolbar);
    }

    /**
     * Portrait setup shows both side controls and divides the screen width by the item count,
     * capped at Toolbar.MAX_ITEM_COUNT. With seven items, a cap of at least seven and a
     * 1080-pixel-wide screen, 1080 / 7 gives 154 px per item.
     */
    private void setupToolbar(){
        container.getToolBarRightControler()
                .setVisibility(View.VISIBLE);
        container.getToolBarLeftControler()
                .setVisibility(View.VISIBLE);
        container.setBackgroundResource(R.drawable.toolbar_bg);
        int iconInterval = portraitItems.size() > Toolbar.MAX_ITEM_COUNT ? Toolbar.MAX_ITEM_COUNT
                : portraitItems.size();
        int toolbarWidth = fragment.getResources().getDisplayMetrics().widthPixels
                / iconInterval;
        container.getToolbar().setItems(portraitItems, landscapeItems, toolbarWidth);
    }
    
    public final Toolbar getToolbar(){
        return this.toolbar;
    }
    
    /**
     * The channel is read only when the state is PLAYING or PAUSE, because the && stops early
     * otherwise. The record button is active only when the window is playing or paused and its
     * channel is recording; every other case clears it. Sound, play/pause and speed states are
     * then refreshed from the same player.
     */
    public final void refreshControls(LivePlayer player) {
        if ((player.getPlayState() == PlayState.PLAYING
                || player.getPlayState() == PlayState.PAUSE)
                && player.getChannel().isRecording()) {
            recordController.setRecording(player, true);
        } else {
            recordController.setRecording(player, false);
        }
        
        soundController.updateSound(player);
        playPauseController.updatePlayPauseState(player);
        speedController.onSpeedChanged(player,null);
    }
    
    /**
     * In landscape the side controls are hidden, the hierarchy's root view is made transparent so
     * the video shows through, and the landscape list is installed first. The width divides by the
     * item count plus two: on a 1920-pixel-wide screen, 1920 / 9 gives 213 px per item.
     */
    public final void setLandscape(boolean landscape){
        if(landscape){
            container.getToolBarRightControler()
                    .setVisibility(View.INVISIBLE);
            container.getToolBarLeftControler()
                    .setVisibility(View.INVISIBLE);
            container
                    .getRootView()
                    .getRootView()
                    .getRootView()
                    .getRootView()
                    .setBackgroundColor(
                            Color.TRANSPARENT);
            container.getRootView()
                    .getRootView()
                    .getRootView()
                    .setBackgroundColor(
                            Color.TRANSPARENT);
            container.getRootView()
                    .getRootView()
                    .setBackgroundColor(Color.TRANSPARENT);
            container.getRootView().setBackgroundColor(
                    Color.TRANSPARENT);
            container.setBackgroundResource(
                    R.drawable.toolbar_landscape_bg);
            
            DisplayMetrics metrics = fragment.getResources().getDisplayMetrics();
            int toolbarWidth = metrics.widthPixels/(landscapeItems.size()+2);

            container
                .getToolbar()
                .setItems(landscapeItems, portraitItems,
                        toolbarWidth);
        } else {
            // Portrait restores the side controls, background and item widths through
            // setupToolbar.
            setupToolbar();
        }
        
    }
    
    public final RecordController getRecordController(){
        return this.recordController;
    }

    public final EnlargeController getEnlargeController() {
        return this.enlargeController;
    }

    public final PlaybackSpeedController getSpeedController() {
        return this.speedController;
    }
}
