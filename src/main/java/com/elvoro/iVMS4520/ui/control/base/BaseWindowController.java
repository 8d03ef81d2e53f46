/*
 * Keeps windowList, one LivePlayer per window serial, in step with a WindowGroup: selection, mode
 * and drag-and-drop swaps go through here. selectWindow moves the selection flags and asks the
 * group to show the window. layoutWindows pushes the mode to the group and subscribes to its
 * selection so taps flow back into selectWindow. swapWindows exchanges two serials in the
 * containers, the list and PlaybackManager, then lays out again through endDrag.
 */
package com.elvoro.iVMS4520.ui.control.base;

import android.view.View;

import com.elvoro.iVMS4520.business.play.engine.ProgressEvent;
import com.elvoro.iVMS4520.manager.playback.PlaybackManager;
import com.elvoro.iVMS4520.ui.component.PageSelectedListener;
import com.elvoro.iVMS4520.ui.component.PlayItemContainer;
import com.elvoro.iVMS4520.ui.component.WindowGroup;
import com.elvoro.iVMS4520.ui.control.liveview.LivePlayer;
import com.elvoro.iVMS4520.ui.control.liveview.PlayState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The windows of a play screen: one LivePlayer per child of the window group, the index in
 * windowList being the window serial. It keeps the selected window, the window mode and whether
 * a window is being dragged.
 */
public abstract class BaseWindowController {

    public WindowGroup windowGroup;

    protected final List<LivePlayer> windowList = new ArrayList<LivePlayer>();

    public View deleteView;

    /**
     * Starts at 2, the same as the group's default, and is changed through WindowModeController.
     */
    public int windowMode = 2;

    /**
     * Set by beginDrag and cleared by endDrag; none of the code in this class reads it.
     */
    public boolean dragging = false;

    protected final boolean liveView;

    /**
     * Serial of the selected window; it must stay below windowList's size for the getters to work.
     */
    private int selectedIndex = 0;

    private final WindowModeController modeController = new WindowModeController(this);

    protected BaseWindowController(boolean liveView) {
        this.liveView = liveView;
    }

    public final LivePlayer getSelectedWindow() {
        // Returns null only when there are no windows.
        return windowList.isEmpty() ? null : windowList.get(selectedIndex);
    }

    public final LivePlayer getCurrentWindow() {
        return getSelectedWindow();
    }

    public final LivePlayer getCurrentPlayer() {
        return getSelectedWindow();
    }

    public final int getSelectedWindowIndex() {
        return selectedIndex;
    }

    public final int getCurrentIndex() {
        return selectedIndex;
    }

    public final List<LivePlayer> getWindowList() {
        return windowList;
    }

    public final List<LivePlayer> getPlayers() {
        return windowList;
    }

    public final WindowModeController getModeController() {
        return modeController;
    }

    public final int getPlayMode() {
        return windowMode;
    }

    /**
     * True while any window plays.
     */
    public final boolean isPlaying() {
        for (LivePlayer player : windowList) {
            if (player.getState() == PlayState.PLAYING) {
                return true;
            }
        }
        return false;
    }

    /**
     * Selects a window by serial: the old one hears it lost the selection, the new one that it
     * has it, and the group shows its page.
     */
    public void selectWindow(int index) {
        // The range check also guarantees a non-null old window below.
        if (index < 0 || index >= windowList.size()) {
            return;
        }
        LivePlayer old = getSelectedWindow();
        selectedIndex = index;
        LivePlayer player = windowList.get(index);
        // Clears the old window's flag only when the selection really changes.
        if (old != player) {
            old.setSelected(false);
        }
        // selectedIndex is already updated, so the group's onPageSelected callback sees the same
        // serial and does not call selectWindow again.
        windowGroup.selectWindow(player.getContainer());
        player.setSelected(true);
    }

    /**
     * Lays the windows out in the current mode, on the page of the selected window, and follows
     * the group's selection from then on.
     */
    public void layoutWindows(WindowGroup group, List<LivePlayer> players) {
        group.setWindowMode(windowMode);
        group.setOnWindowSelectedListener(new PageSelectedListener() {
            @Override
            public void onPageSelected(int serial) {
                // Ignoring the current serial stops the loop between this listener and
                // selectWindow above.
                if (serial != selectedIndex) {
                    selectWindow(serial);
                }
            }
        });
        if (!players.isEmpty()) {
            // Needs selectedIndex to be a valid index into players; the group then flips to that
            // window's page.
            group.selectWindow(players.get(selectedIndex).getContainer());
        }
        // Lays out again, so serials changed by a swap take effect as cell positions.
        group.requestLayout();
    }

    public void updateLayout(int currentIndex, List<LivePlayer> players) {
        // The index is not range-checked here; layoutWindows uses it directly.
        selectedIndex = currentIndex;
        layoutWindows(windowGroup, players);
    }

    public void beginDrag() {
        dragging = true;
    }

    public void endDrag(boolean restore) {
        dragging = false;
        if (restore) {
            // Restoring lays the windows out again so the grid matches the current serials.
            layoutWindows(windowGroup, windowList);
        }
    }

    /**
     * Swaps two windows' places; their channels change windows with them.
     */
    public void swapWindows(PlayItemContainer first, PlayItemContainer second) {
        // A drop on the same window or a null side changes nothing, but the drag still ends and
        // the layout is restored.
        if (first != null && second != null && first != second) {
            int firstSerial = first.getWindowSerial();
            int secondSerial = second.getWindowSerial();
            first.setWindowSerial(secondSerial);
            second.setWindowSerial(firstSerial);
            // Swapping the list entries keeps list index equal to window serial, and
            // PlaybackManager gets the same pair of serials.
            Collections.swap(windowList, firstSerial, secondSerial);
            PlaybackManager.getInstance().swapChannels(firstSerial, secondSerial);
            // The selection follows the moved window: if serial 0 was selected and is swapped with
            // 3, serial 3 becomes selected.
            if (selectedIndex == firstSerial) {
                selectedIndex = secondSerial;
            } else if (selectedIndex == secondSerial) {
                selectedIndex = firstSerial;
            }
        }
        endDrag(true);
    }

    public final LivePlayer findPlayer(ProgressEvent event) {
        for (LivePlayer player : windowList) {
            // Matched by surface identity, so only an event from one of these windows' surfaces
            // finds a player.
            if (player.getContainer().getSurfaceView() == event.getSurfaceView()) {
                return player;
            }
        }
        return null;
    }
}
