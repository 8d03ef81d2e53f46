/*
 * A plain mutable holder filled in field by field. A reader must check each value against -1
 * before using it as a count or bound.
 */
package com.elvoro.iVMS4520.business.device;

/**
 * Zone and subsystem numbers read from an alarm host's capability XML; -1 means not reported.
 */
public final class ZoneInfo {
    /** Highest subsystem number. */
    public int subSystemCount = -1;
    /** Local zone range, 1-based. */
    public int zoneStartNo = -1;
    public int zoneEndNo = -1;
    /** Extension zone range. */
    public int extStartNo = -1;
    public int extEndNo = -1;
    /** Zones that can have a linked camera. */
    public int supportZoneMin = -1;
    public int supportZoneMax = -1;
}
