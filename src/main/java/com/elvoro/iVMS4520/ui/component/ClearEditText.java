/*
 * EditText subclass that only passes the two standard constructors through to EditText and adds no
 * behaviour of its own. DelayedEditText builds on it.
 */
package com.elvoro.iVMS4520.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The text input of the edit screens.
 */
public class ClearEditText extends EditText {
	public ClearEditText(Context context) {
		super(context);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
