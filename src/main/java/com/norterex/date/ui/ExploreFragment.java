/*
 * Inflates the explore screen, hides its menu button and hands taps on the explore image to an
 * ExploreClickListener bound to this fragment.
 */
package com.norterex.date.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norterex.date.R;

public class ExploreFragment extends Fragment {
	String title;
	
	public static ExploreFragment newInstance() {
		return new ExploreFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_explore, container, false);
		rootView.findViewById(R.id.imageview_explore).setOnClickListener(new ExploreClickListener(this));
		rootView.findViewById(R.id.button_menu).setVisibility(View.GONE);
		
		return rootView;
	}
	
	/**
	 * Only stores the string; nothing in this class reads it.
	 */
	public void setTitle(String title) {
		this.title = title;
	}
}
