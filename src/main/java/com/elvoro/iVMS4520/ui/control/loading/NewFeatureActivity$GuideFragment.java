/*
 * Builds one page of the new-feature guide. newInstance stores the page index in the arguments
 * bundle. onCreate reads it back, and onCreateView fills the texts and image for pages 0 and 1.
 * Skip is shown only on page 0, and it uses NewFeatureActivity's static skipClickListener.
 */
package com.elvoro.iVMS4520.ui.control.loading;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elvoro.iVMS4520.R;

public class NewFeatureActivity$GuideFragment extends Fragment {

	// ViewPager Page Index
	private int pageIndex;

	/**
	 * The index travels in the arguments bundle, so a fragment the system recreates gets the same
	 * page.
	 */
	public static NewFeatureActivity$GuideFragment newInstance(int pageIndex) {
		NewFeatureActivity$GuideFragment fragment = new NewFeatureActivity$GuideFragment();
		Bundle args = new Bundle();
		args.putInt("INDEX", pageIndex);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without arguments pageIndex stays 0, which gives the first page with Skip visible.
		if (getArguments() != null) {
			pageIndex = getArguments().getInt("INDEX");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.new_feature_page_content_layout,
				container, false);
		TextView textView_main = (TextView) view
				.findViewById(R.id.newfeature_main_textview);
		TextView textView_sub = (TextView) view
				.findViewById(R.id.newfeature_sub_textview);
		ImageView imageView = (ImageView) view
				.findViewById(R.id.newfeature_center_imageview);
		Button button = (Button) view.findViewById(R.id.newfeature_skip_button);
		if (pageIndex != 0) {
			// INVISIBLE keeps Skip's layout space, so the pages line up the same.
			button.setVisibility(View.INVISIBLE);
		} else {
			button.setVisibility(View.VISIBLE);
			// The static listener is set in NewFeatureActivity.onCreate, so that must have run
			// before page 0 builds its view.
			button.setOnClickListener(NewFeatureActivity.skipClickListener);
		}

		switch (pageIndex) {
		case 0:
			textView_main.setText(R.string.kIntroduction1LanAdd);
			textView_sub.setText(R.string.kIntroduction1OnlineAdd);
			imageView.setImageResource(R.drawable.guide_picture_8);
			break;

		case 1:
			textView_main.setText(R.string.kIntroduction2HardwareDecode);
			textView_sub.setText(R.string.kIntroduction2StartEffect);
			imageView.setImageResource(R.drawable.guide_picture_9);
			break;

		// Indexes beyond 1 keep whatever the layout defines.
		default:
			break;
		}

		return view;
	}
}
