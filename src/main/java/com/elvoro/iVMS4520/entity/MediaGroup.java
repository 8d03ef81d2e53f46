/*
 * Pairs a title with a list of MediaItemBase entries. The list is stored by reference, and
 * getItemCount throws NullPointerException if the group was built with null.
 */
package com.elvoro.iVMS4520.entity;

import java.util.List;

public final class MediaGroup {
	private String title;
	private List<MediaItemBase> items;

	public MediaGroup(String title, List<MediaItemBase> items) {
		this.title = title;
		this.items = items;
	}

	public final String getTitle() {
		return title;
	}

	public final List<MediaItemBase> getItems() {
		return items;
	}

	public final int getItemCount() {
		return items.size();
	}
}
