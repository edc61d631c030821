package com.syrezo.milling.activities;

import android.content.Intent;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syrezo.library.activities.SyrezoActivity;
import com.syrezo.library.entity.BaseListRowData;
import com.syrezo.library.units.SyrezoConstants;
import com.syrezo.millingcalculator.R;

import java.util.ArrayList;

/**
 * Base class of the milling activities; extends the SyrezoActivity
 *
 */
public abstract class BaseActivity extends SyrezoActivity {
	public ActionBarDrawerToggle mDrawerToggle;
	public ListView mDrawerList;
	public DrawerLayout mDrawerLayout;
	/**
	 * -1 means no drawer item has been remembered yet. MoreActivity stores the last checked
	 * position here.
	 */
	public int mPosition = -1;

	/**
	 * returns the application Id 
	 */
	@Override
	public int getApplicaitonInfo() {
		// This is the same id that MillingApplication puts into
		// SyrezoConstants.currentApplication.
		return SyrezoConstants.MILLING_APP;
	}

	/**
	 * Called when user selects an item from the options menu
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_milling:
			Intent milling = new Intent(this, MillingActivity.class);
			// CLEAR_TOP removes activities above an existing instance instead of stacking a new
			// copy on top.
			milling.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(milling);
			break;

		case R.id.menu_settings:
			Intent more_det = new Intent(this, MoreActivity.class);
			more_det.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(more_det);
			break;
		}

		// Every item is reported as handled, including unmatched ones. Subclasses fall back to
		// this method.
		return true;
	}
	@Override
	public abstract ArrayList<BaseListRowData> getListDetails();
	/**
	 * To generate each row of the list
	 * @param mListName
	 * @return row data
	 */
	public BaseListRowData generateListRow(int mListName,boolean useListNotOther){
		BaseListRowData rowDetails = new BaseListRowData();
		rowDetails.setRowNameId(mListName);
		rowDetails.setSpaceRequired(useListNotOther);
		return rowDetails;
	}

	/**
	 * Superclass method to add listClick event
	 * @param listClick
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listClick){
		// Passes the listener on to SyrezoActivity.onItemClickListener.
		super.onItemClickListener(listClick);
	}

}
