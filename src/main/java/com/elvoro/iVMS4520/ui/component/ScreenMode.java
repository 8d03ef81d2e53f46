/*
 * Three screen mode constants, NOMAL, LONG and LANDSCAPE, with no extra data.
 */
package com.elvoro.iVMS4520.ui.component;

enum ScreenMode {
	NOMAL, LONG, LANDSCAPE;
}
