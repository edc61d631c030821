/*
 * Subclasses answer four questions: which app this is, which layout to show, whether a list is
 * shown and which rows it holds. onCreate records the app in SyrezoConstants.currentApplication
 * first, then sets the layout. Only when a list is wanted does it bind an adapter over the rows.
 * Click handling is wired afterwards through onItemClickListener.
 */
package com.syrezo.library.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.syrezo.library.R;
import com.syrezo.library.entity.BaseListRowData;
import com.syrezo.library.units.SyrezoConstants;

import java.util.ArrayList;

/**
 * Base of the apps' list screens: it shows the layout that the screen names and, when the screen
 * wants a list, one row per BaseListRowData.
 */
public abstract class SyrezoActivity extends ActionBarActivity {

	/** The application context; SyrezoConstants reads its strings through it. */
	public static Context mContext;

	/**
	 * Null unless isListRequired returned true in onCreate.
	 */
	private ListView listView;

	public abstract int getApplicaitonInfo();

	public abstract ArrayList<BaseListRowData> getListDetails();

	public abstract int setLayout();

	public abstract boolean isListRequired();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SyrezoConstants.currentApplication = getApplicaitonInfo();
		setContentView(setLayout());
		if (isListRequired()) {
			listView = (ListView) findViewById(R.id.lv_main_list);
			listView.setAdapter(new RowAdapter(getListDetails()));
		}
	}

	/** Sets the listener of the list's rows. */
	public void onItemClickListener(AdapterView.OnItemClickListener listener) {
		// Call this only after onCreate, on a screen whose isListRequired is true; otherwise
		// listView is null here.
		listView.setOnItemClickListener(listener);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.action_menu, menu);
		return true;
	}

	private class RowAdapter extends BaseAdapter {
		/**
		 * The list is kept as passed, not copied.
		 */
		private final ArrayList<BaseListRowData> rows;

		RowAdapter(ArrayList<BaseListRowData> rows) {
			this.rows = rows;
		}

		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public Object getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Rows carry no ids of their own, so the position serves as the id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Row views are reused. The text and the padding visibility are therefore set on every
			// call, so a reused view never keeps the previous row's state.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.row_home_screen, parent, false);
			}
			BaseListRowData row = rows.get(position);
			((TextView) convertView.findViewById(R.id.list_item)).setText(row.getRowNameId());
			convertView.findViewById(R.id.vw_padding).setVisibility(
					row.isSpaceRequired() ? View.VISIBLE : View.GONE);
			return convertView;
		}
	}
}
