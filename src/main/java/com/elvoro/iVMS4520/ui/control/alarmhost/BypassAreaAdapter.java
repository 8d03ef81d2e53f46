/*
 * List adapter with one row per area name, each row with a switch image, which shows pressed for
 * the row at selectedPosition. Every switch image carries the shared click listener and its row
 * position as an Integer tag, so one listener can tell which row was tapped. Rows are recycled
 * through ViewHolder objects stored as view tags.
 */
package com.elvoro.iVMS4520.ui.control.alarmhost;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvoro.iVMS4520.R;

public final class BypassAreaAdapter extends BaseAdapter {
   private final Context context;
   private final String[] areaNames;
   /**
    * Defaults to 0, so the first row shows pressed until setSelectedPosition is called. A value
    * outside 0 to count-1 leaves every row unpressed.
    */
   private int selectedPosition;
   private final View.OnClickListener switchClickListener;

   public BypassAreaAdapter(Context context, String[] areaNames, View.OnClickListener switchClickListener) {
      this.context = context;
      this.areaNames = areaNames;
      this.switchClickListener = switchClickListener;
   }

   public final void setSelectedPosition(int position) {
      this.selectedPosition = position;
      // Makes the list rebind its visible rows, so the pressed state moves to the new position.
      this.notifyDataSetChanged();
   }

   public final int getCount() {
      // The count is the length of the array given to the constructor; an empty array gives an
      // empty list.
      return this.areaNames.length;
   }

   public final Object getItem(int position) {
      return this.areaNames[position];
   }

   public final long getItemId(int position) {
      return position;
   }

   public final View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder holder;
      if(convertView == null) {
         holder = new ViewHolder(this);
         convertView = LayoutInflater.from(this.context).inflate(R.layout.alarmarea_bypass_item, parent, false);
         holder.itemLayout = (RelativeLayout)convertView.findViewById(R.id.alarmarea_rl_id);
         // The bypass widgets are hidden and the switch
         // widgets shown once per inflated row, and recycled rows keep that layout.
         convertView.findViewById(R.id.iv_switch_bypass).setVisibility(View.GONE);
         convertView.findViewById(R.id.tv_area_name_bypass).setVisibility(View.GONE);
         holder.switchImage = (ImageView)convertView.findViewById(R.id.iv_switch_button);
         holder.switchImage.setVisibility(View.VISIBLE);
         holder.statusText = (TextView)convertView.findViewById(R.id.tv_area_name_switch);
         holder.statusText.setVisibility(View.VISIBLE);
         holder.nameText = (TextView)convertView.findViewById(R.id.tv_area_name_switch);
         convertView.setTag(holder);
      } else {
         holder = (ViewHolder)convertView.getTag();
      }

      String areaName = this.areaNames[position];
      // The pressed state is set in both branches on every bind, so a recycled row never keeps
      // another row's state.
      if(position == this.selectedPosition) {
         holder.switchImage.setPressed(true);
      } else {
         holder.switchImage.setPressed(false);
      }

      holder.nameText.setText(areaName);
      holder.switchImage.setOnClickListener(this.switchClickListener);
      // The tag is reset on every bind, because a recycled view may still carry the position of
      // the row it showed before.
      holder.switchImage.setTag(Integer.valueOf(position));
      return convertView;
   }
}
