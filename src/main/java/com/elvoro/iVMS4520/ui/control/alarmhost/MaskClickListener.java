/*
 * Closes the fragment's bypass popup when its mask view is tapped.
 */
package com.elvoro.iVMS4520.ui.control.alarmhost;

import android.view.View;

final class MaskClickListener implements View.OnClickListener {
   final AlarmHostFragment fragment;

   MaskClickListener(AlarmHostFragment fragment) {
      this.fragment = fragment;
   }

   /**
    * A tap on the mask closes the bypass popup; PopupDismissListener then hides the mask.
    */
   public final void onClick(View view) {
      this.fragment.bypassPopup.dismiss();
   }
}
