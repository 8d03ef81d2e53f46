/*
 * Makes the fragment's mask view visible. AlarmHostHandler posts this 200 ms after it handles
 * message 2.
 */
package com.elvoro.iVMS4520.ui.control.alarmhost;

import android.view.View;

final class ShowPopupRunnable implements Runnable {
   final AlarmHostHandler handler;

   ShowPopupRunnable(AlarmHostHandler handler) {
      this.handler = handler;
   }

   public final void run() {
      this.handler.fragment.maskView.setVisibility(View.VISIBLE);
   }
}
