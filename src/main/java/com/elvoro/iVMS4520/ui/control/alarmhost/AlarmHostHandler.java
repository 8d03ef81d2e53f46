package com.elvoro.iVMS4520.ui.control.alarmhost;

import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.ViewGroup;


public final class AlarmHostHandler extends Handler {
   final AlarmHostFragment fragment;

   public AlarmHostHandler(AlarmHostFragment fragment) {
      this.fragment = fragment;
   }

   /**
    * refresh() runs for every message; what 0 (after a command) also redraws the status and zones.
    */
   public final void handleMessage(Message message) {
      this.fragment.refresh();
      switch(message.what) {
      case 0:
         this.fragment.refreshAlarmHost();
         break;
      case 1:
      case 3:
         this.fragment.loadSubSystems();
         break;
      case 2:
         if(this.fragment.bypassPopup != null) {
            // limit the popup to 80% of the screen height when many areas are listed
            if(this.fragment.alarmAreas.size() > 8) {
               int screenHeight = this.fragment.context.getResources().getDisplayMetrics().heightPixels;
               // On a 1920 px screen this gives 1920 * 8 / 10 = 1536 px; multiplying before
               // dividing keeps the integer division from losing more.
               this.fragment.bypassPopup.setHeight(screenHeight * 8 / 10);
            } else {
               this.fragment.bypassPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            this.fragment.bypassPopup.showAtLocation(this.fragment.rootView, Gravity.BOTTOM, 0, 0);
         }

         // Posted even when bypassPopup is null, so the mask can appear without a popup.
         this.fragment.handler.postDelayed(new ShowPopupRunnable(this), 200L);
         break;
      default:
      }
   }
}
