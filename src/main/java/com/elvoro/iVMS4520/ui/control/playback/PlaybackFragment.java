/*
 * Hosts the playback screen. It inflates six detached layouts: title bar, video window group,
 * speed bar, time bar, toolbar and landscape speed bar. Four of these are wrapped in controllers
 * created in onViewCreated. updateLayout rebuilds the root RelativeLayout from these pieces on
 * creation and on each configuration change. It uses a stacked portrait arrangement or a
 * full-screen overlay, chosen from the shared display info, and then pushes the mode to each
 * controller. Speed mode swaps the time bar for the speed bars. Lifecycle callbacks start and stop
 * playback through the window controller and detach the preview player manager's listeners.
 */
package com.elvoro.iVMS4520.ui.control.playback;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.app.CustomApplication;
import com.elvoro.iVMS4520.business.play.manager.PlayerManager;
import com.elvoro.iVMS4520.ui.component.ToolbarActionType;
import com.elvoro.iVMS4520.ui.component.ToolbarContainer;
import com.elvoro.iVMS4520.ui.control.util.WindowHintUtil;
import com.elvoro.iVMS4520.ui.control.liveview.LivePlayer;
import com.elvoro.iVMS4520.ui.control.main.BaseFragment;
import com.elvoro.iVMS4520.ui.control.main.RootActivity;

public class PlaybackFragment extends BaseFragment{
    public static String TAG = "PlaybackFragment";
    
    private RelativeLayout rootLayout;
    
    private RelativeLayout topLayout;
    
    private FrameLayout windowGroupLayout;

    private LinearLayout speedLayout;

    private FrameLayout timeBarLayout;

    private ToolbarContainer toolbarContainer;
    
    private LinearLayout speedLayoutLandscape;

    private PlaybackTitleBar topController;
    
    PlaybackWindowController windowController;

    private PlaybackTimeBarController timeBarController;
    
    private PlaybackToolbarController toolbarController;
    
    /**
     * Created with the fragment and bound to the looper of the thread that constructs it. It is
     * handed to the time bar controller through getHandler.
     */
    Handler handler = new Handler();
    
    /**
     * True between onResume and the next onPause.
     */
    private boolean resumed = false;
    
    /**
     * When true, the two speed bars replace the time bar. updateViewVisibility applies this.
     */
    private boolean speedMode = false;
    
    /**
     * Set through markSkipPause so that the next onPause leaves playback running. That onPause
     * clears it again, so it affects one pause only.
     */
    private boolean skipNextPause = false;

    /**
     * Rebuilds the root from scratch, removing every child first, so each piece is attached in
     * exactly one place. layoutCreated is true only when called from onViewCreated, where the
     * inflated visibilities stay as they are. When called from onConfigurationChanged it is false,
     * and updateViewVisibility reapplies speed mode to the newly attached views.
     */
    private void updateLayout(final boolean layoutCreated){
        // Any zoom is ended before the windows are resized.
        toolbarController.getEnlargeController().stopEnlarge();
        
        boolean isLandscape = CustomApplication.getInstance().getDisplayInfo().isLandscape();
        int displayWidth = CustomApplication.getInstance().getDisplayInfo().getDisplayWidth();
        int displayHeight = CustomApplication.getInstance().getDisplayInfo().getDisplayHeight();
        int statusBarHeight = CustomApplication.getInstance().getDisplayInfo().getStatusBarHeight();
        int displayWidthPX = getRootWindowManager().getDefaultDisplay().getWidth();
        int displayHeightPX = WindowHintUtil.calculateScreenHeight(getActivity(),isLandscape,CustomApplication.getInstance().getDisplayInfo().isFullScreen());
        
        // The measured pixel size is written back into the shared display info before the layout
        // is rebuilt.
        CustomApplication.getInstance().getDisplayInfo().setScreenWidth(displayWidthPX);
        CustomApplication.getInstance().getDisplayInfo().setScreenHeight(displayHeightPX);


        boolean fullScreen = CustomApplication.getInstance().getDisplayInfo().isFullScreen();
        // In full screen the window group fills the whole root, and the title, time bar, toolbar
        // and landscape speed bar are laid over it.
        if (fullScreen) { // full screen
            // Hide the status bar
            getActivity().getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getActivity().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

              // The window group is added first because later children of a RelativeLayout draw
              // above earlier ones, which keeps the bars visible on top of the video.
              rootLayout.removeAllViews();
              // add window group layout
              RelativeLayout.LayoutParams windowGroupLayoutParams = new RelativeLayout.LayoutParams(
                      RelativeLayout.LayoutParams.MATCH_PARENT,
                      RelativeLayout.LayoutParams.MATCH_PARENT);
              rootLayout.addView(windowGroupLayout, windowGroupLayoutParams);
              
              // add top layout
              RelativeLayout.LayoutParams topLayoutParams = new RelativeLayout.LayoutParams(
                      RelativeLayout.LayoutParams.MATCH_PARENT,
                      (int)getActivity().getResources().getDimension(R.dimen.landsacpe_titlebar_height));
              topLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
              rootLayout.addView(topLayout, topLayoutParams);
              
              // add time bar layout
              RelativeLayout.LayoutParams timeBarLayoutLayoutParams = new RelativeLayout.LayoutParams(
                      RelativeLayout.LayoutParams.MATCH_PARENT,
                      (int)getActivity().getResources().getDimension(R.dimen.playback_timebar_height_landscape));
              // In full screen the time bar sits directly below the title bar, not above the
              // toolbar.
              timeBarLayoutLayoutParams.addRule(RelativeLayout.BELOW, topLayout.getId());
              rootLayout.addView(timeBarLayout, timeBarLayoutLayoutParams);
              
              // add toolbar
              RelativeLayout. LayoutParams toolbarLayoutParams = new RelativeLayout.LayoutParams( 
                      RelativeLayout. LayoutParams.MATCH_PARENT, 
                      (int)getActivity().getResources().getDimension(R.dimen.toolbar_height)); 
              toolbarLayoutParams.addRule(RelativeLayout. ALIGN_PARENT_BOTTOM); 
              rootLayout.addView(toolbarContainer, toolbarLayoutParams); 

              // add speed
              RelativeLayout.LayoutParams speedLayoutLandscapeLayoutParams = new RelativeLayout.LayoutParams(
                      (int)getActivity().getResources().getDimension(R.dimen.playback_speedbar_width_landscape),
                      RelativeLayout.LayoutParams.WRAP_CONTENT);
              // The landscape speed bar hugs the right edge and fills the height between the title
              // and the toolbar.
              speedLayoutLandscapeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
              speedLayoutLandscapeLayoutParams.addRule(RelativeLayout.BELOW, topLayout.getId());
              speedLayoutLandscapeLayoutParams.addRule(RelativeLayout.ABOVE, toolbarContainer.getId());
              rootLayout.addView(speedLayoutLandscape, speedLayoutLandscapeLayoutParams);
            // In full screen the content height is the full computed screen height.
            displayHeight = displayHeightPX;

        } else { // not full screen
            displayHeight = displayHeightPX- displayWidth - displayHeight - statusBarHeight;
            getActivity().getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getActivity().getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            
            // Portrait stacks the pieces: title at the top, toolbar at the bottom, the time bar or
            // speed bar just above the toolbar, and the window group filling the space between.
            rootLayout.removeAllViews();
            
            // add top layout
            RelativeLayout.LayoutParams topLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int)getActivity().getResources().getDimension(R.dimen.content_title_height));
            topLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            rootLayout.addView(topLayout, topLayoutParams);
            
            // add tool bar
            RelativeLayout.LayoutParams toolbarLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            toolbarLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            rootLayout.addView(toolbarContainer, toolbarLayoutParams);
            
            // add speed layout
            RelativeLayout.LayoutParams speedLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int)getActivity().getResources().getDimension(R.dimen.playback_timebar_height));
            // The speed layout and the time bar take the same slot above the toolbar.
            // updateViewVisibility shows one of them and makes the other INVISIBLE.
            speedLayoutParams.addRule(RelativeLayout.ABOVE, toolbarContainer.getId());
            rootLayout.addView(speedLayout, speedLayoutParams);

            // add time bar layout
            RelativeLayout.LayoutParams timeBarLayoutLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    (int)getActivity().getResources().getDimension(R.dimen.playback_timebar_height));
            timeBarLayoutLayoutParams.addRule(RelativeLayout.ABOVE, toolbarContainer.getId());
            rootLayout.addView(timeBarLayout, timeBarLayoutLayoutParams);

            // add window group layout
            RelativeLayout.LayoutParams windowGroupLayoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            // The window group is bounded by the title above and the time bar below, so it shrinks
            // to whatever height they leave.
            windowGroupLayoutParams.addRule(RelativeLayout.BELOW, topLayout.getId());
            windowGroupLayoutParams.addRule(RelativeLayout.ABOVE, timeBarLayout.getId());
            rootLayout.addView(windowGroupLayout, windowGroupLayoutParams);
        }
        
        // Content height is stored for other components before the controllers switch mode.
        CustomApplication.getInstance().getDisplayInfo().setContentHeight(displayHeight);
        topController.setLandscapeTitleVisible(fullScreen);
        timeBarController.setLandscape(fullScreen);
        
        toolbarController.setLandscape(fullScreen);

        // Button states are refreshed for the selected window after the toolbar's landscape or
        // portrait icons have been installed.
        toolbarController.refreshControls(windowController.getCurrentPlayer());

        if (!layoutCreated) {
            updateViewVisibility();
        }
        
        windowController.setWindowBackground(fullScreen);
        windowController.refreshWindowMode();
        
        // The title follows the selected toolbar action. ENLARGE wins over PLAY_SPEED, and with
        // neither selected the plain title shows.
        if(toolbarController.getToolbar().isActionSelected(
                ToolbarActionType.ENLARGE)){
            topController.updateTitleForAction(ToolbarActionType.ENLARGE);
        } else if(toolbarController.getToolbar().isActionSelected(
                ToolbarActionType.PLAY_SPEED)){
            topController.updateTitleForAction(ToolbarActionType.PLAY_SPEED);
        } else {
            topController.updateTitleForAction(null);
        }
    }
    
    /**
     * Always shows the title frame and the toolbar. Speed mode decides between the time bar and
     * the two speed bars. INVISIBLE keeps a view's layout space, so the shared portrait slot does
     * not collapse.
     */
    private void updateViewVisibility(){
        topController.setTitleFrameVisible(true);
        toolbarContainer.setVisibility(View.VISIBLE);
        if (this.speedMode) {
            timeBarLayout.setVisibility(View.INVISIBLE);
            speedLayout.setVisibility(View.VISIBLE);
            speedLayoutLandscape.setVisibility(View.VISIBLE);
        } else {
            timeBarLayout.setVisibility(View.VISIBLE);
            speedLayout.setVisibility(View.INVISIBLE);
            speedLayoutLandscape.setVisibility(View.INVISIBLE);
        }
    }
    
    @Override
    public final void refresh() {
        if(windowController != null){
            windowController.stopAllWindows(true);
            PlayerManager.getPreviewInstance().setCallback(null);
            PlayerManager.getPreviewInstance()
                    .setProgressListener(null);
        }
    }
    
    /**
     * Stores the mode and reapplies visibility. In speed mode the title shows play speed. Leaving
     * it falls back to the enlarge title if that action is selected, otherwise to the plain title.
     */
    public final void setSpeedMode(boolean mode){
        this.speedMode = mode;
        updateViewVisibility();
        if(mode) {
            topController.updateTitleForAction(ToolbarActionType.PLAY_SPEED);
        } else {
            if(toolbarController.getToolbar().isActionSelected(
                    ToolbarActionType.ENLARGE)){
                topController.updateTitleForAction(ToolbarActionType.ENLARGE);
            } else {
                topController.updateTitleForAction(null);
            }
        }
    }
    
    public final void markSkipPause(boolean skip){
        skipNextPause = skip;
    }
    
    @Override
    protected final void hideOverlay() {
        // Acts only in full screen, where the bars are restored according to speed mode before the
        // base class handles the overlay.
        if(CustomApplication.getInstance().getDisplayInfo().isFullScreen()){
            updateViewVisibility();
            super.hideOverlay();
        }
    }

    @Override
    protected final void showOverlay() {
        // Acts only in full screen, where the title frame, time bar, landscape speed bar and
        // toolbar are hidden before the base class shows the overlay.
        if(CustomApplication.getInstance().getDisplayInfo().isFullScreen()){
            topController.setTitleFrameVisible(false);
            timeBarLayout.setVisibility(View.INVISIBLE);
            speedLayoutLandscape.setVisibility(View.INVISIBLE);
            toolbarContainer.setVisibility(View.INVISIBLE);
            super.showOverlay();
        }
    }
    
    public final boolean isSpeedMode() {
        return this.speedMode;
    }  
    
    /**
     * Delegates to the window controller, which exists only after onViewCreated.
     */
    public final LivePlayer getCurrentPlayer() {
        return this.windowController.getCurrentPlayer();
    }

    public final Handler getHandler() {
        return this.handler;
    }

    public final PlaybackTitleBar getTopController() {
        return this.topController;
    }

    public final PlaybackWindowController getWindowController() {
        return this.windowController;
    }

    public final PlaybackTimeBarController getTimeBarController() {
        return this.timeBarController;
    }
    public final PlaybackToolbarController getToolbarController() {
        return this.toolbarController;
    }


    public final LinearLayout getSpeedLayout() {
        return speedLayout;
    }

    public final LinearLayout getSpeedLayoutLandscape() {
        return speedLayoutLandscape;
    }
    
    public final boolean isFragmentResumed(){
        return this.resumed;
    }

    @Override
    public void onConfigurationChanged (Configuration newConfig) {
        // Audio is enabled for the duration of the relayout and disabled again once updateLayout
        // returns. Passing false makes updateLayout reapply speed-mode visibility.
        windowController.setAudioEnabled(true);
        super.onConfigurationChanged(newConfig);
        updateLayout(false);
        windowController.setAudioEnabled(false);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.setOrientation(-1);
        // currentType is what PlaybackProgressListener checks before it applies any progress event
        // to the time bar.
        currentType = BaseFragment.TYPE_PLAYBACK;
        registerRefreshCallback();
        
        rootLayout = (RelativeLayout) inflater.inflate(
                R.layout.playback_fragment, container, false);

        // The pieces are inflated without a parent, so updateLayout can attach them to rootLayout
        // with its own layout params for each orientation.
        topLayout = (RelativeLayout) inflater.inflate(
                R.layout.playback_top_layout, null);
        
        windowGroupLayout = (FrameLayout)
                inflater.inflate(R.layout.playback_window_group_layout, null);


        speedLayout = (LinearLayout) inflater.inflate(
                R.layout.playback_speed_layout, null);

        timeBarLayout = (FrameLayout) inflater
                .inflate(R.layout.playback_timebar_layout, null);

        toolbarContainer = (ToolbarContainer) inflater.inflate(
                R.layout.toolbar_container, null);

        speedLayoutLandscape = (LinearLayout) inflater.inflate(
                R.layout.playback_speed_layout_landscape, null);


        // One touch blocker serves the four bars. The window group gets none, so the video area
        // handles its own touches.
        View.OnTouchListener listener = new PlaybackTouchBlocker(this);
        
        topLayout.setOnTouchListener(listener);
        speedLayout.setOnTouchListener(listener);
        timeBarLayout.setOnTouchListener(listener);
        toolbarContainer.setOnTouchListener(listener);
        
        ((RootActivity) getActivity()).getContentLayout()
                .setOnSizeChangedListener(new PlaybackScrollListener(this));

        return rootLayout;
    }
    
    @Override
    public void onDestroy(){
        // Detaches the callback, progress and close listeners from the preview player manager
        // before the fragment is destroyed.
        PlayerManager.getPreviewInstance().setCallback(null);
        PlayerManager.getPreviewInstance()
                .setProgressListener(null);
        PlayerManager.getPreviewInstance().setCloseListener(null);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // resumed is cleared first. A pending skip is consumed here, leaving playback running for
        // this one pause; otherwise playback stops.
        this.resumed = false;
        if(skipNextPause){
            skipNextPause = false;
        } else {
            windowController.setPlaying(false);
        }
        super.onPause();
    }

    @Override
    public void onResume() {   
        // Restarts playback. In full screen the activity's wrap layout is made invisible, and
        // otherwise visible.
        this.resumed = true;
        windowController.setPlaying(true);
        
        boolean fullScreen = CustomApplication.getInstance().getDisplayInfo().isFullScreen();
        FrameLayout wrapLayout = ((RootActivity) getActivity()).getWrapLayout();
        if(fullScreen){
            wrapLayout.setVisibility(View.INVISIBLE);
        } else {
            wrapLayout.setVisibility(View.VISIBLE);
        }
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The four controllers are built before updateLayout because it calls into each of them.
        // Passing true keeps the inflated visibilities. Building the time bar controller also
        // registers its progress listener.
        super.onViewCreated(view, savedInstanceState);
        topController = new PlaybackTitleBar(this,topLayout);
        windowController = new PlaybackWindowController(this,windowGroupLayout);
        timeBarController = new PlaybackTimeBarController(this,timeBarLayout);
        toolbarController = new PlaybackToolbarController(this,toolbarContainer);
        updateLayout(true);
    }
    
}
