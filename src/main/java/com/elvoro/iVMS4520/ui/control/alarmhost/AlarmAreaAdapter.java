/*
 * Builds one row per alarm area, showing the area name, an icon picked from the area's detector
 * type code and a status dot whose colour follows a fixed priority among the alarm, fault, zone
 * type and bypass fields. Rows are recycled: a new row is inflated once, its child views are
 * cached in an AlarmAreaViewHolder stored as the row's tag, and every later call only rebinds
 * values. A recycled row keeps whatever the previous binding set, so each call resets the mask
 * before deciding whether to show it again.
 */
package com.elvoro.iVMS4520.ui.control.alarmhost;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.entity.RecordPage;

import java.util.ArrayList;
import java.util.List;

/**
 * alarm area list
 */
public final class AlarmAreaAdapter extends BaseAdapter{

    private final Context context;

    private List<RecordPage> entities;

    /**
     * A null list is replaced by an empty one, so getCount returns 0 and the adapter can be built
     * before any areas are loaded. A non-null list is held by reference, so later changes to it
     * show up once the adapter is notified.
     */
    public AlarmAreaAdapter(Context context, List<RecordPage> list) {
        this.context = context;
        this.entities = list;
        if(this.entities==null) {
            this.entities = new ArrayList<RecordPage>();
        }
    }

    /**
     * Positions come straight from the list view; a position outside 0 to getCount()-1 makes
     * List.get throw.
     */
    public final RecordPage getEntity(int position) {
        return  entities.get(position);
    }

    @Override
    public final int getCount() {
        return entities.size();
    }

    @Override
    public final Object getItem(int position) {
        return getEntity(position);
    }

    @Override
    public final long getItemId(int position) {
        // The row position doubles as its id, so ids shift when the list changes.
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {

        View itemView = convertView;

        AlarmAreaViewHolder holder;
        // A null convertView means no row is available for reuse, so the layout is inflated and
        // its views are looked up once here.
        if (null == itemView) {

            holder = new AlarmAreaViewHolder(this);

            itemView = LayoutInflater.from(context).inflate(R.layout.alarmarea_list_item, parent, false);

            // get binding view
            holder.typeIcon = ((ImageView) itemView.findViewById(R.id.iv_detector_type_alarmarea_item));
            holder.typeText = (TextView) itemView.findViewById(R.id.tv_detector_type_alarmarea_item);
            holder.statusDot = (ImageView) itemView.findViewById(R.id.iv_detector_status_alarmarea_item);
            holder.typeContainer = (FrameLayout) itemView.findViewById(R.id.fl_detector_type_alarmarea_item);
            holder.mask = (FrameLayout) itemView.findViewById(R.id.fl_mask);

            // Storing the holder as the tag lets the else branch skip the findViewById lookups
            // when a row is reused.
            itemView.setTag(holder);

        } else {

            holder = (AlarmAreaViewHolder) itemView.getTag();
        }

        RecordPage entity = getEntity(position);

        holder.typeText.setText(entity.getAreaName());

        // Each known detector code maps to its own drawable. Codes 9 and 12, and every code
        // outside 0 to 13, fall back to the same other_detector icon, so code 15 looks the same as
        // code 9.
        switch (entity.getDetectorType()) {

           case 0:
               holder.typeIcon.setBackgroundResource(R.drawable.panic_button);
               break;
           case 1:
               holder.typeIcon.setBackgroundResource(R.drawable.magnetic_contact);
               break;
           case 2:
               holder.typeIcon.setBackgroundResource(R.drawable.smoke_detector);
               break;
           case 3:
               holder.typeIcon.setBackgroundResource(R.drawable.active_infrared_detector);
               break;
           case 4:
               holder.typeIcon.setBackgroundResource(R.drawable.passive_infrared_detector);
               break;
           case 5:
               holder.typeIcon.setBackgroundResource(R.drawable.glass_break_detector);
               break;
           case 6:
               holder.typeIcon.setBackgroundResource(R.drawable.vibration_detector);
               break;
           case 7:
               holder.typeIcon.setBackgroundResource(R.drawable.dual_technology_pir_detector);
               break;
           case 8:
               holder.typeIcon.setBackgroundResource(R.drawable.triple_technology_pir_detector);
               break;
           case 9:
               holder.typeIcon.setBackgroundResource(R.drawable.other_detector);
               break;
           case 10:
               holder.typeIcon.setBackgroundResource(R.drawable.tempreture_detector);
               break;
           case 11:
               holder.typeIcon.setBackgroundResource(R.drawable.combustible_gas_detector);
               break;
           case 12:
               holder.typeIcon.setBackgroundResource(R.drawable.other_detector);
               break;
           case 13:
               holder.typeIcon.setBackgroundResource(R.drawable.control_switch);
               break;
           default:
               holder.typeIcon.setBackgroundResource(R.drawable.other_detector);
               break;
       }

        // Hides a mask left visible by an earlier area in this recycled row; only the zone type -1
        // branch below shows it again.
        if (holder.mask.getVisibility() == View.VISIBLE) {
            holder.mask.setVisibility(View.GONE);
        }

        // The checks nest, so the first match wins. Alarm status 1 gives red even when fault
        // status is also 1, fault status 1 gives yellow, zone type -1 gives gray plus the mask,
        // bypass status 1 gives gray without the mask, and anything else gives green.
        if(entity.getAlarmStatus()==1) {
            holder.statusDot.setBackgroundResource(R.drawable.alarm_area_dot_red);
        } else {

            if(entity.getFaultStatus()==1) {
                holder.statusDot.setBackgroundResource(R.drawable.alarm_area_dot_yellow);
            } else {

                if(entity.getZoneType()==-1) {
                    holder.statusDot.setBackgroundResource(R.drawable.alarm_area_dot_gray);
                    holder.mask.setVisibility(View.VISIBLE);
                } else {

	                if(entity.getBypassStatus()==1) {
	
	                    holder.statusDot.setBackgroundResource(R.drawable.alarm_area_dot_gray);
	                } else {
	
	                    holder.statusDot.setBackgroundResource(R.drawable.alarm_area_dot_green);
	                }
                }
            }
        }

        return itemView;
    }
}
