/*
 * Posted by DismissClickListener; when the handler runs it, the fragment's bypass popup is
 * dismissed.
 */
package com.elvoro.iVMS4520.ui.control.alarmhost;

final class DismissRunnable implements Runnable {
   final DismissClickListener listener;

   DismissRunnable(DismissClickListener listener) {
      this.listener = listener;
   }

   public final void run() {
      this.listener.fragment.bypassPopup.dismiss();
   }
}
