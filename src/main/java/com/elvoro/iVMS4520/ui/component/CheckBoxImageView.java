/*
 * Shows one of three checkbox backgrounds; the state is kept as a number, and setCheckBoxType
 * always changes the drawable together with it.
 */
package com.elvoro.iVMS4520.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elvoro.iVMS4520.R;

/**
 * Image-only three-state checkbox: 0 all selected, 1 partly selected, 2 none selected.
 */
public class CheckBoxImageView extends ImageView {

	private int checkBoxType = 2;

	public CheckBoxImageView(Context context) {
		this(context, null);
	}

	public CheckBoxImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The field initializer has already set 2, so every new view starts with the empty
		// checkbox drawable rather than no background.
		setCheckBoxType(checkBoxType);
	}

	public int getCheckBoxType() {
		return checkBoxType;
	}

	/**
	 * Any value other than 0 or 1 is stored as 2.
	 */
	public void setCheckBoxType(int value) {
		switch (value) {
		case 0:
			checkBoxType = 0;
			setBackgroundResource(R.drawable.list_checkbox_btn_sel);
			break;
		case 1:
			checkBoxType = 1;
			setBackgroundResource(R.drawable.list_checkbox_btn_part);
			break;
		default:
			checkBoxType = 2;
			setBackgroundResource(R.drawable.list_checkbox_btn);
			break;
		}
	}
}
