/*
 * A named group of ScheduleItem entries that converts to and from a NamedItem by id and name.
 * Items come in two kinds, told apart by item type. Type 0 items are keyed by timestamp, channel
 * number and mode; type 1 items are keyed by name and mode. addItem refuses a duplicate of either
 * kind. The removal methods collect matches first and remove them afterwards, so the list is never
 * changed while it is being iterated. The list itself has no locking.
 */
package com.elvoro.iVMS4520.entity;

import com.elvoro.iVMS4520.database.model.NamedItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

public final class ScheduleGroup {
	private long groupId = -1L;
	private String groupName = "";
	private ArrayList<ScheduleItem> items = new ArrayList<ScheduleItem>();

	public ScheduleGroup(NamedItem namedItem) {
		// The item list is still empty here, so setGroupId only sets the group id.
		setGroupId(namedItem.getId());
		this.groupName = namedItem.getName();
	}

	public ScheduleGroup(String groupName, long groupId) {
		this.groupName = groupName;
		this.groupId = groupId;
	}

	public final long getGroupId() {
		return groupId;
	}

	// Also propagates the new id to every item of the group.
	public final void setGroupId(long groupId) {
		this.groupId = groupId;
		ScheduleItem scheduleItem;
		// The update runs in the for header after each fetch, so every current item gets the group
		// id as its id. Items added later keep their own id until the next call.
		for (Iterator<ScheduleItem> iterator = items.iterator(); iterator
				.hasNext(); scheduleItem.setItemId(this.groupId))
			scheduleItem = (ScheduleItem) iterator.next();

	}

	public final void removeItemsByName(String name) {
		Vector<ScheduleItem> vector = new Vector<ScheduleItem>();
		ScheduleItem scheduleItem;
		for (Iterator<ScheduleItem> iterator = items.iterator(); iterator
				.hasNext();) {
			scheduleItem = (ScheduleItem) iterator.next();
			// A type 1 item with a null name throws NullPointerException here.
			if (scheduleItem.getItemType() == 1
					&& scheduleItem.getItemName().equals(name))
				vector.add(scheduleItem);
		}

		// ScheduleItem does not override equals, so removeAll drops exactly the collected
		// instances.
		items.removeAll(vector);
	}

	// Adds the item unless an equal one is already present; returns whether it was added.
	public final boolean addItem(ScheduleItem scheduleItem) {
		// The loop stops at the first existing item that matches. Each pass recomputes duplicate,
		// so only the last item examined decides the result. Example: adding type 0, timestamp 10,
		// channel 2, mode 1 next to an item with those same four values stops there and returns
		// false. A null item returns false without scanning.
		boolean duplicate = false;
		if (scheduleItem != null) {
			Iterator<ScheduleItem> iterator = items.iterator();

			do {
				if (!iterator.hasNext())
					break;
				ScheduleItem existing = (ScheduleItem) iterator.next();
				// Items of different types never match. An existing item whose type is neither 0
				// nor 1 never counts as a duplicate.
				if (existing.getItemType() == 0) {
					if (existing.getItemType() == scheduleItem
							.getItemType()
							&& existing.getTimestamp() == scheduleItem
									.getTimestamp()
							&& existing.getChannelNo() == scheduleItem
									.getChannelNo()
							&& existing.getMode() == scheduleItem.getMode())
						duplicate = true;
					else
						duplicate = false;

				} else if (1 == existing.getItemType()
						&& existing.getItemType() == scheduleItem
								.getItemType()
						&& existing.getItemName().equals(
								scheduleItem.getItemName())
						&& existing.getMode() == scheduleItem.getMode())
					duplicate = true;
				else
					duplicate = false;

			} while (!duplicate);

			if (!duplicate) {
				items.add(scheduleItem);
				return true;
			}
		}

		return false;

	}

	public final String getGroupName() {
		return groupName;
	}

	public final void removeItemsByTime(long timestamp) {
		// Only type 0 items at that exact timestamp are removed; type 1 items with the same
		// timestamp stay.
		Vector<ScheduleItem> vector = new Vector<ScheduleItem>();
		ScheduleItem scheduleItem;
		for (Iterator<ScheduleItem> iterator = items.iterator(); iterator
				.hasNext();) {
			scheduleItem = (ScheduleItem) iterator.next();
			if (scheduleItem.getItemType() == 0
					&& scheduleItem.getTimestamp() == timestamp)
				vector.add(scheduleItem);
		}

		items.removeAll(vector);
	}

	public final ArrayList<ScheduleItem> copyItems() {
		// Shallow copy, so callers may change the returned list but share the items with the
		// group.
		return (ArrayList<ScheduleItem>) items.clone();
	}

	public final void removeNameBasedItems() {
		Vector<ScheduleItem> vector = new Vector<ScheduleItem>();
		ScheduleItem scheduleItem;
		for (Iterator<ScheduleItem> iterator = items.iterator(); iterator
				.hasNext();) {
			scheduleItem = (ScheduleItem) iterator.next();
			// Removes every name-keyed type 1 item and keeps all others.
			if (scheduleItem.getItemType() == 1)
				vector.add(scheduleItem);
		}

		items.removeAll(vector);
	}

	public final NamedItem toScheduleInfo() {
		NamedItem namedItem = new NamedItem();
		// Only the id and name are carried, not the items.
		namedItem.setId(groupId);
		namedItem.setName(groupName);
		return namedItem;
	}

}
