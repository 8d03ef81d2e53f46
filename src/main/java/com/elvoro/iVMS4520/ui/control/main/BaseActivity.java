/*
 * Base activity that places every screen inside a shared layout with a title bar, centre title,
 * left and right buttons and a content frame. The subclasses' setContentView calls fill only that
 * frame. Each instance registers with ActivityStack in onCreate and unregisters in onDestroy.
 */
package com.elvoro.iVMS4520.ui.control.main;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elvoro.iVMS4520.R;
import com.elvoro.iVMS4520.app.ActivityStack;
import com.elvoro.iVMS4520.ui.control.channel.BaseChannelActivity;

public class BaseActivity extends Activity {

	protected ViewGroup titleBar;
	protected FrameLayout contentLayout;
	public TextView centerTitle;
	public Button leftButton;
	public Button rightButton;
	public RelativeLayout rootLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// super is called directly so the base layout becomes the window content; the overrides
		// below would fail here because contentLayout is still null.
		super.setContentView(R.layout.base_activity);
		
		// Channel activities keep free rotation, and all others are held in portrait.
		if (!(this instanceof BaseChannelActivity)) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}

		rootLayout = (RelativeLayout) findViewById(R.id.rootview);
		titleBar = (ViewGroup) findViewById(R.id.base_titlebar);
		contentLayout = (FrameLayout) findViewById(R.id.base_content);
		centerTitle = (TextView) findViewById(R.id.base_center_title);
		leftButton = (Button) findViewById(R.id.base_left_button);
		rightButton = (Button) findViewById(R.id.base_right_button);

		ActivityStack.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
	}

	@Override
	public void setContentView(int resId) {
		// Clearing first makes each call replace the previous content rather than stack on it.
		contentLayout.removeAllViews();
		LayoutInflater.from(this).inflate(resId, contentLayout, true);
	}

	@Override
	public void setContentView(View view) {
		contentLayout.removeAllViews();
		contentLayout.addView(view);
	}
}
