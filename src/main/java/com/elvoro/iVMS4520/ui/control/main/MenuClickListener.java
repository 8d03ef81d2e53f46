/*
 * Toggles the sliding menu from the left button. When the pane is open, it restores the normal
 * icon, closes the pane and hides the overlay. When the pane is closed, it hides the soft
 * keyboard, sets the stay icon, opens the pane and shows a transparent overlay over the content.
 */
package com.elvoro.iVMS4520.ui.control.main;

import android.view.View;

import com.elvoro.iVMS4520.R;

// 功能菜单点击监听
final class MenuClickListener implements View.OnClickListener {
    final FragmentSwitcher switcher;

    MenuClickListener(FragmentSwitcher switcher) {
        this.switcher = switcher;
    }

    @Override
	public final void onClick(View view) {
        if (this.switcher.slidingPane.isOpen()) {
            switcher.slidingLeftButton.setImageResource(R.drawable.menu_selector);
            switcher.slidingPane.closePane();
            FragmentSwitcher.overlayLayout.setVisibility(View.GONE);
            return;
        }
        switcher.inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        switcher.slidingLeftButton.setImageResource(R.drawable.liveview_menu_btn_stay);
        switcher.slidingPane.openPane();
        FragmentSwitcher.overlayLayout.setBackgroundColor(switcher.host.getContext().getResources().getColor(R.color.transparent));
        FragmentSwitcher.overlayLayout.setVisibility(View.VISIBLE);
    }
}
