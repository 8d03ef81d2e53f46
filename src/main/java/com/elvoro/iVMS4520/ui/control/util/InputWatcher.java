/*
 * Trims an EditText's content to a fixed length after every edit and leaves the cursor at the cut.
 */
package com.elvoro.iVMS4520.ui.control.util;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps the text of an input at most maxLength characters: what is typed beyond is cut off.
 */
public final class InputWatcher implements TextWatcher {
	private final int maxLength;
	private final EditText editText;

	public InputWatcher(int maxLength, EditText editText) {
		this.maxLength = maxLength;
		this.editText = editText;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Example: maxLength 5 and a paste that leaves 8 characters deletes indices 5 to 7 and
		// puts the cursor at 5. The delete fires afterTextChanged again, which now sees length 5
		// and does nothing.
		if (s.length() > maxLength) {
			s.delete(maxLength, s.length());
			editText.setSelection(maxLength);
		}
	}
}
