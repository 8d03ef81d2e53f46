/*
 * Title and icon are fixed; only the selected flag changes, and MenuAdapter reads it to highlight
 * the row.
 */
package com.elvoro.iVMS4520.ui.control.main;

/**
 * One entry of the sliding menu.
 */
final class MenuItem {
    final String title;
    final int iconRes;
    boolean selected;

    MenuItem(String title, int iconRes, boolean selected) {
        this.title = title;
        this.iconRes = iconRes;
        this.selected = selected;
    }

    final void setSelected(boolean selected) {
        this.selected = selected;
    }
}
