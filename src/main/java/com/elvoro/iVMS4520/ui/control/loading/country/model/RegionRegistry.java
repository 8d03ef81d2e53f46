/*
 * Builds a process-wide singleton list of regions and their cities from nested typed-array
 * resources and sorts both levels. It also looks up a city or a region by city code and marks one
 * city as selected. The regions list doubles as the lock for loading, region lookup and selection.
 * loadRegions must run first; until then lookups return null and selection changes nothing.
 */
package com.elvoro.iVMS4520.ui.control.loading.country.model;

import android.content.Context;
import android.content.res.TypedArray;

import com.elvoro.iVMS4520.R;

import java.util.ArrayList;
import java.util.Collections;

public final class RegionRegistry {
	private static RegionRegistry instance = null;
	private final ArrayList<Region> regions = new ArrayList<Region>();

	private RegionRegistry() {
	}

	public static synchronized RegionRegistry getInstance() {
		if (instance == null) {
			instance = new RegionRegistry();
		}
		return instance;
	}

	// 根据城市ID获取城市
	public static City findCity(Region region, int cityId) {
		// Static and unlocked; returns the first city in this region with the code, or null if
		// none matches.
		for (City city : region.getCities()) {
			if (city.getCode() == cityId) {
				return city;
			}
		}
		return null;
	}

	// 根据城市ID获取区域
	public final Region findRegionByCity(int cityId) {
		synchronized (regions) {
			for (Region region : regions) {
				for (City city : region.getCities()) {
					if (city.getCode() == cityId) {
						return region;
					}
				}
			}

			return null;
		}
	}

	// 加载区域及城市
	public final void loadRegions(Context context) {
		synchronized (regions) {
			// Clearing first makes a repeated load replace the old regions instead of appending
			// duplicates.
			regions.clear();

			TypedArray regionArray = context.getResources().obtainTypedArray(
					R.array.hik_online_region);
			// 区域数量
			for (int i = 0; i < regionArray.length(); i++) {
				// Each region entry is itself a typed array: index 0 is a name string resource,
				// index 2 a string array of city names and index 3 an int array of city codes;
				// index 1 is not read.
				TypedArray regionEntry = context.getResources().obtainTypedArray(
						regionArray.getResourceId(i, -1));

				ArrayList<City> list = new ArrayList<City>();

				String name = context.getResources().getString(
						regionEntry.getResourceId(0, -1));

				String cityNames[] = context.getResources().getStringArray(
						regionEntry.getResourceId(2, -1));

				int cityCodes[] = context.getResources().getIntArray(
						regionEntry.getResourceId(3, -1));

				// 城市数量
				for (int j = 0; j < cityNames.length; j++) {
					list.add(new City(cityNames[j], -1, cityCodes[j]));
				}

				// 城市排序
				Collections.sort(list);
				Region region = new Region(name, -1, list);
				regions.add(region);
			}

			// 区域排序
			Collections.sort(regions);
		}
	}

	public final ArrayList<Region> getRegions() {
		synchronized (regions) {
			// The lock covers only the return; callers get the live list, not a copy.
			return regions;
		}
	}

	// 选择城市
	public final void selectCity(int cityId) {
		// Every city is visited, so a previous selection is cleared; a code that matches no city
		// leaves all cities unselected.
		synchronized (regions) {
			for (Region region : regions) {
				for (City city : region.getCities()) {
					if (city.getCode() == cityId) {
						city.setSelected(true);
					} else {
						city.setSelected(false);
					}
				}
			}
		}
	}
}
