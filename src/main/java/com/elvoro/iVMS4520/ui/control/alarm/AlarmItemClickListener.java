/*
 * Item-click handler that marks a tapped alarm as finished.
 */
package com.elvoro.iVMS4520.ui.control.alarm;

import android.view.View;
import android.widget.AdapterView;

import com.elvoro.iVMS4520.entity.DownloadTask;

final class AlarmItemClickListener implements AdapterView.OnItemClickListener {
    final AlarmFragment fragment;

    AlarmItemClickListener(AlarmFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        DownloadTask task = fragment.adapter.getAlarm(position);
        // Only an unfinished alarm changes, and the adapter is then notified so its row redraws.
        // Tapping an already finished alarm does nothing.
        if(!task.isFinished()){
            task.markFinished(true);
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
