/*
 * Lists alarm areas with a switch image showing each area's bypass state. Rows are recycled
 * through a BypassViewHolder kept in the row tag. Each bind gives the switch the shared click
 * listener and stores the bound area as the switch's tag, so the listener can read which area was
 * tapped from the clicked view.
 */
package com.elvoro.iVMS4520.ui.control.alarmhost;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.entity.RecordPage;

import java.util.ArrayList;
import java.util.List;

/**
 * Alarm host bypass switch list adapter.
 */
public final class BypassSwitchAdapter extends BaseAdapter{

    private final Context context;

    private final OnClickListener clickListener;

    private List<RecordPage> entities;

    /**
     * A null list becomes an empty list so getCount returns 0; a non-null list is kept by
     * reference.
     */
    public BypassSwitchAdapter(Context context, List<RecordPage> list,OnClickListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
        this.entities = list;
        if(this.entities==null) {
            this.entities = new ArrayList<RecordPage>();
        }
    }

    private final RecordPage getEntity(int position) {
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
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {

        View itemView = convertView;

        BypassViewHolder holder;
        if (null == itemView) {

            holder = new BypassViewHolder(this);

            itemView = LayoutInflater.from(context).inflate(R.layout.alarmarea_bypass_item, parent, false);

            // get binding view
            holder.switchView = (ImageView) itemView.findViewById(R.id.iv_switch_bypass);
            holder.nameText = (TextView) itemView.findViewById(R.id.tv_area_name_bypass);
            holder.underline = itemView.findViewById(R.id.v_underline_bypass);

            itemView.setTag(holder);

        } else {

            holder = (BypassViewHolder) itemView.getTag();
        }

        RecordPage entity = getEntity(position);

        holder.nameText.setText(entity.getAreaName());

        // Only bypass status 1 shows the switch as on; 0 or any other value shows it off.
        if(entity.getBypassStatus()==1) {

            holder.switchView.setBackgroundResource(R.drawable.switch_on_btn);
        } else {

            holder.switchView.setBackgroundResource(R.drawable.switch_off_btn);
        }

        // Both are set on every bind because a recycled switch still carries the tag of the area
        // it showed before.
        holder.switchView.setOnClickListener(clickListener);
        holder.switchView.setTag(entity);

        return itemView;
    }
}
