/*
 * Holds two item lists. The shown items each get a ToolbarItemLayout in a horizontal row inside
 * the scroll view; the other list has no views. Setters update items in both lists by action type,
 * along with the matching button, while getters read only the shown list. All buttons share one
 * click listener, and scroll changes go to one listener as position and range.
 */
package com.elvoro.iVMS4520.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of action buttons, one ToolbarItemLayout per item, scrolling sideways when there are more
 * than MAX_ITEM_COUNT. The other orientation's items are kept in step with the shown ones.
 */
public final class Toolbar extends HorizontalScrollView {
    public static int MAX_ITEM_COUNT = 5;
    /**
     * Only setOnItemClickListener adds to it, and it skips null and duplicates.
     */
    final ArrayList<OnToolbarItemClickListener> itemClickListeners = new ArrayList<>();
    private final LinearLayout row;
    /**
     * One instance serves every button.
     */
    private final ToolbarItemClickListener clickListener = new ToolbarItemClickListener(this);
    private List<ToolbarItemData> items = new ArrayList<>();
    private List<ToolbarItemData> otherItems = new ArrayList<>();
    /**
     * Same order as the shown items. getItemView and refresh walk this list.
     */
    private final ArrayList<ToolbarItemLayout> layouts = new ArrayList<>();
    private ScrollListener scrollListener = null;

    public Toolbar(Context context) {
        this(context, null);
    }

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        this.row = new LinearLayout(context);
        this.row.setOrientation(LinearLayout.HORIZONTAL);
        addView(this.row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The shown list is kept by reference, so later changes to it reach the setters and getters
     * but add no buttons. A null other list becomes an empty one.
     */
    public final void setItems(List<ToolbarItemData> shown, List<ToolbarItemData> other, int itemWidth) {
        this.items = shown;
        this.otherItems = other != null ? other : new ArrayList<ToolbarItemData>();
        // Old buttons are dropped first, so a repeat call replaces the row rather than appending
        // to it.
        this.row.removeAllViews();
        this.layouts.clear();
        for (ToolbarItemData data : shown) {
            ToolbarItemLayout layout = new ToolbarItemLayout(this, getContext());
            layout.addItem(data);
            layout.getActionImageButton().setOnClickListener(this.clickListener);
            // Every item gets the same width. When the items are wider in total than the view, the
            // row is too, and it scrolls.
            this.row.addView(layout, new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT));
            this.layouts.add(layout);
        }
    }

    /**
     * Adds a listener; every listener hears every item click.
     */
    public final void setOnItemClickListener(OnToolbarItemClickListener listener) {
        if (listener != null && !this.itemClickListeners.contains(listener)) {
            this.itemClickListeners.add(listener);
        }
    }

    public final void setActionListener(OnToolbarItemClickListener listener) {
        setOnItemClickListener(listener);
    }

    public final void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    private ToolbarItemData find(List<ToolbarItemData> list, ToolbarActionType type) {
        for (ToolbarItemData data : list) {
            // If a list holds duplicates, the first item of that type wins.
            if (data.getType() == type) {
                return data;
            }
        }
        return null;
    }

    /**
     * The other list is updated even when the type is not in the shown list.
     */
    public final void setItemSelected(ToolbarActionType type, boolean selected) {
        ToolbarItemData other = find(this.otherItems, type);
        if (other != null) {
            other.setSelected(selected);
        }
        ToolbarItemData data = find(this.items, type);
        if (data != null) {
            data.setSelected(selected);
            View button = getItemView(type);
            if (button != null) {
                button.setSelected(selected);
            }
        }
    }

    /**
     * Checked and selected are the same flag here.
     */
    public final void setChecked(ToolbarActionType type, boolean checked) {
        setItemSelected(type, checked);
    }

    public final boolean isItemSelected(ToolbarActionType type) {
        // Reads only the shown list, so a type found only in the other list reports false.
        ToolbarItemData data = find(this.items, type);
        return data != null && data.isSelected();
    }

    public final boolean isActionSelected(ToolbarActionType type) {
        return isItemSelected(type);
    }

    public final void setItemEnabled(ToolbarActionType type, boolean enabled) {
        ToolbarItemData other = find(this.otherItems, type);
        if (other != null) {
            other.setEnabled(enabled);
        }
        ToolbarItemData data = find(this.items, type);
        if (data != null) {
            data.setEnabled(enabled);
            View button = getItemView(type);
            if (button != null) {
                button.setEnabled(enabled);
            }
        }
    }

    /**
     * Overloads View.setEnabled(boolean) with a per-item version and leaves the toolbar's own
     * enabled state untouched.
     */
    public final void setEnabled(ToolbarActionType type, boolean enabled) {
        setItemEnabled(type, enabled);
    }

    public final boolean isItemEnabled(ToolbarActionType type) {
        ToolbarItemData data = find(this.items, type);
        return data != null && data.isEnabled();
    }

    /**
     * The button of the item, null when the toolbar does not show it.
     */
    public final View getItemView(ToolbarActionType type) {
        // Matches on the data each button holds, so it reflects the buttons built by the last
        // setItems call.
        for (ToolbarItemLayout layout : this.layouts) {
            ToolbarImageButton button = layout.getActionImageButton();
            if (button.getItemData().getType() == type) {
                return button;
            }
        }
        return null;
    }

    /**
     * Applies the items' icons and flags to their buttons again.
     */
    public final void refresh() {
        for (ToolbarItemLayout layout : this.layouts) {
            ToolbarImageButton button = layout.getActionImageButton();
            ToolbarItemData data = button.getItemData();
            // The icon is reapplied from the data, so a changed icon resource shows after this
            // call.
            button.setBackgroundResource(data.getIconRes());
            button.setSelected(data.isSelected());
            button.setEnabled(data.isEnabled());
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // range is how far the row can scroll: a 600-pixel row in a 400-pixel view gives 200.
        // Nothing is reported when the row fits.
        int range = this.row.getWidth() - getWidth();
        if (this.scrollListener != null && range > 0) {
            // Capped so the reported position never exceeds range.
            this.scrollListener.onScroll(Math.min(l, range), range);
        }
    }
}
