/*
 * Shared holder for screen metrics and layout sizes. The constructor reads only density and width
 * from the display metrics. Every other size, including screen height, is 0 until some caller sets
 * it, so the getters only return what the setters last stored. isLandscape and isFullScreen
 * instead read the current orientation from the context on every call, so they follow rotations
 * without any setter being called.
 */
package com.elvoro.iVMS4520.app.component;

import android.content.Context;
import android.util.DisplayMetrics;

public final class DisplayInfo {
    private int cellWidth;
    private int cellHeight;
    private int padding;
    private int spacing;
    private int toolbarHeight;
    private int statusBarHeight;
    private int iconSize;
    private int iconHeight;
    private int rowCount;
    private int columnCount;
    private int screenWidth;
    private int screenHeight;
    private int contentTitleHeight;
    private int controlbarHeight;
    private int surfaceSpace;
    private int windowTextHeight;
    private int contentHeight;
    /**
     * Set from the display metrics at construction and replaceable through setDensity.
     */
    private float density;
    private boolean tablet;
    /**
     * Starts true and has no setter, so isRefreshEnabled always returns true.
     */
    private boolean refreshEnabled = true;
    /**
     * Kept so that isLandscape can read the live configuration rather than a stored value.
     */
    private Context context = null;

    public DisplayInfo(Context context) {
        this.context = context;
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        this.density = metrics.density;
        // Width in pixels for the orientation at construction time. It does not follow later
        // rotations unless setScreenWidth is called.
        this.screenWidth = metrics.widthPixels;
    }

    public final int getScreenWidth() {
        return this.screenWidth;
    }

    public final void setDensity(float density) {
        this.density = density;
    }

    public final void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public final void setTablet(boolean tablet) {
        this.tablet = tablet;
    }

    public final int getCellWidth() {
        return this.cellWidth;
    }

    public final void setCellWidth(int cellWidth) {
        this.cellWidth = cellWidth;
    }

    public final int getRowCount() {
        return this.rowCount;
    }

    public final void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public final int getColumnCount() {
        return this.columnCount;
    }

    public final void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }

    public final int getPadding() {
        return this.padding;
    }

    public final void setPadding(int padding) {
        this.padding = padding;
    }

    public final int getSpacing() {
        return this.spacing;
    }

    public final void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public final int getIconSize() {
        return this.iconSize;
    }

    public final void setIconHeight(int iconHeight) {
        this.iconHeight = iconHeight;
    }

    public final int getToolbarHeight() {
        return this.toolbarHeight;
    }

    public final void setIconSize(int iconSize) {
        this.iconSize = iconSize;
    }

    public final void setToolbarHeight(int toolbarHeight) {
        this.toolbarHeight = toolbarHeight;
    }

    public final boolean isTablet() {
        return this.tablet;
    }

    public final int getStatusBarHeight() {
        return this.statusBarHeight;
    }

    public final void setCellHeight(int cellHeight) {
        this.cellHeight = cellHeight;
    }

    public final void setStatusBarHeight(int statusBarHeight) {
        this.statusBarHeight = statusBarHeight;
    }

    public final boolean isLandscape() {
        boolean landscape = false;
        switch (this.context.getResources().getConfiguration().orientation) {
            // 2 is Configuration.ORIENTATION_LANDSCAPE. The case falls through to the default,
            // which returns the flag, so any other orientation gives false.
            case 2:
                landscape = true;
            default:
                return landscape;
        }
    }
    /**
     * Stays 0 until setScreenHeight is called, because the constructor does not read the height.
     */
    public final int getScreenHeight() {
        return this.screenHeight;
    }

    public final void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public final int getContentTitleHeight() {
        return this.contentTitleHeight;
    }

    public final void setContentTitleHeight(int contentTitleHeight) {
        this.contentTitleHeight = contentTitleHeight;
    }

    public final int getControlbarHeight() {
        return this.controlbarHeight;
    }

    public final void setControlbarHeight(int controlbarHeight) {
        this.controlbarHeight = controlbarHeight;
    }

    public final int getSurfaceSpace() {
        return this.surfaceSpace;
    }

    public final void setSurfaceSpace(int surfaceSpace) {
        this.surfaceSpace = surfaceSpace;
    }

    public final int getWindowTextHeight() {
        return this.windowTextHeight;
    }

    public final void setWindowTextHeight(int windowTextHeight) {
        this.windowTextHeight = windowTextHeight;
    }

    public final int getContentHeight() {
        return this.contentHeight;
    }

    public final void setContentHeight(int contentHeight) {
        this.contentHeight = contentHeight;
    }

    // The play screens go full screen in landscape.
    public final boolean isFullScreen() {
        // Follows the orientation at call time, not the stored sizes.
        return isLandscape();
    }

    /**
     * Returns the same stored value as getScreenWidth.
     */
    public final int getDisplayWidth() {
        return this.screenWidth;
    }

    /**
     * Returns the same stored value as getScreenHeight, so it is 0 until that value is set.
     */
    public final int getDisplayHeight() {
        return this.screenHeight;
    }

    // Whether a change of the content size relayouts the play windows.
    public final boolean isRefreshEnabled() {
        return this.refreshEnabled;
    }
}
