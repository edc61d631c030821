/*
 * Lists six information and support rows and hosts a navigation drawer with the milling
 * calculators. Rows from getListDetails map by position to moreListClick, which opens a web view
 * or the terms screen. Drawer rows from the MillMenu array go through selectItem, which opens a
 * calculator, checks the row and closes the drawer, after which highlightSelectedItem keeps the
 * checked row within the first five. Opening or closing the drawer invalidates the menu so
 * onPrepareOptionsMenu can hide the settings item.
 */
package com.syrezo.milling.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.syrezo.library.activities.CommonCostCalculation;
import com.syrezo.library.activities.CustomAdapter;
import com.syrezo.library.activities.MillingMachiningCalculation;
import com.syrezo.library.activities.SettingWebView;
import com.syrezo.library.entity.BaseListRowData;
import com.syrezo.millingcalculator.R;

import java.util.ArrayList;
import java.util.Locale;

public class MoreActivity extends BaseActivity {

	ArrayList<BaseListRowData> rowDetails;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getSupportActionBar().setTitle(R.string.more);

		// Drawer rows and titles both come from this array, and selectItem indexes it with the
		// clicked row position.
		mMenuTitles = getResources().getStringArray(R.array.MillMenu);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);

		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
		        Gravity.START);
		mDrawerLayout.setBackgroundColor(getResources().getColor(R.color.drawer_bg));
		customAdapter = new CustomAdapter(this,
				mMenuTitles);
		mDrawerList.setAdapter(customAdapter);
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

		// ActionBarDrawerToggle ties together the the proper interactions
		// between the sliding drawer and the action bar app icon
		mDrawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
		mDrawerLayout, /* DrawerLayout object */
		R.drawable.ic_drawer, /* nav drawer image to replace 'Up' caret */
		R.string.drawer_open, /* "open drawer" description for accessibility */
		R.string.drawer_close /* "close drawer" description for accessibility */
		) {
			public void onDrawerClosed(View view) {
				getSupportActionBar().setTitle(R.string.more);
				// Runs after selectItem closes the drawer, so a checked row beyond index 4 is
				// swapped back for the last one kept.
				highlightSelectedItem();
				supportInvalidateOptionsMenu(); // creates call to
												// onPrepareOptionsMenu()
			}

			public void onDrawerOpened(View drawerView) {
				// While the drawer is open the bar shows the app name; onDrawerClosed puts the
				// More title back.
				getSupportActionBar().setTitle(R.string.mill_name);
				supportInvalidateOptionsMenu(); // creates call to
												// onPrepareOptionsMenu()
				customAdapter.setSelectedPosition(2);
			}
		};
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		// Set the drawer toggle as the DrawerListener
		mDrawerLayout.setDrawerListener(mDrawerToggle);

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggls
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		// The shared main menu carries a delete action, which is removed right after inflating on
		// this screen.
		menu.removeItem(R.id.action_delete);
		return true;
	}

	/* Called whenever we call supportInvalidateOptionsMenu() */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// If the nav drawer is open, hide action items related to the content
		// view
		boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
		// Relies on R.menu.main containing action_setting; the item hides while the drawer is open
		// and returns once it closes.
		menu.findItem(R.id.action_setting).setVisible(!drawerOpen);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home/up action should open or close the drawer.
		// ActionBarDrawerToggle will take care of this.
		boolean isHandled;
		// The toggle is asked first so the home icon opens and closes the drawer; only unhandled
		// items fall through to the settings check and then to BaseActivity's milling and settings
		// entries.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			isHandled = true;
		} else if (item.getItemId() == R.id.action_setting) {
			Intent settings = new Intent(this, MoreSettings.class);
			settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(settings);
			isHandled = true;
		} else {
			isHandled = super.onOptionsItemSelected(item);
		}
		return isHandled;
	}

	@Override
	public int setLayout() {
		return R.layout.activity_home;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Hands moreListClick to the base list on every start.
		setOnItemClickListener(moreListClick);
	}

	/**
	 * This listener is used to check which item list user has selected
	 */
	public AdapterView.OnItemClickListener moreListClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Refreshed on each click so the about page follows the current default language.
			languageId = Locale.getDefault().getLanguage();
			// Cases 0 to 5 match the six rows of getListDetails in order; any other position
			// starts nothing.
			switch (position) {
			case 0:
				Intent applicationType = new Intent(MoreActivity.this,
						SettingWebView.class);
				Log.d("More", "onClicklanguageId :: " + languageId);
				// With an English default this gives about_en.html, which fileFromAssets marks as
				// an asset file rather than a web address.
				String aboutURL = "about_" + languageId + ".html";
				Log.d("More", "onClickaboutURL :: " + aboutURL);
				applicationType.putExtra("url", aboutURL);
				applicationType.putExtra("title",
						getString(R.string.application));
				applicationType.putExtra("fileFromAssets", true);
				applicationType.putExtra("caller",
						1);
				startActivity(applicationType);
				break;
			case 1:
				Intent applicationSupport = new Intent(MoreActivity.this,
						SettingWebView.class);
				// The web rows open SettingWebView without fileFromAssets, and each passes caller
				// 1 as case 0 does.
				applicationSupport
						.putExtra("url",
								"http://www.vendor.example/en-gb/knowledge/drilling/application_overview/pages/default.aspx");
				applicationSupport.putExtra("title",
						getString(R.string.application_support));
				applicationSupport.putExtra("caller",
						1);
				startActivity(applicationSupport);
				break;
			case 2:
				Intent you_tube = new Intent(MoreActivity.this,
						SettingWebView.class);
				you_tube.putExtra("url",
						"http://www.youtube.com/vendorchannel");
				you_tube.putExtra("title", getString(R.string.you_tube));
				you_tube.putExtra("caller", 1);
				startActivity(you_tube);
				break;
			case 3:
				Intent colomantweb = new Intent(MoreActivity.this,
						SettingWebView.class);
				colomantweb.putExtra("url",
						"http://www.vendor.example/en-gb/Pages/default.aspx");
				colomantweb.putExtra("title",
						getString(R.string.sandvick_coromant));
				colomantweb.putExtra("caller", 1);
				startActivity(colomantweb);
				break;
			case 4:
				Intent contactweb = new Intent(MoreActivity.this,
						SettingWebView.class);
				contactweb
						.putExtra("url",
								"http://www.vendor.example/en-gb/contact/Pages/Findus.aspx");
				contactweb.putExtra("title", getString(R.string.contact));
				contactweb.putExtra("caller", 1);
				startActivity(contactweb);
				break;
			case 5:
				Intent terms = new Intent(MoreActivity.this,
						TermsOfUseScreen.class);
				// Unlike the other rows, this one opens TermsOfUseScreen with only the fromMenu
				// flag and no caller or title.
				terms.putExtra("fromMenu", true);
				startActivity(terms);
				break;
			}
		}
	};

    @Override
    public ArrayList<BaseListRowData> getListDetails() {
	    // Row order here fixes the positions moreListClick switches on, so reordering rows means
	    // reordering its cases.
	    rowDetails = new ArrayList<BaseListRowData>();
	    rowDetails.add(generateListRow(R.string.application_type, false));
	    rowDetails.add(generateListRow(R.string.application_support, false));
	    rowDetails.add(generateListRow(R.string.you_tube, false));
	    rowDetails.add(generateListRow(R.string.coromant_on_the_web,false));
	    rowDetails.add(generateListRow(R.string.contact, false));
	    rowDetails.add(generateListRow(R.string.terms_of_use, false));
	    return rowDetails;
    }

    @Override
    public boolean isListRequired() {
	    return true;
    }
    
	String languageId;
	CustomAdapter customAdapter;

	/**
	 * Called when user selects at any click from the drawer listener
	 */

	private class DrawerItemClickListener implements
			ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			selectItem(position);
		}
	}

	/**
	 * Only drawer rows 0 and 1 start a calculator, each with clear-top so activities above an
	 * existing instance are cleared; every row, including those without an action, is still
	 * checked, used as the title and followed by closing the drawer.
	 */
	private void selectItem(int position) {

		switch (position) {
		case 0:
			Intent machining = new Intent(MoreActivity.this,
					MillingMachiningCalculation.class);
			machining.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(machining);
			break;
		case 1:
			Intent cost = new Intent(MoreActivity.this,
					CommonCostCalculation.class);
			cost.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The cost screen gets caller 1, the same value MillingActivity sends.
			cost.putExtra("caller", 1);
			startActivity(cost);
			break;

		default:
			break;

		}
		// update selected item and title, then close the drawer
		mDrawerList.setItemChecked(position, true);
		// position indexes mMenuTitles, so the drawer rows must come from that array.
		setTitle(mMenuTitles[position]);
		// Closing fires onDrawerClosed, which sets the bar title back to More and calls
		// highlightSelectedItem.
		mDrawerLayout.closeDrawer(mDrawerList);
	}

	private String[] mMenuTitles;

	/**
	 * Keeps the drawer's check on rows 0 to 4: a checked row above 4 is replaced by mPosition, the
	 * last such row. For example, with row 1 remembered and row 5 checked, row 1 is checked again;
	 * mPosition starts at -1 from BaseActivity.
	 */
	public void highlightSelectedItem() {
		int selectedItem = mDrawerList.getCheckedItemPosition();
		if (selectedItem > 4)
			mDrawerList.setItemChecked(mPosition, true);
		else
			mPosition = selectedItem;

	}

}
