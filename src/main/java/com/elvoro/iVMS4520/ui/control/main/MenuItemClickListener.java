/*
 * Passes the clicked row position straight to FragmentSwitcher.switchTo, so the menu rows must be
 * in the same order as the switcher's tabs.
 */
package com.elvoro.iVMS4520.ui.control.main;

import android.view.View;
import android.widget.AdapterView;

/**
 * A menu row switches to the tab of the same number.
 */
final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final FragmentSwitcher switcher;

    MenuItemClickListener(FragmentSwitcher switcher) {
        this.switcher = switcher;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.switcher.switchTo(position);
    }
}
