package com.elvoro.iVMS4520.ui.control.alarmhost;

import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissListener implements PopupWindow.OnDismissListener {
   final AlarmHostFragment fragment;

   PopupDismissListener(AlarmHostFragment fragment) {
      this.fragment = fragment;
   }

   /**
    * Hides the mask on every close, whichever path dismissed the popup.
    */
   public final void onDismiss() {
      this.fragment.maskView.setVisibility(View.GONE);
   }
}
