/*
 * Posts a DismissRunnable to the fragment's handler, so the bypass popup closes after this click
 * returns.
 */
package com.elvoro.iVMS4520.ui.control.alarmhost;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
   final AlarmHostFragment fragment;

   DismissClickListener(AlarmHostFragment fragment) {
      this.fragment = fragment;
   }

   public final void onClick(View view) {
      this.fragment.handler.post(new DismissRunnable(this));
   }
}
