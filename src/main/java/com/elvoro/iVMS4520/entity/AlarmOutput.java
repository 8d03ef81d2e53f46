/*
 * Describes one alarm output of a device by number, label and enabled flag. The id is fixed by the
 * constructor, while the label and flag can change later through their setters. No input is
 * checked, so a null label or a negative id is kept as given.
 */
package com.elvoro.iVMS4520.entity;

/**
 * The only constructor assigns every field, so the field defaults are never seen; valid has no
 * getter.
 */
public final class AlarmOutput {
    private boolean valid = false;
    private boolean enabled = false;
    private String label = null;
    private int id = -1;

    // The validFlag argument is ignored; a constructed entry is always valid.
    public AlarmOutput(int id, boolean validFlag, boolean enabled, String label) {
        this.id = id;
        this.valid = true;
        this.enabled = enabled;
        this.label = label;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean isEnabled() {
        return this.enabled;
    }

    public final String getLabel() {
        return this.label;
    }

    public final int getId() {
        return this.id;
    }
}
