/*
 * Pairs a long id with a name; the id starts at -1 and the name starts empty until set.
 */
package com.elvoro.iVMS4520.database.model;

public final class NamedItem {
	public final long getId() {
		return id;
	}
	public final void setId(long id_) {
		this.id = id_;
	}
	public final void setName(String name_) {
		this.name = name_;
	}
	public final String getName() {
		return name;
	}
	private long id = -1;
	private String name = "";
}
