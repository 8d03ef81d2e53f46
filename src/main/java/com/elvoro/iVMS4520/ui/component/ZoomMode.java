/*
 * Zoom states: none, zooming by dragging, or zooming by scaling.
 */
package com.elvoro.iVMS4520.ui.component;

enum ZoomMode {
	NONE, ZOOM_DRAG, ZOOM_SCALE;
}
