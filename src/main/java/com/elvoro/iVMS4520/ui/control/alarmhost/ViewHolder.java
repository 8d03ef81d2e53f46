/*
 * Holds one bypass row's views for BypassAreaAdapter, stored as the row's tag so a recycled row
 * can skip findViewById.
 */
package com.elvoro.iVMS4520.ui.control.alarmhost;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class ViewHolder {
   final BypassAreaAdapter adapter;
   ImageView switchImage;
   TextView statusText;
   RelativeLayout itemLayout;
   TextView nameText;

   ViewHolder(BypassAreaAdapter adapter) {
      this.adapter = adapter;
   }
}
