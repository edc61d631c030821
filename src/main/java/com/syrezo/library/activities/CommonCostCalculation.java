/*
 * Computes a tooling cost per part and per year for a current and a proposed setup, and shows the
 * results in a swipeable gallery and a compact pager on a screen with a navigation drawer. Each
 * input arrives in updateValues under a key built from a string resource id, with a "P" suffix for
 * the proposed column. updateValues stores the value in a static field and calls calculate.
 * calculate derives the machine, insert and toolholder cost per part, sums them, scales the sum by
 * parts per year, then rebuilds the shared result list and pushes it to both adapters. The caller
 * extra read in onCreate picks the drawer title, a rounding model and the broadcast actions that
 * the settings and "more" items send.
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
import com.syrezo.library.units.SyrezoConstants;
import com.syrezo.library.units.SyrezoDrillingUtils;
import com.syrezo.library.views.CirclePageIndicator;

import java.util.ArrayList;

/**
 * Fields such as value, resultGallery, galleryDrillAdapter, compactResultAdapter, mDrawerLayout,
 * mDrawerList, mDrawerToggle and mPosition are assigned here but declared in RawActivity. The
 * radio-group callbacks below switch the result rows between single and compare layouts.
 */
public class CommonCostCalculation extends RawActivity implements
		GalleryRadioGroupListener {

	/**
	 * The inputs are static, so they outlive one instance of this activity and reappear when the
	 * screen is opened again in the same process. Zero means not entered, and each formula below
	 * returns 0 when a factor it needs is zero.
	 */
	private static double machine_cost_per_hour,machine_cost_per_hour_proposed;
	private static double number_of_parts_per_year,number_of_parts_per_year_proposed;
	private static double total_cycle_time_current, total_cycle_time_proposed;
	private static double insert_cost_current, insert_cost_proposed;
	private static double insert_tool_life_current, insert_tool_life_proposed;
	private static double edges_per_insert_current, edges_per_insert_proposed;
	private static double insert_per_tool_current, insert_per_tool_proposed;
	private static double toolholder_cost_current, toolholder_cost_proposed;
	private static double max_insert_indexes_current, max_insert_indexes_proposed;
	/**
	 * Static as well, and read or written only through getCurrentMode and setCurrentMode.
	 */
	private static String currentMode;

	/**
	 * The one list that both adapters display. createResultItemEntities clears and refills it in
	 * place, so both adapters keep holding the same reference.
	 */
	private ArrayList<ResultEntity> resultEntities = new ArrayList<ResultEntity>();
	CustomAdapter customAdapter;

	private String[] mMenuTitles;
	private RelativeLayout singleList;
	private ScrollView tapHoleSize;

	/**
	 * Holds -1 until onCreate reads the "caller" extra. Values 1 and 2 set the title and rounding
	 * model; 1, 2 and 3 pick the broadcast actions in the menu handlers.
	 */
	int caller = -1;
	/**
	 * Shown in the action bar while the drawer is open; it stays null when caller is neither 1 nor
	 * 2.
	 */
	String title = null;

	@Override
	protected int setLayoutMethod() {
		// Every view id looked up in onCreate and populateItemsForScreen must exist in this
		// layout.
		return R.layout.drill_calc_main_layout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().setTitle(R.string.cost);
		
		Bundle extras = getIntent().getExtras();
		// getInt yields 0 when the key is absent. 0 matches neither branch below, so title stays
		// null and no rounding model is set here.
		caller = extras.getInt("caller");
		if (caller == 1) {
			title = getString(R.string.mill_name);
			// The milling and turning callers select different rounding models on the shared
			// application instance.
			ApplicationEx.getAppInstance().initRoundingModel(9);
		} else if (caller == 2) {
			title = getString(R.string.turn_name);
			ApplicationEx.getAppInstance().initRoundingModel(11);
		}

		// A machine cost per hour or max insert indexes not given yet starts from the settings'
		// defaults; onResume computes the results from them.
		if (machine_cost_per_hour == 0) machine_cost_per_hour = SyrezoConstants.machine_cost_per_hour;
		if (machine_cost_per_hour_proposed == 0) machine_cost_per_hour_proposed = SyrezoConstants.machine_cost_per_hour;
		if (max_insert_indexes_current == 0) max_insert_indexes_current = SyrezoConstants.max_insert_indexes;
		if (max_insert_indexes_proposed == 0) max_insert_indexes_proposed = SyrezoConstants.max_insert_indexes;

		resultGallery = (Gallery) findViewById(R.id.result_gallery);

		singleList = (RelativeLayout) findViewById(R.id.singleItem1);

		tapHoleSize = (ScrollView) findViewById(R.id.holeSize);
		// Only the single-list container is shown; the hole-size scroll view is hidden.
		tapHoleSize.setVisibility(ScrollView.GONE);
		singleList.setVisibility(ScrollView.VISIBLE);

		// Starting in "single" makes createResultItemEntities build the rows with type 2.
		value = "single";

		// This has to run before the adapters are built, because both take resultEntities at
		// construction.
		createResultItemEntities();
		galleryDrillAdapter = new GalleryAdapter(this, resultEntities, this);

		resultGallery.setAdapter(galleryDrillAdapter);
		resultGallery.setOnItemSelectedListener(currentGalleryItemListener);
		resultGallery.setOnItemClickListener(currentGalleryClickListener);

		pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		pageIndicator.setViewPager(resultGallery);

		compactResult = (ViewPager) findViewById(R.id.small_result_gallery);
		// The compact pager is given the same list as the gallery, so the two always show the same
		// results.
		compactResultAdapter = new CompactResultAdapter(
				getSupportFragmentManager(), resultEntities);

		compactResult.setAdapter(compactResultAdapter);

		// selectItem indexes this array by drawer position, so it needs an entry for every drawer
		// row.
		mMenuTitles = getResources().getStringArray(R.array.MillMenu);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);

		// Set the drawer shadow
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				GravityCompat.START);

		mDrawerLayout.setBackgroundColor(getResources().getColor(
				R.color.drawer_bg));
		customAdapter = new CustomAdapter(this, mMenuTitles);

		// Set the adapter for the list view
		mDrawerList.setAdapter(customAdapter);
		// Set the list's click listener
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

		// The overridden callbacks keep the title, the highlight and the options menu in step with
		// the drawer state.
		mDrawerToggle = new ActionBarDrawerToggle(this, /* host Activity */
		mDrawerLayout, /* DrawerLayout object */
		R.drawable.ic_drawer, /* nav drawer image to replace 'Up' caret */
		R.string.drawer_open, /* "open drawer" description for accessibility */
		R.string.drawer_close /* "close drawer" description for accessibility */
		) {
			public void onDrawerClosed(View view) {
				// Restores the screen title, re-checks the highlighted row and rebuilds the menu
				// so onPrepareOptionsMenu shows the delete action again.
				getSupportActionBar().setTitle(R.string.cost);
				highlightSelectedItem();
				supportInvalidateOptionsMenu(); // creates call to
												// onPrepareOptionsMenu()
			}

			public void onDrawerOpened(View drawerView) {
				getSupportActionBar().setTitle(title);
				supportInvalidateOptionsMenu(); // creates call to
												// onPrepareOptionsMenu()
				customAdapter.setSelectedPosition(1);
			}
		};

		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		// Without this registration the toggle's open and close callbacks above would never run.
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
		// Pass any configuration change to the drawer toggle
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// If the nav drawer is open, hide action items related to the content
		// view
		boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
		menu.findItem(R.id.action_delete).setVisible(!drawerOpen);
		return super.onPrepareOptionsMenu(menu);
	}

	/* The click listener for ListView in the navigation drawer */
	private class DrawerItemClickListener implements
			ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			selectItem(position);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home/up action should open or close the drawer.
		// ActionBarDrawerToggle will take care of this.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}

		String action = null;
		// Caller 3 uses the milling settings action; any other value leaves action null.
		switch (caller) {
		case 1:
			action = "com.syrezo.milling.activities.MillSettingsStarter";
			break;
		case 2:
			action = "com.syrezo.turning.activities.TurnSettingsStarter";
			break;
		case 3:
			action = "com.syrezo.milling.activities.MillSettingsStarter";
			break;
		}
		int id = item.getItemId();
		if (id == R.id.action_setting) {
			// The settings screen is reached through a broadcast with this action string, not by
			// starting an activity directly.
			Intent settings = new Intent(action);
			sendBroadcast(settings);
		} else if (id == R.id.action_delete) {
			showClearDialog();
		} else {
			// Items this screen does not handle fall through to the superclass.
			return super.onOptionsItemSelected(item);

		}

		return true;
	}

	// Handles the selected nav drawer list item
	private void selectItem(int position) {

		switch (position) {
		case 0:

			// The machining target is chosen by SyrezoConstants.currentApplication, not by
			// caller. MILLING_APP opens milling; anything else opens turning.
			if (SyrezoConstants.currentApplication == SyrezoConstants.MILLING_APP) {
				Intent mill = new Intent(this,
						MillingMachiningCalculation.class);
				// The event is logged only when AnalyticsUtil.isTimeStampOver returns true for the
				// key "Machining".
				if (AnalyticsUtil.isTimeStampOver(CommonCostCalculation.this,
						"Machining")) {
					AnalyticsUtil.logEventWithScreen(
							"Cost calculation",
							"Framework",
							"Menu choice",
							"Machining");
				}
				// FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of the target forward and
				// finishes the activities above it in the task, instead of stacking a new copy.
				mill.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(mill);

			} else {
				Intent turn = new Intent(this,
						MCTurningMachiningCalcActivity.class);
				if (AnalyticsUtil.isTimeStampOver(CommonCostCalculation.this,
						"Machining")) {
					AnalyticsUtil.logEventWithScreen(
							"Cost calculation",
							"Framework",
							"Menu choice",
							"Machining");
				}
				turn.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(turn);

			}

			break;
		// Position 1 starts nothing; only the checking, title and closing after the switch apply.
		case 1:

			break;	
		case 2:

			String action = null;
			// Same caller mapping as the settings action, except that caller 3 sends the milling
			// settings action rather than a "more" action.
			switch (caller) {
			case 1:
				action = "com.syrezo.milling.activities.MillMoreStarter";
				break;
			case 2:
				action = "com.syrezo.turning.activities.TurnMoreStarter";
				break;
			case 3:
				action = "com.syrezo.milling.activities.MillSettingsStarter";
				break;
			}
			Intent more = new Intent();
			more.setAction(action);
			sendBroadcast(more);
			


			break;
		}

		// These steps run for every position, after whichever branch ran.
		mDrawerList.setItemChecked(position, true);
		// position must be a valid index into mMenuTitles.
		setTitle(mMenuTitles[position]);
		mDrawerLayout.closeDrawer(mDrawerList);
	}

	/**
	 * A checked position above 4 is undone by re-checking the stored mPosition; otherwise that
	 * position is remembered. For example, checked 2 stores mPosition = 2, and a later checked 5
	 * restores row 2. getCheckedItemPosition returns -1 when nothing is checked, which is stored
	 * as well.
	 */
	public void highlightSelectedItem() {
		final int selectedItem = mDrawerList.getCheckedItemPosition();
		if (selectedItem > 4) {
			mDrawerList.setItemChecked(mPosition, true);
		} else {
			mPosition = selectedItem;
		}
	}

	@Override
	protected void createResultItemEntities() {
		// Clearing first keeps repeated calls from appending a second set of rows.
		resultEntities.clear();
		int type;
		// Any value other than "single" gives type 3, so "compare" gets the compare row layout.
		if(value.equals("single")) {
			type = 2;
		} else {
			type = 3;
		}

		// The first entry always has type 1, null texts and zero values, whatever the mode; the
		// result rows start at index 1.
		ResultEntity resultEntity = getResultEntity(null, 1, null,
					null, null,0, 0);

		resultEntities.add(resultEntity);
		// Each row carries the current and proposed result plus the title resource id. The values
		// are read at call time, so the rows show the latest calculate output.
		ResultEntity machineCost = getResultEntity(null, type, 
				getString(R.string.machine_cost_per_part), getString(R.string.hint_cost_comp),
				getString(R.string.hint_cost_comp), machine_cost_per_component, machine_cost_per_component_proposed,R.string.machine_cost_per_part);
		resultEntities.add(machineCost);
		ResultEntity insertCost = getResultEntity(null, type, 
				getString(R.string.insert_cost_per_part), getString(R.string.hint_cost_comp),
				getString(R.string.hint_cost_comp), insert_cost_per_component, insert_cost_per_component_proposed,R.string.insert_cost_per_part);
		resultEntities.add(insertCost);
		ResultEntity toolholderCost = getResultEntity(null, type, 
				getString(R.string.toolholder_cost_per_part), getString(R.string.hint_cost_comp),
				getString(R.string.hint_cost_comp), tool_holder_cost_per_component, tool_holder_cost_per_component_proposed,R.string.toolholder_cost_per_part);
		resultEntities.add(toolholderCost);
		ResultEntity totalCostPerPart = getResultEntity(null, type, 
				getString(R.string.total_cost_per_part), getString(R.string.hint_cost_comp),
				getString(R.string.hint_cost_comp), total_cost_per_component, total_cost_per_component_proposed,R.string.total_cost_per_part);
		resultEntities.add(totalCostPerPart);
		// The per-year row uses the yearly hint text instead of the per-part one.
		ResultEntity totalCostPerYear = getResultEntity(null, type, 
				getString(R.string.total_cost_per_year), getString(R.string.hint_cost_year),
				getString(R.string.hint_cost_year), total_cost_per_year, total_cost_per_year_proposed,R.string.total_cost_per_year);
		resultEntities.add(totalCostPerYear);
	}

	@Override
	protected void populateItemsForScreen() {

		// The title resource ids passed here are the same ids that updateValues, setValuesToZero
		// and updateHintMessage match as strings, so a new input row needs a branch in each of
		// them.
		initializeField(R.id.item1, R.string.machine_cost_per_hour,
				getString(R.string.machine_cost), getString(R.string.machine_cost),
				machine_cost_per_hour,machine_cost_per_hour_proposed);
		
		initializeField(R.id.item2, R.string.number_of_parts_per_year,
				getString(R.string.hint_hash), getString(R.string.hint_hash),
				number_of_parts_per_year,number_of_parts_per_year_proposed);
		
		initializeField(R.id.item3, R.string.total_cycle_time_sec, getString(R.string.s),
				getString(R.string.s), total_cycle_time_current, total_cycle_time_proposed);
		
		initializeField(R.id.item4, R.string.insert_cost, getString(R.string.hint_cost),
				getString(R.string.hint_cost), insert_cost_current, insert_cost_proposed);
		
		initializeField(R.id.item5, R.string.insert_tool_life, getString(R.string.hint_hash),
				getString(R.string.hint_hash), insert_tool_life_current, insert_tool_life_proposed);
		
		initializeField(R.id.item6, R.string.edges_per_insert, getString(R.string.hint_hash),
				getString(R.string.hint_hash), edges_per_insert_current, edges_per_insert_proposed);
		
		initializeField(R.id.item7, R.string.insert_per_tool, getString(R.string.hint_hash),
				getString(R.string.hint_hash), insert_per_tool_current, insert_per_tool_proposed);
		
		initializeField(R.id.item8, R.string.toolholder_cost, getString(R.string.hint_cost),
				getString(R.string.hint_cost), toolholder_cost_current, toolholder_cost_proposed);
		
		initializeField(R.id.item9, R.string.max_insert_indexes, getString(R.string.hint_hash),
				getString(R.string.hint_hash), max_insert_indexes_current, max_insert_indexes_proposed);
		
		
		// The layout has seventeen rows but this screen has nine inputs, so rows 10 to 17 and
		// their borders are hidden.
		RelativeLayout item10 = (RelativeLayout) findViewById(R.id.item10);
		item10.setVisibility(RelativeLayout.GONE);
		RelativeLayout border10 = (RelativeLayout) findViewById(R.id.border10);
		border10.setVisibility(RelativeLayout.GONE);
		
		RelativeLayout item11 = (RelativeLayout) findViewById(R.id.item11);
		item11.setVisibility(RelativeLayout.GONE);
		RelativeLayout border11 = (RelativeLayout) findViewById(R.id.border11);
		border11.setVisibility(RelativeLayout.GONE);
		
		RelativeLayout item12 = (RelativeLayout) findViewById(R.id.item12);
		item12.setVisibility(RelativeLayout.GONE);
		RelativeLayout border12 = (RelativeLayout) findViewById(R.id.border12);
		border12.setVisibility(RelativeLayout.GONE);
		
		RelativeLayout item13 = (RelativeLayout) findViewById(R.id.item13);
		item13.setVisibility(RelativeLayout.GONE);
		RelativeLayout border13 = (RelativeLayout) findViewById(R.id.border13);
		border13.setVisibility(RelativeLayout.GONE);
		
		RelativeLayout item14 = (RelativeLayout) findViewById(R.id.item14);
		item14.setVisibility(RelativeLayout.GONE);
		RelativeLayout border14 = (RelativeLayout) findViewById(R.id.border14);
		border14.setVisibility(RelativeLayout.GONE);
		
		RelativeLayout item15 = (RelativeLayout) findViewById(R.id.item15);
		item15.setVisibility(RelativeLayout.GONE);
		RelativeLayout border15 = (RelativeLayout) findViewById(R.id.border15);
		border15.setVisibility(RelativeLayout.GONE);
		
		RelativeLayout item16 = (RelativeLayout) findViewById(R.id.item16);
		item16.setVisibility(RelativeLayout.GONE);
		RelativeLayout border16 = (RelativeLayout) findViewById(R.id.border16);
		border16.setVisibility(RelativeLayout.GONE);
		
		RelativeLayout item17 = (RelativeLayout) findViewById(R.id.item17);
		item17.setVisibility(RelativeLayout.GONE);
		RelativeLayout border17 = (RelativeLayout) findViewById(R.id.border17);
		border17.setVisibility(RelativeLayout.GONE);

	}

	
	/**
	 * The derived results are per instance, unlike the static inputs. calculate fills them,
	 * createResultItemEntities reads them and resetAllFields zeroes them.
	 */
	private double machine_cost_per_component,machine_cost_per_component_proposed,insert_cost_per_component,insert_cost_per_component_proposed, tool_holder_cost_per_component,tool_holder_cost_per_component_proposed, total_cost_per_component,total_cost_per_component_proposed, total_cost_per_year,total_cost_per_year_proposed;

	
	@Override
	protected void calculate() {
		// For example, 72 per hour and a cycle of 50 s give 72 / 3600 * 50 = 1.0 per part.
		machine_cost_per_component = calculateMachineCostPerPart(machine_cost_per_hour, total_cycle_time_current);
		machine_cost_per_component_proposed = calculateMachineCostPerPart(machine_cost_per_hour_proposed, total_cycle_time_proposed);
		if (AnalyticsUtil.isTimeStampOver(CommonCostCalculation.this,
				"Machine Cost Per Component")) {
			AnalyticsUtil.logEventWithScreen("Cost calculation",
					"Calculation",
					"Compare cost",
					"Machine Cost Per Component");
		}

		// For example, an insert cost of 10, 2 inserts per tool, 4 edges per insert and a tool
		// life of 25 give 10 * 2 / (4 * 25) = 0.2.
		insert_cost_per_component = calculateInsertCostPerPart(insert_cost_current, insert_per_tool_current, edges_per_insert_current, insert_tool_life_current);
		insert_cost_per_component_proposed = calculateInsertCostPerPart(insert_cost_proposed, insert_per_tool_proposed, edges_per_insert_proposed, insert_tool_life_proposed);
		if (AnalyticsUtil.isTimeStampOver(CommonCostCalculation.this,
				"Insert Cost Per Component")) {
			AnalyticsUtil.logEventWithScreen("Cost calculation",
					"Calculation",
					"Compare cost",
					"Insert Cost Per Component");
		}

		// For example, a toolholder cost of 200, 100 insert indexes and a tool life of 25 give 200
		// / (100 * 25) = 0.08.
		tool_holder_cost_per_component = calculateToolHolderCost(toolholder_cost_current, max_insert_indexes_current, insert_tool_life_current);
		tool_holder_cost_per_component_proposed = calculateToolHolderCost(toolholder_cost_proposed, max_insert_indexes_proposed, insert_tool_life_proposed);
		if (AnalyticsUtil.isTimeStampOver(CommonCostCalculation.this,
				"Toolholder Cost Per Component")) {
			AnalyticsUtil.logEventWithScreen("Cost calculation",
					"Calculation",
					"Compare cost",
					"Toolholder Cost Per Component");
		}
		
		// This step needs the three per-part results above. With the example values the total is
		// 0.08 + 0.2 + 1.0 = 1.28.
		total_cost_per_component = calculateTotalCostPerPart(tool_holder_cost_per_component, insert_cost_per_component, machine_cost_per_component);
		total_cost_per_component_proposed = calculateTotalCostPerPart(tool_holder_cost_per_component_proposed, insert_cost_per_component_proposed, machine_cost_per_component_proposed);
		if (AnalyticsUtil.isTimeStampOver(CommonCostCalculation.this,
				"Total Cost Per Component")) {
			AnalyticsUtil.logEventWithScreen("Cost calculation",
					"Calculation",
					"Compare cost",
					"Total Cost Per Component");
		}
		
		// With 10000 parts per year the example gives 1.28 * 10000 = 12800.
		total_cost_per_year = calculateTotalCostPerYear(total_cost_per_component, number_of_parts_per_year);
		total_cost_per_year_proposed = calculateTotalCostPerYear(total_cost_per_component_proposed, number_of_parts_per_year_proposed);
		if (AnalyticsUtil.isTimeStampOver(CommonCostCalculation.this,
				"Total Cost Per Year")) {
			AnalyticsUtil.logEventWithScreen("Cost calculation",
					"Calculation",
					"Compare cost",
					"Total Cost Per Year");
		}
		
		
		resultEntities.clear();
		createResultItemEntities();
		// Both adapters get the refilled list and a change notification, so the gallery and the
		// pager redraw with the new values.
		galleryDrillAdapter.setResultEntities(resultEntities);
		galleryDrillAdapter.notifyDataSetChanged();
		compactResultAdapter.setCompactResultEntity(resultEntities);
		compactResultAdapter.notifyDataSetChanged();
		
	}
	
	/**
	 * The parameters shadow the static fields of the same names, and only the parameters are read,
	 * so the same method serves both columns. Dividing the hourly cost by 3600 gives a cost per
	 * second, which is then multiplied by the cycle time in seconds.
	 */
	private double calculateMachineCostPerPart(double machine_cost_per_hour, double total_cycle_time_current) {
		if (machine_cost_per_hour != 0 && total_cycle_time_current != 0) {
			return machine_cost_per_hour / 3600 * total_cycle_time_current;
		} else {
			return 0;
		}
	}
	
	/**
	 * The guard returns 0 when any of the four inputs is zero, so the division never has a zero
	 * edges or tool life term.
	 */
	private double calculateInsertCostPerPart(double insert_cost_current, double insert_per_tool_current, double edges_per_insert_current, double insert_tool_life_current) {
		if (insert_cost_current != 0 && insert_per_tool_current != 0 && edges_per_insert_current != 0 && insert_tool_life_current != 0) {
			return insert_cost_current * insert_per_tool_current / (edges_per_insert_current * insert_tool_life_current);
		} else {
			return 0;
		}
	}
	
	/**
	 * Returns 0 when any input is zero, which also keeps the divisor away from zero.
	 */
	private double calculateToolHolderCost(double toolholder_cost_current, double max_insert_indexes_current, double insert_tool_life_current) {
		if (toolholder_cost_current != 0 && max_insert_indexes_current != 0 && insert_tool_life_current != 0) {
			return toolholder_cost_current / (max_insert_indexes_current * insert_tool_life_current);
		} else {
			return 0;
		}
	}
	/**
	 * A zero term is left out of the sum. For example, with no toolholder cost entered, 0 + 0.2 +
	 * 1.0 yields 1.2; only three zero terms give 0.
	 */
	private double calculateTotalCostPerPart(double tool_holder_cost_per_component, double insert_cost_per_component, double machine_cost_per_component) {
		if (tool_holder_cost_per_component != 0 || insert_cost_per_component != 0 || machine_cost_per_component != 0) {
			return tool_holder_cost_per_component  + insert_cost_per_component + machine_cost_per_component;
		} else {
			return 0;
		}
	}
	
	/**
	 * A zero cost or a zero count gives 0; otherwise the result is the plain product.
	 */
	private double calculateTotalCostPerYear(double total_cost_per_component, double number_of_parts_per_year) {
		if (total_cost_per_component != 0 && number_of_parts_per_year != 0) {
			return total_cost_per_component  * number_of_parts_per_year;
		} else {
			return 0;
		}
	}

	/**
	 * titleID is the key of the edited field and value is its text. Every branch ends in
	 * calculate, so the results follow each edit.
	 */
	@Override
	protected void updateValues(String titleID, String value) {
		// Clearing a field zeroes the matching input, and the results are computed again.
		if(value.length() == 0) {
			setValuesToZero(titleID);
			calculate();
		}else {
			// Only the dot handling sits inside this try. Double.parseDouble below runs outside
			// it, so text that cannot be parsed throws from this method.
			try {
				// Text with more than one dot is passed through SyrezoDrillingUtils.excludeDots
				// before parsing; text with one dot or none passes unchanged.
				if (value.contains(".")) {
					int firstPoint = value.indexOf(".");
					int lastPoint = value.lastIndexOf(".");
					if (firstPoint != lastPoint) {
						value = SyrezoDrillingUtils.excludeDots(value);
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// A current-column key is the decimal string of the title's resource id; a
			// proposed-column key is that string followed by "P".
			if (titleID.equals("" + R.string.machine_cost_per_hour)) {
				machine_cost_per_hour = Double.parseDouble(value);
			} else if (titleID.equals("" + R.string.number_of_parts_per_year)) {
				number_of_parts_per_year = Double.parseDouble(value);
			} else if (titleID.equals("" + R.string.total_cycle_time_sec)) {
				total_cycle_time_current = Double.parseDouble(value);
			} else if (titleID.equals("" + R.string.insert_cost)) {
				insert_cost_current = Double.parseDouble(value);
			} else if (titleID.equals("" + R.string.insert_tool_life)) {
				insert_tool_life_current = Double.parseDouble(value);
			} else if (titleID.equals("" + R.string.edges_per_insert)) {
				edges_per_insert_current = Double.parseDouble(value);
			} else if (titleID.equals("" + R.string.insert_per_tool)) {
				insert_per_tool_current = Double.parseDouble(value);
			} else if (titleID.equals("" + R.string.toolholder_cost)) {
				toolholder_cost_current = Double.parseDouble(value);
			} else if (titleID.equals("" + R.string.max_insert_indexes)) {
				max_insert_indexes_current = Double.parseDouble(value);
			} else if (titleID.equals(R.string.machine_cost_per_hour + "P")) {
				machine_cost_per_hour_proposed = Double.parseDouble(value);
			} else if (titleID.equals(R.string.number_of_parts_per_year + "P")) {
				number_of_parts_per_year_proposed = Double.parseDouble(value);
			} else if (titleID.equals(R.string.total_cycle_time_sec + "P")) {
				total_cycle_time_proposed = Double.parseDouble(value);
			} else if (titleID.equals(R.string.insert_cost + "P")) {
				insert_cost_proposed = Double.parseDouble(value);
			} else if (titleID.equals(R.string.insert_tool_life + "P")) {
				insert_tool_life_proposed = Double.parseDouble(value);
			} else if (titleID.equals(R.string.edges_per_insert + "P")) {
				edges_per_insert_proposed = Double.parseDouble(value);
			} else if (titleID.equals(R.string.insert_per_tool + "P")) {
				insert_per_tool_proposed = Double.parseDouble(value);
			} else if (titleID.equals(R.string.toolholder_cost + "P")) {
				toolholder_cost_proposed = Double.parseDouble(value);
			} else if (titleID.equals(R.string.max_insert_indexes + "P")) {
				max_insert_indexes_proposed = Double.parseDouble(value);
			} 
			// A key that matches no branch changes no field, but the results are still computed
			// again.
			calculate();
		}
	}

	/**
	 * Uses the same key scheme as updateValues; an unknown key leaves every field unchanged.
	 */
	private void setValuesToZero(String titleID) {
		if (titleID.equals("" + R.string.machine_cost_per_hour)) {
			machine_cost_per_hour = 0;
		} else if (titleID.equals("" + R.string.number_of_parts_per_year)) {
			number_of_parts_per_year = 0;
		} else if (titleID.equals("" + R.string.total_cycle_time_sec)) {
			total_cycle_time_current = 0;
		} else if (titleID.equals("" + R.string.insert_cost)) {
			insert_cost_current = 0;
		} else if (titleID.equals("" + R.string.insert_tool_life)) {
			insert_tool_life_current = 0;
		} else if (titleID.equals("" + R.string.edges_per_insert)) {
			edges_per_insert_current = 0;
		} else if (titleID.equals("" + R.string.insert_per_tool)) {
			insert_per_tool_current = 0;
		} else if (titleID.equals("" + R.string.toolholder_cost)) {
			toolholder_cost_current = 0;
		} else if (titleID.equals("" + R.string.max_insert_indexes)) {
			max_insert_indexes_current = 0;
		}else if (titleID.equals(R.string.machine_cost_per_hour + "P")) {
			machine_cost_per_hour_proposed = 0;
		} else if (titleID.equals(R.string.number_of_parts_per_year + "P")) {
			number_of_parts_per_year_proposed = 0;
		} else if (titleID.equals(R.string.total_cycle_time_sec + "P")) {
			total_cycle_time_proposed = 0;
		} else if (titleID.equals(R.string.insert_cost + "P")) {
			insert_cost_proposed = 0;
		} else if (titleID.equals(R.string.insert_tool_life + "P")) {
			insert_tool_life_proposed = 0;
		} else if (titleID.equals(R.string.edges_per_insert + "P")) {
			edges_per_insert_proposed = 0;
		} else if (titleID.equals(R.string.insert_per_tool + "P")) {
			insert_per_tool_proposed = 0;
		} else if (titleID.equals(R.string.toolholder_cost + "P")) {
			toolholder_cost_proposed = 0;
		} else if (titleID.equals(R.string.max_insert_indexes + "P")) {
			max_insert_indexes_proposed = 0;
		} 
	}

	@Override
	protected void updateHintMessage(String resourceTitle, boolean gainFocus) {
		// A hint appears only when hints are turned on and the field is gaining focus. The current
		// and proposed fields of each input share one message.
		if (SyrezoConstants.hintDisplay && gainFocus) {
			int message = 0;
			if (resourceTitle.equals("" + R.string.machine_cost_per_hour) || resourceTitle.equals(R.string.machine_cost_per_hour + "P")) {
				message = R.string.hint_machine_cost_per_hour_message;
			} else if (resourceTitle.equals("" + R.string.number_of_parts_per_year) || resourceTitle.equals(R.string.number_of_parts_per_year + "P")) {
				message = R.string.hint_numer_of_parts_per_year_message;
			} else if (resourceTitle.equals("" + R.string.total_cycle_time_sec) || resourceTitle.equals(R.string.total_cycle_time_sec + "P")) {
				message = R.string.hint_total_cycle_time_message;
			}else if (resourceTitle.equals("" + R.string.insert_cost) || resourceTitle.equals(R.string.insert_cost + "P")) {
				message = R.string.hint_insert_cost_message;
			} else if (resourceTitle.equals("" + R.string.insert_tool_life) || resourceTitle.equals(R.string.insert_tool_life + "P")) {
				message = R.string.hint_insert_tool_life_message;
			} else if (resourceTitle.equals("" + R.string.edges_per_insert) || resourceTitle.equals(R.string.edges_per_insert + "P")) {
				message = R.string.hint_edges_per_insert_message;
			} else if (resourceTitle.equals("" + R.string.insert_per_tool) || resourceTitle.equals(R.string.insert_per_tool + "P")) {
				message = R.string.hint_insert_per_tool_message;
			} else if (resourceTitle.equals("" + R.string.toolholder_cost) || resourceTitle.equals(R.string.toolholder_cost + "P")) {
				message = R.string.hint_tool_holder_cost_message;
			} else if (resourceTitle.equals("" + R.string.max_insert_indexes) || resourceTitle.equals(R.string.max_insert_indexes + "P")) {
				message = R.string.hint_max_insert_indexes_message;
			} 
			
			// A key with no message hides every hint instead of showing one.
			if (message != 0) {
				showCroutonView(this, message);
			} else {
				hideAllHintMessages();
			}
		}
		
	}

	/**
	 * Zeroes every input and every result, including the machine cost per hour and max insert
	 * indexes that onCreate fills from the defaults. It neither calls calculate nor refreshes the
	 * adapters.
	 */
	@Override
	protected void resetAllFields() {
		machine_cost_per_hour = 0;
		number_of_parts_per_year = 0;
		total_cycle_time_current = 0;
		insert_cost_current = 0;
		insert_tool_life_current = 0;
		edges_per_insert_current = 0;
		insert_per_tool_current = 0;
		toolholder_cost_current = 0;
		max_insert_indexes_current = 0;
		machine_cost_per_hour_proposed = 0;
		number_of_parts_per_year_proposed = 0;
		insert_cost_proposed = 0;
		total_cycle_time_proposed = 0;
		insert_tool_life_proposed = 0;
		edges_per_insert_proposed = 0;
		insert_per_tool_proposed = 0;
		toolholder_cost_proposed = 0;
		max_insert_indexes_proposed = 0;
		machine_cost_per_component = 0;
		insert_cost_per_component = 0;
		tool_holder_cost_per_component = 0;
		total_cost_per_component = 0;
		total_cost_per_year = 0;
		machine_cost_per_component_proposed = 0;
		insert_cost_per_component_proposed = 0;
		tool_holder_cost_per_component_proposed = 0;
		total_cost_per_component_proposed = 0;
		total_cost_per_year_proposed = 0;
	}

	@Override
	protected void convertInputVariablesToMetric() {
    	// No input is converted here; the method only computes the results again.
    	calculate();
		
	}

	@Override
	protected void convertInputVariablesToInch() {
    	// Same as the metric case: it only computes the results again.
    	calculate();
	}

	/**
	 * No spindle speed is computed on this screen, so the override is empty.
	 */
	@Override
	protected void calculateSpindleSpeed() {
		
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
	public void singleModeClicked() {
		// Setting value before createResultItemEntities makes the rows use type 2. Selecting index
		// 1 skips the header entry at index 0.
		value = "single";
		populateItemsForScreen();
		createResultItemEntities();
		galleryDrillAdapter.setResultEntities(resultEntities);
		galleryDrillAdapter.notifyDataSetChanged();
		compactResultAdapter.setCompactResultEntity(resultEntities);
		compactResultAdapter.notifyDataSetChanged();
		resultGallery.setSelection(1);
		
	}

	@Override
	public void compareModeClicked() {
		// Same steps as singleModeClicked, but "compare" gives type 3 rows and an analytics event
		// is logged.
		value = "compare";
		populateItemsForScreen();
		createResultItemEntities();
		galleryDrillAdapter.setResultEntities(resultEntities);
		galleryDrillAdapter.notifyDataSetChanged();
		compactResultAdapter.setCompactResultEntity(resultEntities);
		compactResultAdapter.notifyDataSetChanged();
		resultGallery.setSelection(1);
		if (AnalyticsUtil.isTimeStampOver(CommonCostCalculation.this,
				"Compare machining")) {
			AnalyticsUtil.logEventWithScreen("Cost calculation",
					"Calculation",
					"Compare machining",
					"Compare machining");
		}
		
	}

	@Override
	protected void setCompareLayoutAvailabality() {
		// Always reports the compare layout as available for this screen.
		isCompareLayoutAvailable = true;
	}

}
