package com.valneto.yidianzhan.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valneto.yidianzhan.R;
import com.valneto.yidianzhan.interfaces.MidFragmentAction;

/**
 * Mid part of MainActivity: shows the test message it is handed.
 */
public class MidFragment extends Fragment implements MidFragmentAction {
	private TextView message = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is the TextView alone (the <fragment> tag gives it the fragment's id).
		message = (TextView) inflater.inflate(R.layout.fragment_mid, container, false);
		return message;
	}

	@Override
	public void testAction(String test) {
		message.setText(test);
	}
}
