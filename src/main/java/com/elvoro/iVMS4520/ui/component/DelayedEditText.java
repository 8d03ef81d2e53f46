/*
 * ClearEditText subclass that only passes the two standard constructors through and inherits
 * everything else unchanged.
 */
package com.elvoro.iVMS4520.ui.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The input of a delay time in seconds.
 */
public class DelayedEditText extends ClearEditText {
	public DelayedEditText(Context context) {
		super(context);
	}

	public DelayedEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
