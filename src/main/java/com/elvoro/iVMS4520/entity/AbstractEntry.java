/*
 * Abstract base with a label, a status, a timestamp and private flags; RecordPage reuses label and
 * status under zone names. Status and flags start at -1 and the label starts empty. The timestamp
 * has a setter but no getter here.
 */
package com.elvoro.iVMS4520.entity;

public abstract class AbstractEntry {
	protected long timestamp = 0L;
	protected String label = "";
	protected int status = -1;
	private int flags = -1;

	public final String getLabel() {
		return label;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final int getStatus() {
		return status;
	}

	public final void setFlags(int flags) {
		this.flags = flags;
	}

	public final int getFlags() {
		return flags;
	}
}
