/*
 * Image view used as a two-state check box whose state is an int. State 0 shows the selected
 * drawable and state 1 the unselected one. Any other value is stored as 1, so getCheckBoxType
 * returns only 0 or 1. A new instance starts unselected.
 */
package com.elvoro.iVMS4520.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.elvoro.iVMS4520.R;

public class ScanRusultCheckBox extends ImageView{
	
	private int checkBoxType = 1;

	public ScanRusultCheckBox(Context context, AttributeSet attrs, int defStyle) {
		// Construction always starts in state 1 with the unselected background.
		super(context, attrs);
		setBackGroundType(checkBoxType);
	}

	public ScanRusultCheckBox(Context context) {
		this(context, null);
	}

	public ScanRusultCheckBox(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.customCheckBoxStyle);
	}
	
	/**
	 * The field and the background are always updated together, so the stored state matches the
	 * drawable on screen.
	 */
	private void setBackGroundType(int value){
		switch(value){
		case 0:
			checkBoxType = 0;
			setBackgroundResource(R.drawable.list_checkbox_btn_sel);
			break;
		case 1:
			checkBoxType = 1;
			setBackgroundResource(R.drawable.list_checkbox_btn);
			break;
		default:
			checkBoxType = 1;
			setBackgroundResource(R.drawable.list_checkbox_btn);
			 break; 
		}
	}

	/**
	 * 返回选择框的状态
	 * 
	 * @return 0：已选中 1：未选中
	 */
	public int getCheckBoxType() {
		return checkBoxType;
	}

	/**
	 * 设置ScanResultCheckBox的状态
	 * @param value 0：已选中 其他：未选中
	 */
	public void setCheckBoxType(int value) {
		setBackGroundType(value);
	}
	
}
