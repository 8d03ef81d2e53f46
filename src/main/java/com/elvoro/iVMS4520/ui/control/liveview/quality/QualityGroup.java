/*
 * Immutable holder for one expandable group of the quality list: QualityListAdapter shows the
 * title and the current choice name on the group row and the items as its children, and type tells
 * which setting the group edits.
 */
package com.elvoro.iVMS4520.ui.control.liveview.quality;

import java.util.List;

/**
 * One setting: its title, the name of the current choice and the choices.
 */
public final class QualityGroup {
    private final String title;
    private final String currentItemName;
    private final QualityItemType type;
    /**
     * Kept as passed, not copied, so later changes to the caller's list change the adapter's child
     * count.
     */
    private final List<QualityItem> items;

    public QualityGroup(String title, String currentItemName, QualityItemType type, List<QualityItem> items) {
        this.title = title;
        this.currentItemName = currentItemName;
        this.type = type;
        this.items = items;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getCurrentItemName() {
        return this.currentItemName;
    }

    public final QualityItemType getType() {
        return this.type;
    }

    public final List<QualityItem> getItems() {
        return this.items;
    }
}
