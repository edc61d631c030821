/*
 * Computes the machining cost per component for a tap or, when the intent extra "title" is
 * "reamer", a reamer, side by side for a current and a proposed setup. Edited inputs arrive
 * through updateValues, which stores them in static fields or in the static time-in-cut values of
 * ApplicationEx. calculate then derives the machine cost, tool cost, indexing replacement cost and
 * their total, rebuilds the result entities and pushes them to the gallery and the compact pager.
 * populateItemsForScreen shows the stored inputs in eight rows, the mode callbacks switch between
 * the single and compare result layouts, and a navigation drawer sends intents that open the other
 * calculators.
 */
package com.syrezo.library.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.syrezo.library.ApplicationEx;
import com.syrezo.library.R;
import com.syrezo.library.adapter.CompactResultAdapter;
import com.syrezo.library.adapter.GalleryAdapter;
import com.syrezo.library.adapter.GalleryRadioGroupListener;
import com.syrezo.library.analytics.AnalyticsUtil;
import com.syrezo.library.entity.ResultEntity;
import com.syrezo.library.units.SyrezoDrillingUtils;
import com.syrezo.library.views.CirclePageIndicator;

import java.util.ArrayList;

/**
 * Passes itself to GalleryAdapter as the third constructor argument; singleModeClicked and
 * compareModeClicked implement GalleryRadioGroupListener and rebuild the results for the chosen
 * layout.
 */
public class TappingCostCalculations extends RawActivity implements
		GalleryRadioGroupListener {

	/**
	 * Drawer list adapter; the drawer callback marks position 1 in it as selected whenever the
	 * drawer opens.
	 */
	CustomAdapter customAdapter;
	/**
	 * Drawer entries from R.array.DrillMenu; selectItem indexes this array by the clicked position
	 * to set the title.
	 */
	private String[] mMenuTitles;
	/**
	 * Taken from the intent extra "title". Only the value "reamer" selects the reamer cost and
	 * reamer time in cut; any other value selects the tap inputs. populateItemsForScreen and
	 * calculate call equals on it directly, so a missing extra leads to a NullPointerException
	 * there.
	 */
	private String costTitleSelected;
	// IF
	private static double tool_life = 0d, machine_cost_per_h = 0d, reamer_cost = 0d,
			tap_cost = 0d, reconditioning_cost = 0d,
			no_of_reconditions = 0d,
			performance_of_reconditioning = 0d, indexing_replacement_time = 0d;
	// CP
	private static double tool_life_proposed = 0d,
			machine_cost_per_h_proposed = 0d, reamer_cost_proposed = 0d,
			tap_cost_proposed = 0d,
			reconditioning_cost_proposed = 0d,
			no_of_reconditions_proposed = 0d,
			performance_of_reconditioning_proposed = 0d,
			indexing_replacement_time_proposed = 0d;
	// OF
	private double machine_cost_per_component = 0d, tool_cost = 0d,
			indexing_replacement_cost = 0d, total_machining_cost = 0d,
			machine_cost_per_component_proposed = 0d,
			tool_cost_proposed = 0d,
			indexing_replacement_cost_proposed = 0d,
			total_machining_cost_proposed = 0d;

	/**
	 * Row container for the single-list input layout, which onCreate makes visible.
	 */
	private RelativeLayout singleList;
	/**
	 * Alternate scroll layout, which onCreate hides on this screen.
	 */
	private ScrollView tapHoleSize;
	/**
	 * Static, so the mode stored by setCurrentMode is shared by every instance of this activity
	 * and outlives a recreated instance within the same process.
	 */
	private static String currentMode;
	/**
	 * Backing list for both result adapters; createResultItemEntities refills it in place, so the
	 * adapters keep the same list object.
	 */
	private ArrayList<ResultEntity> resultEntities = new ArrayList<ResultEntity>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApplicationEx.getAppInstance().initRoundingModel(7);
		// getExtras() is dereferenced directly, so this activity must be started with an extras
		// bundle.
		costTitleSelected = getIntent().getExtras().getString("title");
		getSupportActionBar().setDisplayHomeAsUpEnabled(false);
		getSupportActionBar().setTitle(R.string.cost);
		resultGallery = (Gallery) findViewById(R.id.result_gallery);
		singleList = (RelativeLayout) findViewById(R.id.singleItem1);
		tapHoleSize = (ScrollView) findViewById(R.id.holeSize);
		tapHoleSize.setVisibility(View.GONE);
		singleList.setVisibility(View.VISIBLE);
		// value must be set before createResultItemEntities runs, because that method reads it to
		// choose entry type 2 (single) or 3 (compare).
		value="single";
		createResultItemEntities();
		// The gallery and the compact pager are both built on resultEntities, so the rebuild in
		// calculate refreshes both.
		galleryDrillAdapter = new GalleryAdapter(this, resultEntities, this);
		resultGallery.setAdapter(galleryDrillAdapter);
		resultGallery.setOnItemSelectedListener(currentGalleryItemListener);
		resultGallery.setOnItemClickListener(currentGalleryClickListener);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		pageIndicator.setViewPager(resultGallery);

		compactResult = (ViewPager) findViewById(R.id.small_result_gallery);
		compactResultAdapter = new CompactResultAdapter(
				getSupportFragmentManager(), resultEntities);
		compactResult.setAdapter(compactResultAdapter);

		mMenuTitles = getResources().getStringArray(R.array.DrillMenu);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
		mDrawerLayout.setBackgroundColor(getResources().getColor(R.color.drawer_bg));
		customAdapter = new CustomAdapter(TappingCostCalculations.this,
				mMenuTitles);
		mDrawerList.setAdapter(customAdapter);
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
		mDrawerList.setSelected(true);
		mDrawerList.setSelection(0);

		// The toggle swaps the action bar title, showing the drill name while the drawer is open
		// and the cost title from the extra once it closes. Both callbacks invalidate the options
		// menu so that onPrepareOptionsMenu can hide or show the delete action.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
				R.drawable.ic_drawer, R.string.drawer_open,
				R.string.drawer_close) {

			@Override
			public void onDrawerClosed(View drawerView) {
				getSupportActionBar().setTitle(costTitleSelected);
				// Runs on close so that a checked row beyond index 5 is moved back to the stored
				// mPosition.
				highlightSelectedItem();
				supportInvalidateOptionsMenu();
			}

			@Override
			public void onDrawerOpened(View drawerView) {
				getSupportActionBar().setTitle(R.string.drill_name);
				supportInvalidateOptionsMenu();
				customAdapter.setSelectedPosition(1);
			}
		};
		// Home-as-up is turned on again here after being turned off above, so the app icon serves
		// as the drawer toggle handled in onOptionsItemSelected.
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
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
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Hides the delete action while the drawer is open; it comes back once onDrawerClosed
		// invalidates the menu.
		boolean isDrawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
		menu.findItem(R.id.action_delete).setVisible(!isDrawerOpen);
		return super.onPrepareOptionsMenu(menu);
	}

	private class DrawerItemClickListener implements
			ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			selectItem(position);
		}
	}

	/**
	 * Positions 0, 2 and 4 send implicit broadcasts named after other starters, 1 finishes this
	 * activity and 3 starts ISOToleranceCodes. Positions 0, 2 and 3 log an analytics event only
	 * when AnalyticsUtil.isTimeStampOver returns true. For every position the row is then checked,
	 * the title is taken from mMenuTitles and the drawer is closed, so a position past the end of
	 * mMenuTitles throws.
	 */
	private void selectItem(int position) {
		switch (position) {
		case 0:
			Intent drillingKit = new Intent(
					"com.syrezo.drilling.activities.DrillingStarter");
			if (AnalyticsUtil.isTimeStampOver(this, "Drilling"))
				AnalyticsUtil.logEventWithScreen("Tapping Screen",
						"Framework", "Menu choice", "Drilling");
			sendBroadcast(drillingKit);
			break;
		case 1:
			finish();
			break;
		case 2:
			Intent reamingKit = new Intent(
					"com.syrezo.drilling.activities.ReamingStarter");
			if (AnalyticsUtil.isTimeStampOver(this, "Reaming"))
				AnalyticsUtil.logEventWithScreen("Tapping Screen",
						"Framework", "Menu choice", "Reaming");
			sendBroadcast(reamingKit);
			break;
		case 3:
			Intent isoIntent;
			isoIntent = new Intent(this, ISOToleranceCodes.class);
			if (AnalyticsUtil.isTimeStampOver(this, "ISO Tolerances"))
				AnalyticsUtil.logEventWithScreen("Tapping Screen",
						"Framework", "Menu choice", "ISO Tolerances");
			// FLAG_ACTIVITY_CLEAR_TOP brings an existing ISOToleranceCodes instance in the task to
			// the front, finishing the activities above it, instead of stacking a new one.
			isoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(isoIntent);
			break;
		case 4:
			Intent more = new Intent(
					"com.syrezo.drilling.activities.DrillMoreStarter");
			sendBroadcast(more);
			break;

		default:
			break;
		}
		mDrawerList.setItemChecked(position, true);
		setTitle(mMenuTitles[position]);
		mDrawerLayout.closeDrawer(mDrawerList);
	}

	/**
	 * Records the checked drawer row in mPosition when it is at index 5 or below, and moves the
	 * check back to mPosition when a row above 5 is checked. For example, a check at 2 stores 2,
	 * and a later check at 7 restores row 2. With no checked row, ListView returns -1, and that
	 * value is stored too.
	 */
	public void highlightSelectedItem() {
		int i = mDrawerList.getCheckedItemPosition();
		if (i > 5) {
			mDrawerList.setItemChecked(mPosition, true);
		} else
			this.mPosition = i;
	}

	/**
	 * Rebuilds the result list from the output fields. A type-1 entry named radioGroup with no
	 * text comes first, followed by machine cost per component, tool cost, indexing replacement
	 * cost and total, each carrying its current and proposed values and its label resource id. The
	 * list is cleared first, so repeated calls never duplicate entries.
	 */
	@Override
	protected void createResultItemEntities() {
		resultEntities.clear();
		int type = 0;
		if (value.equals("single")) {
			type = 2;
		} else {
			type = 3;
		}
		ResultEntity radioGroup = getResultEntity(null, 1, null, null , null, 0,
				0);
		resultEntities.add(radioGroup);
		ResultEntity machineCostPerComponent = getResultEntity(null, type,
				getString(R.string.machine_cost_per_component),
				getString(R.string.hint_cost_comp), getString(R.string.hint_cost_comp), machine_cost_per_component, 
				machine_cost_per_component_proposed, R.string.machine_cost_per_component);
		resultEntities.add(machineCostPerComponent);
		ResultEntity toolCost = getResultEntity(null, type,
				getString(R.string.tool_cost),getString(R.string.hint_cost_comp),getString(R.string.hint_cost_comp), tool_cost,
				tool_cost_proposed, R.string.tool_cost);
		resultEntities.add(toolCost);
		ResultEntity indexingReplacementCost = getResultEntity(null, type,
				getString(R.string.indexing_replacement_cost),getString(R.string.hint_cost_comp), getString(R.string.hint_cost_comp),
				indexing_replacement_cost,
				indexing_replacement_cost_proposed, R.string.indexing_replacement_cost);
		resultEntities.add(indexingReplacementCost);
		ResultEntity totalMachiningCost = getResultEntity(null, type,
				getString(R.string.total_machining_cost),getString(R.string.hint_cost_comp),getString(R.string.hint_cost_comp),
				total_machining_cost,
				total_machining_cost_proposed, R.string.total_machining_cost);
		resultEntities.add(totalMachiningCost);
	}

	/**
	 * Fills rows item1 to item8 with a label, a hint, a unit hint and the stored current and
	 * proposed values. Rows 1 and 3 depend on costTitleSelected: they use the reamer time in cut
	 * and reamer cost for "reamer" and the tapping values otherwise.
	 */
	@Override
	protected void populateItemsForScreen() {
		if(costTitleSelected.equals("reamer"))
			initializeField(R.id.item1, R.string.time_in_cut_tc, getString(R.string.hint_null),getString(R.string.s),
					ApplicationEx.REAMER_TIME_IN_CUT, ApplicationEx.REAMER_TIME_IN_CUT_PROPOSED);
		else
		initializeField(R.id.item1, R.string.time_in_cut_tc, getString(R.string.hint_null),getString(R.string.s),
				ApplicationEx.TAPPING_TIME_IN_CUT, ApplicationEx.TAPPING_TIME_IN_CUT_PROPOSED);
		initializeField(R.id.item2, R.string.machine_cost_per_h, getString(R.string.hint_null),
				getString(R.string.hint_cost_h), machine_cost_per_h, machine_cost_per_h_proposed);
		if(costTitleSelected.equals("reamer"))
		initializeField(R.id.item3, R.string.reamer_cost, getString(R.string.hint_cost_hash), getString(R.string.hint_cost_hash),
				reamer_cost, reamer_cost_proposed);
		else
		initializeField(R.id.item3, R.string.tap_cost, getString(R.string.hint_cost_hash), getString(R.string.hint_cost_hash),
				tap_cost, tap_cost_proposed);
		initializeField(R.id.item4, R.string.tool_life, getString(R.string.hint_hash), getString(R.string.hint_hash),
				tool_life, tool_life_proposed);
		initializeField(R.id.item5, R.string.reconditioning_cost, getString(R.string.hint_cost_hash), getString(R.string.hint_cost_hash),
				reconditioning_cost, reconditioning_cost_proposed);
		initializeField(R.id.item6, R.string.no_of_recondition, getString(R.string.hint_cost_hash), getString(R.string.hint_hash),
				no_of_reconditions, no_of_reconditions_proposed);
		initializeField(R.id.item7, R.string.performance_of_reconditioning, getString(R.string.hint_percent), getString(R.string.hint_percent),
				performance_of_reconditioning, performance_of_reconditioning_proposed);
		initializeField(R.id.item8, R.string.indexing_replacement_time, getString(R.string.hint_min), getString(R.string.hint_min),
				indexing_replacement_time,
				indexing_replacement_time_proposed);
		// The shared layout has rows up to item17, and only eight are used here, so each remaining
		// row and its border is set to GONE.
		RelativeLayout item9 = (RelativeLayout) findViewById(R.id.item9);
		item9.setVisibility(View.GONE);
		RelativeLayout separator9 = (RelativeLayout) findViewById(R.id.border9);
		separator9.setVisibility(View.GONE);
		RelativeLayout item10 = (RelativeLayout) findViewById(R.id.item10);
		item10.setVisibility(View.GONE);
		RelativeLayout separator10 = (RelativeLayout) findViewById(R.id.border10);
		separator10.setVisibility(View.GONE);
		RelativeLayout item11 = (RelativeLayout) findViewById(R.id.item11);
		item11.setVisibility(View.GONE);
		RelativeLayout separator11 = (RelativeLayout) findViewById(R.id.border11);
		separator11.setVisibility(View.GONE);
		RelativeLayout item12 = (RelativeLayout) findViewById(R.id.item12);
		item12.setVisibility(View.GONE);
		RelativeLayout separator12 = (RelativeLayout) findViewById(R.id.border12);
		separator12.setVisibility(View.GONE);
		RelativeLayout item13 = (RelativeLayout) findViewById(R.id.item13);
		item13.setVisibility(View.GONE);
		RelativeLayout separator13 = (RelativeLayout) findViewById(R.id.border13);
		separator13.setVisibility(View.GONE);
		RelativeLayout item14 = (RelativeLayout) findViewById(R.id.item14);
		item14.setVisibility(View.GONE);
		RelativeLayout separator14 = (RelativeLayout) findViewById(R.id.border14);
		separator14.setVisibility(View.GONE);
		RelativeLayout item15 = (RelativeLayout) findViewById(R.id.item15);
		item15.setVisibility(View.GONE);
		RelativeLayout separator15 = (RelativeLayout) findViewById(R.id.border15);
		separator15.setVisibility(View.GONE);
		RelativeLayout item16 = (RelativeLayout) findViewById(R.id.item16);
		item16.setVisibility(View.GONE);
		RelativeLayout separator16 = (RelativeLayout) findViewById(R.id.border16);
		separator16.setVisibility(View.GONE);
		RelativeLayout item17 = (RelativeLayout) findViewById(R.id.item17);
		item17.setVisibility(View.GONE);
		RelativeLayout separator17 = (RelativeLayout) findViewById(R.id.border17);
		separator17.setVisibility(View.GONE);

	}

	/**
	 * This screen shows no hint message.
	 */
	@Override
	protected void updateHintMessage(String text, boolean highlight) {
	}

	/**
	 * tag is the field key: the field's string resource id as a decimal string for the current
	 * case, with "P" appended for the proposed case. An empty value zeroes that one field, any
	 * other value updates at most one field, and both then recalculate.
	 */
	@Override
	public void updateValues(String tag, String newValue) {
		if (newValue.length() == 0) {
			setValuesToZero(tag);
			calculate();
		} else {
			// When the text contains more than one dot, SyrezoDrillingUtils.excludeDots rewrites
			// it before parsing; text with one dot or none is parsed as typed. The try block
			// covers only this step, so a string that Double.parseDouble rejects still throws
			// NumberFormatException out of updateValues.
			try {
				if (newValue.contains(".")) {
					int firstDot = newValue.indexOf(".");
					int lastDot = newValue.lastIndexOf(".");
					if (firstDot != lastDot) {
						newValue = SyrezoDrillingUtils
								.excludeDots(newValue);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Both tools share the time-in-cut key, and costTitleSelected decides whether the
			// reamer or the tapping static in ApplicationEx receives the value. Because
			// "reamer".equals is used, a null title falls through to the tapping branch here.
			if (tag.equals("" + R.string.time_in_cut_tc) && "reamer".equals(costTitleSelected))
				ApplicationEx.REAMER_TIME_IN_CUT = Double.parseDouble(newValue);
			else if (tag.equals("" + R.string.time_in_cut_tc))
				ApplicationEx.TAPPING_TIME_IN_CUT = Double.parseDouble(newValue);
			else if (tag.equals("" + R.string.tool_life))
				tool_life = Double.parseDouble(newValue);
			else if (tag.equals("" + R.string.machine_cost_per_h))
				machine_cost_per_h = Double.parseDouble(newValue);
			else if (tag.equals("" + R.string.reamer_cost))
				reamer_cost = Double.parseDouble(newValue);
			else if (tag.equals("" + R.string.tap_cost))
				tap_cost = Double.parseDouble(newValue);
			else if (tag.equals("" + R.string.reconditioning_cost))
				reconditioning_cost = Double.parseDouble(newValue);
			else if (tag.equals("" + R.string.no_of_recondition))
				no_of_reconditions = Double.parseDouble(newValue);
			else if (tag.equals("" + R.string.performance_of_reconditioning))
				performance_of_reconditioning = Double.parseDouble(newValue);
			else if (tag.equals("" + R.string.indexing_replacement_time))
				indexing_replacement_time = Double.parseDouble(newValue);
			// Separate chain for proposed keys. A tag matches at most one branch across both
			// chains, and an unknown tag changes nothing but still triggers calculate.
			if (tag.equals(R.string.time_in_cut_tc + "P") && "reamer".equals(costTitleSelected))
				ApplicationEx.REAMER_TIME_IN_CUT_PROPOSED = Double.parseDouble(newValue);
			else if (tag.equals(R.string.time_in_cut_tc + "P"))
				ApplicationEx.TAPPING_TIME_IN_CUT_PROPOSED = Double.parseDouble(newValue);
			else if (tag.equals(R.string.tool_life + "P"))
				tool_life_proposed = Double.parseDouble(newValue);
			else if (tag.equals(R.string.machine_cost_per_h + "P"))
				machine_cost_per_h_proposed = Double.parseDouble(newValue);
			else if (tag.equals(R.string.reamer_cost + "P"))
				reamer_cost_proposed = Double.parseDouble(newValue);
			else if (tag.equals(R.string.tap_cost + "P"))
				tap_cost_proposed = Double.parseDouble(newValue);
			else if (tag.equals(R.string.reconditioning_cost + "P"))
				reconditioning_cost_proposed = Double
						.parseDouble(newValue);
			else if (tag.equals(R.string.no_of_recondition + "P"))
				no_of_reconditions_proposed = Double.parseDouble(newValue);
			else if (tag
					.equals(R.string.performance_of_reconditioning + "P"))
				performance_of_reconditioning_proposed = Double
						.parseDouble(newValue);
			else if (tag.equals(R.string.indexing_replacement_time + "P"))
				indexing_replacement_time_proposed = Double
						.parseDouble(newValue);
			calculate();
		}
	}

	/**
	 * Recomputes all four results for the current and proposed inputs, then rebuilds
	 * resultEntities and refreshes both adapters. Each analytics event is sent only when
	 * AnalyticsUtil.isTimeStampOver allows it.
	 */
	@Override
	protected void calculate() {
		// calculate machine cost per component
		if(costTitleSelected.equals("reamer")){
		// Time in cut is divided by 60 twice (3600 in all) and multiplied by the hourly cost.
		// Example: 90 and 120 per hour give 90 / 3600 = 0.025, times 120 = 3.0.
		machine_cost_per_component = ((ApplicationEx.REAMER_TIME_IN_CUT / 60) / 60)
				* machine_cost_per_h;
		machine_cost_per_component_proposed = ((ApplicationEx.REAMER_TIME_IN_CUT_PROPOSED / 60) / 60)
				* machine_cost_per_h_proposed;
		}
		else{
		machine_cost_per_component = ((ApplicationEx.TAPPING_TIME_IN_CUT / 60) / 60)
				* machine_cost_per_h;
		machine_cost_per_component_proposed = ((ApplicationEx.TAPPING_TIME_IN_CUT_PROPOSED / 60) / 60)
				* machine_cost_per_h_proposed;
		}
		if (AnalyticsUtil.isTimeStampOver(this,
				"Tapping Machine Cost Per Component"))
			AnalyticsUtil.logEventWithScreen("Tapping Screen",
					"Calculation", "Tapping",
					"Tapping Machine Cost Per Component");
		// calculate tool cost
		if(costTitleSelected.equals("reamer")){
		// The tool price plus all reconditionings is spread over the total life, which is the
		// first life plus each reconditioned life scaled by its performance percentage. Example:
		// cost 50, reconditioning 10, 2 reconditionings, life 100 and performance 80 give (50 +
		// 20) / (100 + 100 × 0.01 × 80 × 2) = 70 / 260 ≈ 0.269. A zero life skips the step and
		// leaves tool_cost at its previous value.
		if (tool_life != 0) {
			tool_cost = (reamer_cost + reconditioning_cost
					* no_of_reconditions)
					/ (tool_life + tool_life
							* 0.01
							* performance_of_reconditioning
							* no_of_reconditions);
		}
		if (tool_life_proposed != 0) {
			tool_cost_proposed = (reamer_cost_proposed + reconditioning_cost_proposed
					* no_of_reconditions_proposed)
					/ (tool_life_proposed + tool_life_proposed
							* 0.01
							* performance_of_reconditioning_proposed
							* no_of_reconditions_proposed);
		}
		}
		else{
		// Same formula as the reamer branch, with tap_cost as the tool price.
		if (tool_life != 0) {
			tool_cost = (tap_cost + reconditioning_cost
					* no_of_reconditions)
					/ (tool_life + tool_life
							* 0.01
							* performance_of_reconditioning
							* no_of_reconditions);
		}
		if (tool_life_proposed != 0) {
			tool_cost_proposed = (tap_cost_proposed + reconditioning_cost_proposed
					* no_of_reconditions_proposed)
					/ (tool_life_proposed + tool_life_proposed
							* 0.01
							* performance_of_reconditioning_proposed
							* no_of_reconditions_proposed);
		}
		}
		if (AnalyticsUtil.isTimeStampOver(this, "Tapping Tool Cost"))
			AnalyticsUtil.logEventWithScreen("Tapping Screen",
					"Calculation", "Tapping", "Tapping Tool Cost");
		// calculate indexing replacement cost
		if (tool_life != 0)
			indexing_replacement_cost = indexing_replacement_time
					/ tool_life * (machine_cost_per_h / 60);
		// Both indexing costs are the replacement time per tool life times the per-minute machine
		// cost (hourly cost / 60). Example: 2, life 100 and 120 per hour give 2 / 100 × 2 = 0.04.
		// As with tool cost, a zero life keeps the earlier value.
		if (tool_life_proposed != 0)
			indexing_replacement_cost_proposed = indexing_replacement_time_proposed
					/ tool_life_proposed
					* (machine_cost_per_h_proposed / 60);
		if (AnalyticsUtil.isTimeStampOver(this,
				"Tapping Indexing Replacement Cost"))
			AnalyticsUtil.logEventWithScreen("Tapping Screen",
					"Calculation", "Tapping",
					"Tapping Indexing Replacement Cost");
		// calculate total machining cost
		total_machining_cost = machine_cost_per_component + tool_cost
				+ indexing_replacement_cost;
		// Each total is a plain sum of its three parts; with the examples above, 3.0 + 0.269 +
		// 0.04 ≈ 3.309.
		total_machining_cost_proposed = machine_cost_per_component_proposed
				+ tool_cost_proposed
				+ indexing_replacement_cost_proposed;
		if (AnalyticsUtil.isTimeStampOver(this,
				"Tapping Total Machining Cost"))
			AnalyticsUtil.logEventWithScreen("Tapping Screen",
					"Calculation", "Tapping", "Tapping Total Machining Cost");
		// createResultItemEntities clears the list again itself. Both adapters are then handed the
		// same list and notified, so the gallery and the compact pager show the new values.
		resultEntities.clear();
		createResultItemEntities();
		galleryDrillAdapter.setResultEntities(resultEntities);
		galleryDrillAdapter.notifyDataSetChanged();
		compactResultAdapter.setCompactResultEntity(resultEntities);
		compactResultAdapter.notifyDataSetChanged();
	}

	/**
	 * Zeroes every input for both tools, both time-in-cut statics in ApplicationEx and all
	 * outputs. It neither recalculates nor refreshes the adapters, so the displayed results change
	 * only after the next calculate.
	 */
	@Override
	protected void resetAllFields() {
		ApplicationEx.REAMER_TIME_IN_CUT = 0d;
		ApplicationEx.TAPPING_TIME_IN_CUT = 0d;
		tool_life = 0d;
		machine_cost_per_h = 0d;
		reamer_cost = 0d;
		tap_cost = 0d;
		reconditioning_cost = 0d;
		no_of_reconditions = 0d;
		performance_of_reconditioning = 0d;
		indexing_replacement_time = 0d;

		ApplicationEx.REAMER_TIME_IN_CUT_PROPOSED = 0d;
		ApplicationEx.TAPPING_TIME_IN_CUT_PROPOSED = 0d;
		tool_life_proposed = 0d;
		machine_cost_per_h_proposed = 0d;
		reamer_cost_proposed = 0d;
		tap_cost_proposed = 0d;
		reconditioning_cost_proposed = 0d;
		no_of_reconditions_proposed = 0d;
		performance_of_reconditioning_proposed = 0d;
		indexing_replacement_time_proposed = 0d;

		machine_cost_per_component = 0d;
		tool_cost = 0d;
		indexing_replacement_cost = 0d;
		total_machining_cost = 0d;

		machine_cost_per_component_proposed = 0d;
		tool_cost_proposed = 0d;
		indexing_replacement_cost_proposed = 0d;
		total_machining_cost_proposed = 0d;
	}

	/**
	 * Uses the same keys as updateValues. It only clears the stored input; updateValues then
	 * computes the results again.
	 */
	private void setValuesToZero(String title) {
		// Current and proposed keys sit in one else-if chain, since a tag either ends in "P" or
		// does not. An unknown tag leaves every field unchanged.
		if (title.equals("" + R.string.time_in_cut_tc) && "reamer".equals(costTitleSelected))
			ApplicationEx.REAMER_TIME_IN_CUT = 0d;
		else if (title.equals("" + R.string.time_in_cut_tc))
			ApplicationEx.TAPPING_TIME_IN_CUT = 0d;
		else if (title.equals("" + R.string.tool_life))
			tool_life = 0d;
		else if (title.equals("" + R.string.machine_cost_per_h))
			machine_cost_per_h = 0d;
		else if (title.equals("" + R.string.reamer_cost))
			reamer_cost = 0d;
		else if (title.equals("" + R.string.tap_cost))
			tap_cost = 0d;
		else if (title.equals("" + R.string.reconditioning_cost))
			reconditioning_cost = 0d;
		else if (title.equals("" + R.string.no_of_recondition))
			no_of_reconditions = 0d;
		else if (title.equals("" + R.string.performance_of_reconditioning))
			performance_of_reconditioning = 0d;
		else if (title.equals("" + R.string.indexing_replacement_time))
			indexing_replacement_time = 0d;
		else if (title.equals(R.string.time_in_cut_tc + "P") && "reamer".equals(costTitleSelected))
			ApplicationEx.REAMER_TIME_IN_CUT_PROPOSED = 0d;
		else if (title.equals(R.string.time_in_cut_tc + "P"))
			ApplicationEx.TAPPING_TIME_IN_CUT_PROPOSED = 0d;
		else if (title.equals(R.string.tool_life + "P"))
			tool_life_proposed = 0d;
		else if (title.equals(R.string.machine_cost_per_h + "P"))
			machine_cost_per_h_proposed = 0d;
		else if (title.equals(R.string.reamer_cost + "P"))
			reamer_cost_proposed = 0d;
		else if (title.equals(R.string.tap_cost + "P"))
			tap_cost_proposed = 0d;
		else if (title.equals(R.string.reconditioning_cost + "P"))
			reconditioning_cost_proposed = 0d;
		else if (title.equals(R.string.no_of_recondition + "P"))
			no_of_reconditions_proposed = 0d;
		else if (title.equals(R.string.performance_of_reconditioning + "P"))
			performance_of_reconditioning_proposed = 0d;
		else if (title.equals(R.string.indexing_replacement_time + "P"))
			indexing_replacement_time_proposed = 0d;

	}

	/**
	 * Redisplays the inputs and rebuilds the list with type-2 cost entries. Only the gallery
	 * adapter is notified here; compactResultAdapter is not updated by either mode callback.
	 */
	@Override
	public void singleModeClicked() {
		value = "single";
		populateItemsForScreen();
		createResultItemEntities();
		galleryDrillAdapter.setResultEntities(resultEntities);
		galleryDrillAdapter.notifyDataSetChanged();
		// Index 0 holds the radioGroup entry, so selecting 1 shows machine cost per component.
		resultGallery.setSelection(1);
	}

	/**
	 * Same steps as singleModeClicked but with value "compare", which gives the cost entries type
	 * 3. The explicit clear is repeated inside createResultItemEntities.
	 */
	@Override
	public void compareModeClicked() {
		value = "compare";
		populateItemsForScreen();
		resultEntities.clear();
		createResultItemEntities();
		galleryDrillAdapter.setResultEntities(resultEntities);
		galleryDrillAdapter.notifyDataSetChanged();
		resultGallery.setSelection(1);
	}

	/**
	 * Neither unit hook, this one or convertInputVariablesToInch, converts any stored value;
	 * switching units only reruns calculate, which also refreshes the results.
	 */
	@Override
	protected void convertInputVariablesToMetric() {
		calculate();
	}

	@Override
	protected void convertInputVariablesToInch() {
		calculate();
	}

	@Override
	protected void calculateSpindleSpeed() {
	}

	/**
	 * Sets the inherited flag to true, so this screen offers the compare layout.
	 */
	@Override
	protected void setCompareLayoutAvailabality() {
		isCompareLayoutAvailable = true;
	}
	/**
	 * Uses the shared drill calculator layout, which supplies rows item1 to item17 and the result
	 * views that onCreate looks up.
	 */
	@Override
	protected int setLayoutMethod() {
		return R.layout.drill_calc_main_layout;
	}
	@Override
	protected String getCurrentMode() {
		return currentMode;
	}

	@Override
	protected void setCurrentMode(String mode) {
		currentMode = mode;
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main, menu);
		return true;
	}
	
	/**
	 * The drawer toggle gets the first chance to handle the home icon. Settings are requested
	 * through an implicit broadcast, delete opens showClearDialog, and any other item goes to the
	 * superclass, whose result is returned.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		// Pass the event to ActionBarDrawerToggle, if it returns
		// true, then it has handled the app icon touch event
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return handled;
		}
		// Handle your other action bar items...
		int itemId = item.getItemId();
		if (itemId == R.id.action_setting) {
			Intent intent = new Intent(
					"com.syrezo.drilling.activities.DrillSettingsStarter");
			sendBroadcast(intent);
		} else if (itemId == R.id.action_delete) {
			showClearDialog();
		} else {
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}
}
