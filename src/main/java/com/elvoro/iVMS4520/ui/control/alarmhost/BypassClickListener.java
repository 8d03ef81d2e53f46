/*
 * Handles taps in the bypass popup. A bypass switch starts a task for the matching alarm area. The
 * cancel control posts a popup dismissal to the fragment's handler.
 */
package com.elvoro.iVMS4520.ui.control.alarmhost;

import android.view.View;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.entity.RecordPage;

import java.util.Iterator;

final class BypassClickListener implements View.OnClickListener {
   final AlarmHostFragment fragment;

   BypassClickListener(AlarmHostFragment fragment) {
      this.fragment = fragment;
   }

   public final void onClick(View view) {
      switch(view.getId()) {
      case R.id.iv_switch_bypass:
         // The tag must be a RecordPage. The loop looks for the fragment's area with the same
         // index; if none matches, the tap is ignored.
         RecordPage tagArea = (RecordPage)view.getTag();
         Iterator iterator = this.fragment.alarmAreas.iterator();

         RecordPage area;
         do {
            if(!iterator.hasNext()) {
               return;
            }

            area = (RecordPage)iterator.next();
         } while(area.getIndex() != tagArea.getIndex());

         // A status of 0 starts BypassEnableTask and any other value starts DisarmAreaTask, each
         // given the list's area object.
         if(tagArea.getBypassStatus() == 0) {
            new BypassEnableTask(this.fragment, this.fragment.context, this.fragment.hostUserId, area).execute(new Void[]{null, null, null});
         } else {
            new DisarmAreaTask(this.fragment, this.fragment.context, this.fragment.hostUserId, area).execute(new Void[]{null, null, null});
         }
         break;
      case R.id.bypass_alarmarea_cancel:
         this.fragment.handler.post(new BypassCancelRunnable(this));
      }

   }
}
