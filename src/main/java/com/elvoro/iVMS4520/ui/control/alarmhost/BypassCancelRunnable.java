/*
 * Dismisses the fragment's bypass popup; BypassClickListener posts it to the handler when cancel
 * is tapped.
 */
package com.elvoro.iVMS4520.ui.control.alarmhost;

final class BypassCancelRunnable implements Runnable {
   final BypassClickListener listener;

   BypassCancelRunnable(BypassClickListener listener) {
      this.listener = listener;
   }

   public final void run() {
      this.listener.fragment.bypassPopup.dismiss();
   }
}
