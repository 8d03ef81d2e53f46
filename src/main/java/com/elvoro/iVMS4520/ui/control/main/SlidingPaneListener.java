/*
 * Reacts to the pane opening or closing by swapping the menu button image, showing or hiding the
 * static overlay, and enabling the menu list only while the pane is open.
 */
package com.elvoro.iVMS4520.ui.control.main;

import android.view.View;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.ui.component.SlidingPaneLayout;

/**
 * Keeps the menu button icon, the overlay and the menu list in step with the pane.
 */
final class SlidingPaneListener implements SlidingPaneLayout.PanelSlideListener {
    final FragmentSwitcher switcher;

    SlidingPaneListener(FragmentSwitcher switcher) {
        this.switcher = switcher;
    }

    /**
     * Slide progress is ignored; the views change only when the pane is fully open or fully
     * closed.
     */
    @Override
    public final void onPanelSlide(View panel, float slideOffset) {
    }

    @Override
    public final void onPanelOpened(View panel) {
        this.switcher.slidingLeftButton.setImageResource(R.drawable.liveview_menu_btn_stay);
        FragmentSwitcher.overlayLayout.setVisibility(View.VISIBLE);
        this.switcher.menuList.setEnabled(true);
    }

    @Override
    public final void onPanelClosed(View panel) {
        this.switcher.slidingLeftButton.setImageResource(R.drawable.menu_selector);
        FragmentSwitcher.overlayLayout.setVisibility(View.GONE);
        // With the list disabled, a closed menu takes no row clicks.
        this.switcher.menuList.setEnabled(false);
    }
}
