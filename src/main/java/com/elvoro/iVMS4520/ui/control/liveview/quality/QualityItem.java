/*
 * Holds one option of a quality group: its type, the index that ChildClickListener writes into the
 * settings when the option is tapped, the name shown in the list, and whether it is the current
 * choice.
 */
package com.elvoro.iVMS4520.ui.control.liveview.quality;

/**
 * @class QualityItem 
 * @brief 自定义码流参数
 */
public final class QualityItem {

    /** 码流参数类型 */
    private QualityItemType type;
    /** 子选项序号 */
    private int index = -1;
    /** 子选项名称 */
    private String name; 
    /** 标识是否被选择 */
    private boolean selected = false;

    /**
     * 构造函数
     * 
     * @param type
     *            码流参数类型
     */
    public QualityItem(QualityItemType type, int index, String name) {
        this.type = type;
        this.index = index;
        this.name = name;
    }

    /**
     * Items start unselected; buildGroups marks the one whose index matches the stored setting.
     */
    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final boolean isSelected() {
        return selected;
    }

    public final int getIndex() {
        return index;
    }

    public final String getName() {
        return name;
    }
}
