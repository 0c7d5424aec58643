/*
 * Shows each string of the given list as one row of the platform's single-text list item layout.
 */
package com.lorvibex.dancevideomaker.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * One text row per name.
 */
public class SingleListAdapter extends ArrayAdapter<String> {

	public SingleListAdapter(Context context, List<String> names) {
		super(context, android.R.layout.simple_list_item_1, names);
	}
}
