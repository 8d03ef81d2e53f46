/*
 * Holds one city's display name, numeric code and selection flag, and defines the sort order for
 * cities: five listed codes sort after all other cities, and the rest are ordered by Locale.CHINA
 * collation of their names.
 */
package com.elvoro.iVMS4520.ui.control.loading.country.model;

import java.text.Collator;
import java.util.Locale;

// 城市
@SuppressWarnings("unchecked")
public final class City implements Comparable {
    private String name = null;// 城市名称
    private int id = -1;// 城市ID 保留字段 暂时没用
    private int code = -1;// 城市编码
    private boolean selected = false;// 是否选中

    public City(String name, int id, int code) {
        this.name = name;
        this.id = -1;
        this.code = code;
    }

    public final String getName() {
        return this.name;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final int getCode() {
        return this.code;
    }

    public final boolean isSelected() {
        return this.selected;
    }

    @Override
	public final int compareTo(Object another) {
        int result = -1;
        City other = (City) another;
        // A null name makes this city compare lower than any other city, before any code is
        // checked.
        if (this.name == null) {
            return result;
        }

        // A city with one of these five codes compares greater, so Collections.sort moves it after
        // the others; e.g. code 143 against any unlisted code yields 1.
        if (this.code == 143 || this.code == 249 || this.code == 324 || this.code == 452 || this.code == 511) {
            result = 1;
        } else if (other.code == 143 || other.code == 249 || other.code == 324
                || other.code == 452 || other.code == 511) {
            result = -1;
        } else {
            // The Locale.CHINA collator orders names by that locale's rules rather than by raw
            // char values.
            result = Collator.getInstance(Locale.CHINA).compare(this.name,
                    other.name);
        }
        return result;
    }
}
