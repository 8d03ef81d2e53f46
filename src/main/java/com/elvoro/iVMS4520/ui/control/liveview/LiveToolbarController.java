/*
 * Builds the live view toolbar and runs its eight actions on the selected window of the fragment's
 * window controller. A click first switches a mode off if it is on; otherwise the action needs a
 * playing window. Capture and PTZ go out as TaskScheduler tasks, recording goes through
 * PlayerManager, and alarm outputs are read and set on worker threads. Results that arrive off the
 * main thread are posted through handler. ptzPlayer, zoomPlayer and recordPlayer remember which
 * window holds each mode, so a stopping window or a new selection can end them, and the toolbar's
 * marks follow the selected window.
 */
package com.elvoro.iVMS4520.ui.control.liveview;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.business.capture.MediaFiles;
import com.elvoro.iVMS4520.business.device.AlarmOutputBusiness;
import com.elvoro.iVMS4520.business.play.ControlPoint;
import com.elvoro.iVMS4520.business.play.manager.PlayerManager;
import com.elvoro.iVMS4520.business.prerecord.PreRecordStorageListener;
import com.elvoro.iVMS4520.entity.Device;
import com.elvoro.iVMS4520.entity.AlarmOutput;
import com.elvoro.iVMS4520.task.Task;
import com.elvoro.iVMS4520.task.TaskScheduler;
import com.elvoro.iVMS4520.task.TaskType;
import com.elvoro.iVMS4520.ui.component.CustomSurfaceView;
import com.elvoro.iVMS4520.ui.component.OnToolbarItemClickListener;
import com.elvoro.iVMS4520.ui.component.PTZPopFrame;
import com.elvoro.iVMS4520.ui.component.PositionListener;
import com.elvoro.iVMS4520.ui.component.SelectionChangeListener;
import com.elvoro.iVMS4520.ui.component.ToastUtil;
import com.elvoro.iVMS4520.ui.component.Toolbar;
import com.elvoro.iVMS4520.ui.component.ToolbarActionType;
import com.elvoro.iVMS4520.ui.component.ToolbarContainer;
import com.elvoro.iVMS4520.ui.component.ToolbarImageButton;
import com.elvoro.iVMS4520.ui.component.ToolbarItemData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The live view toolbar: capture, record, PTZ, quality, voice talk, alarm output, digital zoom and
 * stop all, each acting on the selected window.
 */
public final class LiveToolbarController implements OnToolbarItemClickListener, PositionListener,
        SelectionChangeListener, PreRecordStorageListener {
    /** PTZ commands of the device SDK by PTZPopFrame direction 1-10. */
    static final int[] PTZ_COMMANDS = {21, 22, 23, 24, 25, 27, 26, 28, 11, 12};
    final LiveViewFragment fragment;
    final ToolbarContainer container;
    private final Toolbar toolbar;
    /**
     * Created with the controller during the fragment's onViewCreated, so runnables posted here
     * run on the main thread.
     */
    private final Handler handler = new Handler();
    private final ArrayList<ToolbarItemData> portraitItems = new ArrayList<>();
    private final ArrayList<ToolbarItemData> landscapeItems = new ArrayList<>();
    /**
     * At most one window is in PTZ mode and one in zoom mode; null means the mode is off.
     */
    private LivePlayer ptzPlayer = null;
    private LivePlayer zoomPlayer = null;
    /**
     * The window whose recording onStorageLow stops; startRecord sets it and stopRecord clears it
     * for that window.
     */
    private LivePlayer recordPlayer = null;

    LiveToolbarController(LiveViewFragment fragment, ToolbarContainer container) {
        this.fragment = fragment;
        this.container = container;
        // types, portraitIcons and landscapeIcons are parallel: entry i of each makes item i of
        // both lists, so they must keep the same length and order.
        ToolbarActionType[] types = {ToolbarActionType.CAPTURE_PIC, ToolbarActionType.RECORD, ToolbarActionType.PTZ,
                ToolbarActionType.QUALITY, ToolbarActionType.VOICE_TALK, ToolbarActionType.ALARM,
                ToolbarActionType.ENLARGE, ToolbarActionType.STOP_ALL};
        int[] portraitIcons = {R.drawable.liveview_capturepic_selector, R.drawable.liveview_record_selector,
                R.drawable.liveview_ptz_selector, R.drawable.liveview_quality_selector, R.drawable.liveview_voicetalk_selector,
                R.drawable.liveview_alarm_selector, R.drawable.liveview_enlarge_selector, R.drawable.liveview_stop_selector};
        int[] landscapeIcons = {R.drawable.landscape_capturepic_selector, R.drawable.landscape_record_selector,
                R.drawable.landscape_ptz_selector, R.drawable.landscape_quality_selector, R.drawable.landscape_voicetalk_selector,
                R.drawable.landscape_alarm_selector, R.drawable.landscape_enlarge_selector, R.drawable.landscape_stop_selector};
        for (int i = 0; i < types.length; i++) {
            this.portraitItems.add(new ToolbarItemData(types[i], portraitIcons[i]));
            this.landscapeItems.add(new ToolbarItemData(types[i], landscapeIcons[i]));
        }
        // initToolbar must run before getToolbar, which reads the toolbar it creates.
        this.container.initToolbar();
        this.toolbar = this.container.getToolbar();
        // Starts in portrait; the fragment's updateLayout sets the real orientation afterwards.
        setLandscape(false);
        this.toolbar.setOnItemClickListener(this);
    }

    public final Toolbar getToolbar() {
        return this.toolbar;
    }

    public final void setLandscape(boolean landscape) {
        int width = this.fragment.getResources().getDisplayMetrics().widthPixels;
        if (landscape) {
            // Landscape spreads all items over width / (count + 2): 8 items on 1920 px give 192 px
            // each.
            this.toolbar.setItems(this.landscapeItems, this.portraitItems, width / (this.landscapeItems.size() + 2));
        } else {
            // Portrait divides the width by the item count capped at Toolbar.MAX_ITEM_COUNT: with
            // 8 items, a cap of 5 and 1080 px, each item is 216 px wide.
            int count = Math.min(this.portraitItems.size(), Toolbar.MAX_ITEM_COUNT);
            this.toolbar.setItems(this.portraitItems, this.landscapeItems, width / count);
        }
    }

    /**
     * Marks the items for the selected window: record and the modes follow it.
     */
    public final void refreshControls(LivePlayer livePlayer) {
        // Record follows the given window; PTZ and zoom only show whether any window holds that
        // mode.
        this.toolbar.setItemSelected(ToolbarActionType.RECORD, livePlayer.isRecording());
        this.toolbar.setItemSelected(ToolbarActionType.PTZ, this.ptzPlayer != null);
        this.toolbar.setItemSelected(ToolbarActionType.ENLARGE, this.zoomPlayer != null);
    }

    private void toast(int resId) {
        ToastUtil.showToastResId(this.fragment.getActivity(), resId, Toast.LENGTH_SHORT);
    }

    private LivePlayer playingWindow() {
        LivePlayer livePlayer = this.fragment.getWindowController().getSelectedWindow();
        // Expects a selected window; any state but PLAYING gives null.
        return livePlayer.getState() == PlayState.PLAYING ? livePlayer : null;
    }

    @Override
    public final void onItemClick(ToolbarImageButton button) {
        ToolbarActionType type = button.getItemData().getType();
        // Stop all runs even with no playing window.
        if (type == ToolbarActionType.STOP_ALL) {
            this.fragment.getWindowController().stopAllWindows(false);
            return;
        }
        // The three toggles are checked before a playing window is required, so an active mode can
        // be switched off whatever state the selected window is in.
        if (type == ToolbarActionType.PTZ && this.ptzPlayer != null) {
            stopPtz();
            return;
        }
        if (type == ToolbarActionType.ENLARGE && this.zoomPlayer != null) {
            stopZoom();
            return;
        }
        if (type == ToolbarActionType.RECORD && this.fragment.getWindowController().getSelectedWindow().isRecording()) {
            stopRecord(this.fragment.getWindowController().getSelectedWindow());
            return;
        }
        if (type == ToolbarActionType.VOICE_TALK) {
            // the voice talk controller listens for its own item
            return;
        }
        // Every action left needs the selected window to be playing.
        LivePlayer livePlayer = playingWindow();
        if (livePlayer == null) {
            toast(R.string.kNoPlayingWindow);
            return;
        }
        switch (type) {
            case CAPTURE_PIC:
                capture(livePlayer);
                break;
            case RECORD:
                startRecord(livePlayer);
                break;
            case PTZ:
                startPtz(livePlayer);
                break;
            case ENLARGE:
                startZoom(livePlayer);
                break;
            case ALARM:
                showAlarmOutputs(livePlayer);
                break;
            case QUALITY:
                this.fragment.openQuality(livePlayer);
                break;
            default:
                break;
        }
    }

    /**
     * The picture and its thumbnail are written on the scheduler's thread, through its capture
     * gate.
     */
    final void capture(LivePlayer livePlayer) {
        ArrayList<Task> tasks = new ArrayList<>();
        // CaptureTask runs later on the scheduler's thread and reports back through onCaptured.
        tasks.add(new Task(TaskType.CAPTURE, false, new CaptureTask(this, livePlayer.getContainer().getSurfaceView())));
        TaskScheduler.getInstance().dispatch(tasks);
    }

    final void onCaptured(final boolean success) {
        // onCaptured is called from the task's thread, so the toast is posted to the main thread.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                toast(success ? R.string.kCaptureSucc : R.string.kCaptureFail);
            }
        });
    }

    final void startRecord(LivePlayer livePlayer) {
        File file = MediaFiles.newVideoFile();
        CustomSurfaceView view = livePlayer.getContainer().getSurfaceView();
        // Passing this as the listener hands the recorder nextSavePath and onStorageLow for this
        // recording.
        if (!PlayerManager.getInstance().startRecord(view, file.getPath(), this)) {
            int error = PlayerManager.getInstance().getRecordError(view);
            // Failure codes come from the player: 5503 shows kNoStorage, 5501 shows kStorageLow,
            // and any other code shows kRecordFail.
            toast(error == 5503 ? R.string.kNoStorage : error == 5501 ? R.string.kStorageLow : R.string.kRecordFail);
            return;
        }
        // The thumbnail is taken from the current frame and named after the video file; its result
        // is not checked.
        CaptureTask.saveThumbnail(view, MediaFiles.getThumbnail(file));
        this.recordPlayer = livePlayer;
        livePlayer.setRecording(true, file.getPath());
        this.toolbar.setItemSelected(ToolbarActionType.RECORD, true);
        toast(R.string.kRecordStart);
    }

    final void stopRecord(LivePlayer livePlayer) {
        // A window that is not recording is left alone, so callers may call this on any window.
        if (!livePlayer.isRecording()) {
            return;
        }
        boolean saved = PlayerManager.getInstance().stopRecord(livePlayer.getContainer().getSurfaceView());
        livePlayer.setRecording(false, null);
        if (this.recordPlayer == livePlayer) {
            this.recordPlayer = null;
        }
        // The toolbar shows the selected window's state, so a recording ending on another window
        // leaves the mark as it is.
        if (livePlayer == this.fragment.getWindowController().getSelectedWindow()) {
            this.toolbar.setItemSelected(ToolbarActionType.RECORD, false);
        }
        toast(saved ? R.string.kRecordSaved : R.string.kRecordFail);
    }

    @Override
    public final String nextSavePath() {
        // Gives the recorder a new video file path from MediaFiles on every call.
        return MediaFiles.newVideoFile().getPath();
    }

    /**
     * From the recorder's storage watcher: the recording stops.
     */
    @Override
    public final void onStorageLow() {
        // The stop runs on the main thread through handler, where recordPlayer and the views are
        // read.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (recordPlayer != null) {
                    toast(R.string.kStorageLow);
                    stopRecord(recordPlayer);
                }
            }
        });
    }

    final void startPtz(LivePlayer livePlayer) {
        this.ptzPlayer = livePlayer;
        PTZPopFrame frame = livePlayer.getContainer().getPTZPopFrame();
        // The PTZ frame reports gestures to onPositionChanged through this listener.
        frame.setPositionListener(this);
        frame.setVisibility(View.VISIBLE);
        this.toolbar.setItemSelected(ToolbarActionType.PTZ, true);
    }

    final void stopPtz() {
        LivePlayer livePlayer = this.ptzPlayer;
        if (livePlayer == null) {
            return;
        }
        PTZPopFrame frame = livePlayer.getContainer().getPTZPopFrame();
        // A held direction is stopped first; directions above 8 are the zoom ones, so 9 and 10 are
        // sent with zoom true.
        if (frame.getDirection() != 0) {
            onPositionChanged(frame.getDirection(), 0, true, frame.getDirection() > 8);
        }
        // ptzPlayer is cleared only after that stop, because onPositionChanged ignores every
        // gesture once it is null.
        this.ptzPlayer = null;
        frame.setPositionListener(null);
        frame.setVisibility(View.GONE);
        livePlayer.getContainer().updateArrowVisibility(true, 0);
        this.toolbar.setItemSelected(ToolbarActionType.PTZ, false);
    }

    /**
     * A PTZ gesture on the window: the arrows show it and the command goes through the PTZ queue.
     */
    @Override
    public final void onPositionChanged(int direction, int unused, boolean stop, boolean zoom) {
        LivePlayer livePlayer = this.ptzPlayer;
        // Directions outside 1 to PTZ_COMMANDS.length, or gestures with no PTZ window, are
        // ignored; direction 3 sends PTZ_COMMANDS[2], which is 23.
        if (livePlayer == null || direction < 1 || direction > PTZ_COMMANDS.length) {
            return;
        }
        // Zoom directions update the side arrows; the others update the direction arrows.
        if (zoom) {
            livePlayer.getContainer().updateSideArrows(stop, direction);
        } else {
            livePlayer.getContainer().updateArrowVisibility(stop, direction);
        }
        ArrayList<Task> tasks = new ArrayList<>();
        // The command and its stop flag go through the scheduler's PTZ tasks rather than running
        // on the calling thread.
        tasks.add(new Task(TaskType.PTZ, false, new PtzTask(livePlayer.getContainer().getSurfaceView(), PTZ_COMMANDS[direction - 1], stop)));
        TaskScheduler.getInstance().dispatch(tasks);
    }

    final void startZoom(LivePlayer livePlayer) {
        this.zoomPlayer = livePlayer;
        // The surface view reports each zoom rectangle to onSelectionChanged through this
        // listener.
        livePlayer.getContainer().getSurfaceView().setOnZoomListener(this);
        this.toolbar.setItemSelected(ToolbarActionType.ENLARGE, true);
    }

    final void stopZoom() {
        LivePlayer livePlayer = this.zoomPlayer;
        if (livePlayer == null) {
            return;
        }
        this.zoomPlayer = null;
        CustomSurfaceView view = livePlayer.getContainer().getSurfaceView();
        view.setOnZoomListener(null);
        // false with null points ends the digital zoom on that view.
        PlayerManager.getInstance().tryControlRange(view, false, null, null);
        this.toolbar.setItemSelected(ToolbarActionType.ENLARGE, false);
    }

    @Override
    public final void onSelectionChanged(ControlPoint start, ControlPoint end) {
        if (this.zoomPlayer != null) {
            // Each rectangle drawn on the zoom window becomes its shown range; with no zoom window
            // the selection is ignored.
            PlayerManager.getInstance().tryControlRange(this.zoomPlayer.getContainer().getSurfaceView(), true, start, end);
        }
    }

    /**
     * Lists the device's alarm outputs (read off the main thread) in a dialog; a tick switches one.
     */
    final void showAlarmOutputs(LivePlayer livePlayer) {
        // Only Device sources have alarm outputs; any other source gets the no-output toast.
        if (!(livePlayer.getDevice() instanceof Device)) {
            toast(R.string.kNoAlarmOutput);
            return;
        }
        final Device device = (Device) livePlayer.getDevice();
        // loadAlarmOutputs fills the device's list off the main thread; the dialog is then built
        // on the main thread through handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean loaded = AlarmOutputBusiness.getInstance().loadAlarmOutputs(device);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onAlarmOutputsLoaded(device, loaded);
                    }
                });
            }
        }).start();
    }

    final void onAlarmOutputsLoaded(final Device device, boolean loaded) {
        final List<AlarmOutput> outputs = device.getAlarmOutputs();
        // A failed load, a null list and an empty one all give the same toast.
        if (!loaded || outputs == null || outputs.isEmpty()) {
            toast(R.string.kNoAlarmOutput);
            return;
        }
        // labels and checked follow the order of outputs, so the dialog's which indexes outputs
        // directly.
        String[] labels = new String[outputs.size()];
        boolean[] checked = new boolean[outputs.size()];
        for (int i = 0; i < outputs.size(); i++) {
            labels[i] = outputs.get(i).getLabel();
            checked[i] = outputs.get(i).isEnabled();
        }
        new AlertDialog.Builder(this.fragment.getActivity()).setTitle(R.string.kAlarmOutput)
                .setMultiChoiceItems(labels, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        final AlarmOutput output = outputs.get(which);
                        // The local flag changes at once; the device is set on a new thread for
                        // each tick, and that result is not reported.
                        output.setEnabled(isChecked);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                AlarmOutputBusiness.getInstance().setAlarmOutput(device, output);
                            }
                        }).start();
                    }
                }).setPositiveButton(R.string.kConfirm, null).show();
    }

    /**
     * Before a window stops: its recording, PTZ and zoom end.
     */
    final void onWindowStopping(LivePlayer livePlayer) {
        // stopRecord does nothing if this window is not recording.
        stopRecord(livePlayer);
        if (livePlayer == this.ptzPlayer) {
            stopPtz();
        }
        if (livePlayer == this.zoomPlayer) {
            stopZoom();
        }
    }

    /**
     * The modes follow the selection: PTZ and zoom end on the old window.
     */
    final void onSelectedWindowChanged(LivePlayer livePlayer) {
        // Modes held by the newly selected window stay on.
        if (this.ptzPlayer != null && this.ptzPlayer != livePlayer) {
            stopPtz();
        }
        if (this.zoomPlayer != null && this.zoomPlayer != livePlayer) {
            stopZoom();
        }
        refreshControls(livePlayer);
    }
}
