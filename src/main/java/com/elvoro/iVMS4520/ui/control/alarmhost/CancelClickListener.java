/*
 * Dismisses the fragment's bypass popup directly inside the click, while DismissClickListener
 * posts the dismissal through the handler instead.
 */
package com.elvoro.iVMS4520.ui.control.alarmhost;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
   final AlarmHostFragment fragment;

   CancelClickListener(AlarmHostFragment fragment) {
      this.fragment = fragment;
   }

   public final void onClick(View view) {
      this.fragment.bypassPopup.dismiss();
   }
}
