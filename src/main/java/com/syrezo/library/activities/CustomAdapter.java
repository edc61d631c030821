package com.syrezo.library.activities;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.syrezo.library.R;

/**
 * Rows of a navigation drawer; the row of the screen in front is highlighted.
 */
public class CustomAdapter extends ArrayAdapter<String> {

	private int selectedPosition = -1;

	public CustomAdapter(Context context, String[] titles) {
		super(context, R.layout.drawer_list_item, R.id.text1, titles);
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = super.getView(position, convertView, parent);
		row.setBackgroundResource(position == selectedPosition ? R.color.drawer_bar_yello
				: R.color.drawer_bg);
		return row;
	}
}
