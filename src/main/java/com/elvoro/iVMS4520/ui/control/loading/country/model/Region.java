/*
 * Holds a region's display name and its list of City objects, and orders regions by Locale.CHINA
 * collation of their names, so a sorted list follows that locale's order.
 */
package com.elvoro.iVMS4520.ui.control.loading.country.model;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Locale;

// 区域
@SuppressWarnings("unchecked")
public final class Region implements Comparable {
    private String name = null; // 区域名称
    private int id = -1; // 区域ID 保留字段 暂时没用
    private ArrayList<City> cities = null; // 城市集合

    public Region(String name, int id, ArrayList<City> cities) {
        this.name = name;
        this.id = -1;
        this.cities = cities;
    }

    public final String getName() {
        return name;
    }

    /**
     * Returns the stored list itself, so callers see and share the same City objects.
     */
    public final ArrayList<City> getCities() {
        return this.cities;
    }

    @Override
	public final int compareTo(Object another) {
        Region other = (Region) another;
        // A null name makes this region compare lower than any other.
        if (this.name == null) {
            return -1;
        }
        return Collator.getInstance(Locale.CHINA).compare(this.name, other.name);
    }
}
