/*
 * Ties the time bar view to playback. Taps and date picks go to TimeBarSeekCallback, and player
 * progress arrives through PlaybackProgressListener. Both end in the shared date field, which is
 * shown on the bar and in the title bar. TimeBarTouchListener handles the bar's touches. timeBar,
 * fragment and date are package-visible because those helper classes read them directly.
 */
package com.elvoro.iVMS4520.ui.control.playback;

import android.os.Handler;
import android.widget.FrameLayout;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.business.play.engine.PlaybackProgressCallback;
import com.elvoro.iVMS4520.business.play.manager.PlayerManager;
import com.elvoro.iVMS4520.entity.TimeRange;
import com.elvoro.iVMS4520.ui.component.DateSelectListener;
import com.elvoro.iVMS4520.ui.component.TimeBar;
import com.elvoro.iVMS4520.ui.control.util.TimeRangeUtil;

import java.util.Date;
import java.util.List;

public final class PlaybackTimeBarController {
    private Handler handler;
    TimeBar timeBar;
    PlaybackFragment fragment;
    /**
     * One Date is reused for every update and shared with the seek callback. setTime changes it in
     * place.
     */
    Date date = new Date();
    
    private DateSelectListener seekCallback;
    private FrameLayout container;
    private PlaybackProgressCallback progressListener;

    /**
     * The container must be the inflated time bar layout that holds playback_timebar. The handler
     * is taken from the fragment, and creating this controller registers its progress listener on
     * the preview player manager.
     */
    public PlaybackTimeBarController(PlaybackFragment fragment,
            FrameLayout container) {
        this.fragment = fragment;
        this.handler = this.fragment.getHandler();
        this.container = container;
        this.timeBar = (TimeBar) this.container
                .findViewById(R.id.playback_timebar);
        
        this.seekCallback = new TimeBarSeekCallback(this);
        this.progressListener = new PlaybackProgressListener(this);
        this.timeBar.setTimeBarCallback(this.seekCallback);
        this.timeBar.setOnTouchListener(new TimeBarTouchListener(this));
        // The progress listener is registered with the preview player manager. The fragment clears
        // it in refresh and onDestroy.
        PlayerManager.getPreviewInstance().setProgressListener(this.progressListener);
    }
    
    /**
     * Moves the bar and title to the start of the search range, the first of TimeRangeUtil's start
     * and end calendars. It uses initTime rather than setCurrentTime.
     */
    public final void syncToRecordStart() {
        this.date.setTime(TimeRangeUtil.getStartEndCalendars()[0]
                .getTimeInMillis());
        this.timeBar.initTime(this.date);
        this.fragment.getTopController().setTime(this.date);
    }
    
    // A window that stops leaves no records on the bar.
    public final void clear() {
        setRecords(null);
    }

    // An idle window shows the bar empty at the start of the search range.
    public final void reset() {
        setRecords(null);
        syncToRecordStart();
    }

    public final void setRecords(List<TimeRange> records){
        timeBar.setRecordList(records);
    }
    
    /**
     * Chooses the container background for full screen or portrait and passes the mode on to the
     * bar.
     */
    public final void setLandscape(boolean fullscreen){
        if(fullscreen){
            container
                    .setBackgroundResource(R.drawable.toolbar_landscape_bg);
        }else{
            container.setBackgroundResource(R.drawable.list_under_bar);
        }
        timeBar.setLandscape(fullscreen);
    }
    
    /**
     * Takes epoch milliseconds from progress events and shows them on both the bar and the title.
     */
    public final void updateTime(long timeInMillis) {
        this.date.setTime(timeInMillis);
        this.timeBar.setCurrentTime(this.date);
        this.fragment.getTopController().setTime(this.date);
    }
}
