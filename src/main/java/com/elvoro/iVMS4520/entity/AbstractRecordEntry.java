/*
 * Abstract base with a name, an index, a start time and a private count, each behind final
 * accessors. Index and count start at -1 and the name starts empty. startTime has a setter but no
 * getter here.
 */
package com.elvoro.iVMS4520.entity;

public abstract class AbstractRecordEntry {
	protected long startTime = 0L;
	protected String name = "";
	protected int index = -1;
	private int count = -1;

	public final String getName() {
		return name;
	}

	public final void setIndex(int index) {
		this.index = index;
	}

	public final void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final int getIndex() {
		return index;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final int getCount() {
		return count;
	}
}
