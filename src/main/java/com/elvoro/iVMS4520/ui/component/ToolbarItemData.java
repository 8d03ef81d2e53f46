/*
 * Mutable state for one toolbar item: its action type, icon resource, and selected and enabled
 * flags. Items start unselected and enabled. ToolbarItemLayout.addItem reads these values when it
 * creates the button.
 */
package com.elvoro.iVMS4520.ui.component;

public final class ToolbarItemData {
	private int iconRes;
	private boolean selected;
	private boolean enabled;
	ToolbarActionType type;

	public ToolbarItemData(ToolbarActionType type, int iconRes) {
		this.type = type;
		this.iconRes = iconRes;
		selected = false;
		enabled = true;
	}

	public final ToolbarActionType getType() {
		return type;
	}

	public final void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}

	public final void setSelected(boolean selected) {
		this.selected = selected;
	}

	public final int getIconRes() {
		return iconRes;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final boolean isSelected() {
		return selected;
	}

	public final boolean isEnabled() {
		return enabled;
	}

}
