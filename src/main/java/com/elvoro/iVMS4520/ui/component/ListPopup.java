/*
 * Bottom popup that lists string items under a title, with a footer button, and reports row
 * choices, footer clicks and dismissal to one ListPopupListener. The constructor builds the whole
 * view tree and the PopupWindow at once; show only displays it. Clicks reach the listener through
 * ListPopupClickListener (footer and per-row switch), ListPopupItemClickListener (row taps) and
 * ListPopupDismissListener, each of which reads the package-visible listener field, so setListener
 * should come before show.
 */
package com.elvoro.iVMS4520.ui.component;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.app.CustomApplication;
import com.elvoro.iVMS4520.ui.control.alarmhost.BypassAreaAdapter;

public final class ListPopup
{

    /**
     * Read directly by the three helper listeners; it stays null until setListener is called.
     */
    ListPopupListener listener;
    private final Context context;
    private View contentView;
    private Button footerButton;
    private ListView listView;
    private PopupWindow popupWindow;
    private final int selectedIndex;
    private final String title;
    private TextView titleView;
    private final String buttonText;
    private final String items[];

    public ListPopup(Context context, String title, String items[], String buttonText, int selectedIndex)
    {
        this.context = context;
        this.title = title;
        this.items = items;
        this.buttonText = buttonText;
        this.selectedIndex = selectedIndex;
        contentView = LayoutInflater.from(context).inflate(R.layout.popwindow_layout, null);
        titleView = (TextView)contentView.findViewById(R.id.top_name);
        listView = (ListView)contentView.findViewById(R.id.content_listview);
        footerButton = new Button(context);
        // This id lets ListPopupClickListener tell the footer apart from row switches, which share
        // the same click handler.
        footerButton.setId(R.id.foot_button);
        footerButton.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        footerButton.setHeight((int)context.getResources().getDimension(R.dimen.guide_menu_forth_offset_en));
        footerButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popwindow_button_selector));
        footerButton.setGravity(Gravity.CENTER);
        footerButton.setTextColor(context.getResources().getColor(R.color.bg_title_color));
        footerButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.common_textsize_middle_20sp));
        listView.addFooterView(footerButton);
        titleView.setText(title);
        footerButton.setText(buttonText);
        footerButton.setOnClickListener(new ListPopupClickListener(this));
        // The rows get their own ListPopupClickListener; a row view with id iv_switch_button must
        // carry its row index as an Integer tag.
        BypassAreaAdapter adapter = new BypassAreaAdapter(context, items, new ListPopupClickListener(this));
        adapter.setSelectedPosition(selectedIndex);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ListPopupItemClickListener(this));
        // Not focusable; the height set on the next line replaces this MATCH_PARENT height.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, false);
        // Integer math that multiplies first to get 80% of the screen height, e.g. 1920 * 8 / 10 =
        // 1536 px.
        popupWindow.setHeight(CustomApplication.getInstance().getDisplayInfo().getScreenHeight() * 8 / 10);
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        popupWindow.setOnDismissListener(new ListPopupDismissListener(this));
    }

    public final void dismiss()
    {
        if (popupWindow != null)
        {
            popupWindow.dismiss();
        }
    }

    public final void setListener(ListPopupListener listener)
    {
        this.listener = listener;
    }

    /**
     * Shows at the bottom of the window; gravity, x and y are not used.
     */
    public final void show(View view, int gravity, int x, int y)
    {
        if (popupWindow != null)
        {
            popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }



}
