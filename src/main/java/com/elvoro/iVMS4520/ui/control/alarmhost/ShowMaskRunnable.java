package com.elvoro.iVMS4520.ui.control.alarmhost;

import android.view.View;

final class ShowMaskRunnable implements Runnable {
   final AlarmHostHandler handler;

   ShowMaskRunnable(AlarmHostHandler handler) {
      this.handler = handler;
   }

   public final void run() {
      this.handler.fragment.maskView.setVisibility(View.VISIBLE);
   }
}
