/*
 * Fragment whose view is just the inflated activity_book layout. It is inflated without attaching
 * to the container, so the fragment framework adds it itself.
 */
package com.telvorix.app.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvorix.app.R;

public class BookFragment extends Fragment {

	/**
	 * Android recreates fragments through a public no-argument constructor, so this one must stay.
	 */
	public BookFragment() {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.activity_book, container,
				false);

		return rootView;
	}
}
