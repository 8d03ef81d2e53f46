package com.elvoro.iVMS4520.entity;

import java.util.List;

public final class DeviceGroup {
	private String title;
	private List<BaseDevice> items;

	/**
	 * The list is kept by reference, so later changes by the caller show through.
	 */
	public DeviceGroup(String title, List<BaseDevice> items) {
		this.title = title;
		this.items = items;
	}

	public final String getTitle() {
		return title;
	}

	public final List<BaseDevice> getItems() {
		return items;
	}

	public final int getItemCount() {
		// Fails when the group was built with a null list.
		return items.size();
	}
}
