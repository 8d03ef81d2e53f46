package com.elvoro.iVMS4520.ui.control.alarmhost;

import android.view.View;
import android.widget.AdapterView;

import com.elvoro.iVMS4520.entity.RecordPage;

final class AlarmAreaItemClickListener implements AdapterView.OnItemClickListener {
   final AlarmHostFragment fragment;

   AlarmAreaItemClickListener(AlarmHostFragment fragment) {
      this.fragment = fragment;
   }

   /**
    * Opens the status screen for the tapped area, passing the host's user id and the area's index
    * rather than the entity itself.
    */
   public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      RecordPage area = this.fragment.alarmAreaAdapter.getEntity(position);
      this.fragment.startActivityWithExtras(this.fragment.context, AlarmAreaStatusActivity.class, "deviceuserid", Integer.valueOf(this.fragment.currentSubSystemId), "selectedalarmarea", Integer.valueOf(area.getIndex()), Integer.valueOf(21));
   }
}
