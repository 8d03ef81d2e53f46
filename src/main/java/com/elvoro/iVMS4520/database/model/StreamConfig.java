package com.elvoro.iVMS4520.database.model;

/**
 * Holder for a stream setting. A new instance is enabled, unselected, at level 1, with count 0,
 * and with mode and id both -1.
 */
public final class StreamConfig {
	public final long getId() {
		return id;
	}
	public final void setCount(int count_) {
		this.count = count_;
	}
	public final void setId(long id) {
		this.id = id;
	}
	public final void setName(String name_) {
		this.name = name_;
	}
	public final void setEnabled(boolean enabled_) {
		this.enabled = enabled_;
	}
	public final String getName() {
		return name;
	}
	public final void setLevel(int level) {
		this.level = level;
	}
	public final void setSelected(boolean selected_) {
		this.selected = selected_;
	}
	public final int getCount() {
		return count;
	}
	public final void setMode(int mode) {
		this.mode = mode;
	}
	public final boolean isEnabled() {
		return enabled;
	}
	public final int getLevel() {
		return level;
	}
	public final int getMode() {
		return mode;
	}
	public final boolean isSelected() {
		return selected;
	}
	
	private long id = -1;
	private int mode = -1;
	private String name = "";
	private int count = 0;
	private boolean enabled = true;
	private boolean selected = false;
	private int level = 1;
}
