/*
 * Drives the playback title area: a portrait title row with a right-hand button, a landscape row
 * with a time label, and a delete image used during window drags. The constructor looks up every
 * view under the given root and wires the right button to a listener that opens the channel list.
 * Other playback classes call the setters as the toolbar action, orientation, drag state and
 * playback time change. Most setters first ask the application's display info whether the screen
 * is landscape, and then touch only the matching row.
 */
package com.elvoro.iVMS4520.ui.control.playback;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.common.util.time.DateFormatter;
import com.elvoro.iVMS4520.app.CustomApplication;
import com.elvoro.iVMS4520.ui.component.ToolbarActionType;
import com.elvoro.iVMS4520.ui.control.main.RootActivity;

import java.util.Date;

public final class PlaybackTitleBar {
    /**
     * Every id used in the constructor is looked up under this root. The right button must be
     * present there, since its click listener is set right away.
     */
    private View rootView;

    PlaybackFragment fragment;

    private FrameLayout titleFrame;

    private RelativeLayout titleLayout;

    private TextView titleText;

    /**
     * Package-visible so TitleRightClickListener can check that the clicked view is this button.
     */
    ImageView rightButton;

    private ImageView deleteImageView;

    private RelativeLayout landscapeTitleLayout;

    private TextView landscapeTitleText;

    private TextView landscapeTimeText;

    private View.OnClickListener rightButtonListener;

    public PlaybackTitleBar(PlaybackFragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;

        this.titleFrame = (FrameLayout) this.rootView.findViewById(R.id.playback_title_frame);
        this.titleLayout = (RelativeLayout) this.rootView.findViewById(R.id.playback_title_layout);
        this.titleText = (TextView) this.rootView.findViewById(R.id.playback_title);
        this.rightButton = (ImageView) this.rootView.findViewById(R.id.playback_right_button);

        this.landscapeTitleLayout = (RelativeLayout) this.rootView.findViewById(R.id.playback_title_layout_landscape);
        this.landscapeTitleText = (TextView) this.rootView.findViewById(R.id.playback_title_landscape);
        this.landscapeTimeText = (TextView) this.rootView.findViewById(R.id.playback_time_landscape);
        this.deleteImageView = (ImageView) this.rootView.findViewById(R.id.playback_delete_imageview);
        this.rightButtonListener = new TitleRightClickListener(this);
        this.rightButton.setOnClickListener(this.rightButtonListener);
    }

    /**
     * Shows the host's wrap layout again only in portrait, and only while the play-speed action is
     * not selected; otherwise the wrap layout keeps whatever visibility it had. Unlike
     * updateTitleForAction, the host activity is not checked for null here.
     */
    public final void showPlaybackButton() {
        if (!CustomApplication.getInstance().getDisplayInfo().isLandscape()
                && !(fragment.getToolbarController().getToolbar().isActionSelected(ToolbarActionType.PLAY_SPEED))) {
            RootActivity host = fragment.getRootActivity();
            FrameLayout wrapLayout = host.getWrapLayout();
            wrapLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Play speed and enlarge each get their own title, and any other action resets to the plain
     * playback title. In landscape only the landscape text changes and the method returns early,
     * so the wrap layout and right button keep their state. In portrait both are hidden for speed
     * and zoom and shown for any other action. A null host activity makes the whole call a no-op.
     */
    public final void updateTitleForAction(ToolbarActionType action) {
        RootActivity activity = fragment.getRootActivity();
        if (activity != null) {
            FrameLayout layout = activity.getWrapLayout();
            boolean isLandscape = CustomApplication.getInstance().getDisplayInfo().isLandscape();
            if (ToolbarActionType.PLAY_SPEED == action) {
                if (isLandscape) {
                    this.landscapeTitleText.setText(R.string.kPlaybackSpeed);
                    return;
                }
                layout.setVisibility(View.INVISIBLE);
                this.titleText.setText(R.string.kPlaybackSpeed);
                rightButton.setVisibility(View.INVISIBLE);
            } else if (ToolbarActionType.ENLARGE == action) {
                if (isLandscape) {
                    this.landscapeTitleText.setText(R.string.kDigitalZooming);
                    return;
                }
                layout.setVisibility(View.INVISIBLE);
                this.titleText.setText(R.string.kDigitalZooming);
                rightButton.setVisibility(View.INVISIBLE);
            } else {
                if (isLandscape) {
                    this.landscapeTitleText.setText(R.string.kPlayback);
                    return;
                }
                layout.setVisibility(View.VISIBLE);
                this.titleText.setText(R.string.kPlayback);
                rightButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Only the landscape time label is written; the portrait row has no time text.
     */
    public final void setTime(Date date) {
        String dateString = DateFormatter.format(date);
        this.landscapeTimeText.setText(dateString);
    }

    /**
     * In landscape the portrait title row is hidden whatever the flag, and only the delete image
     * toggles. In portrait the title row and the delete image swap, so exactly one of the two is
     * visible.
     */
    public final void setDeleteVisible(boolean isDeleteState) {
        if (CustomApplication.getInstance().getDisplayInfo().isLandscape()) {
            this.titleLayout.setVisibility(View.GONE);
            if (isDeleteState) {
                this.deleteImageView.setVisibility(View.VISIBLE);
            } else {
                this.deleteImageView.setVisibility(View.GONE);
            }
        } else {
            if (isDeleteState) {
                this.titleLayout.setVisibility(View.GONE);
                this.deleteImageView.setVisibility(View.VISIBLE);
            } else {
                this.titleLayout.setVisibility(View.VISIBLE);
                this.deleteImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * PlaybackWindowController reads this image in its constructor to use as its drag delete
     * target, so this title bar must be built before that controller.
     */
    public final ImageView getDeleteImageView() {
        return this.deleteImageView;
    }

    /**
     * Keeps the two title rows exclusive: one is visible while the other is GONE.
     */
    public final void setLandscapeTitleVisible(boolean landscape) {
        if (landscape) {
            this.titleLayout.setVisibility(View.GONE);
            this.landscapeTitleLayout.setVisibility(View.VISIBLE);
        } else {
            this.titleLayout.setVisibility(View.VISIBLE);
            this.landscapeTitleLayout.setVisibility(View.GONE);
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden frame gives up its space in the layout.
     */
    public final void setTitleFrameVisible(boolean enableTitleFrame) {
        if (enableTitleFrame) {
            this.titleFrame.setVisibility(View.VISIBLE);
        } else {
            this.titleFrame.setVisibility(View.GONE);
        }
    }
}
