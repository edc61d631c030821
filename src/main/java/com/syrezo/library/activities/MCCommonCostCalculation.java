/*
 * Compares the running cost of a current and a proposed machining setup, side by side. Each of
 * nine input rows has a current and a proposed field. An edit reaches updateValues with a key made
 * from the row's string resource id, plus "P" for the proposed column, and is stored in a static
 * input field. calculate then works out, for each column, machine, insert and toolholder cost per
 * part, their sum, and that sum times parts per year. It rebuilds the five result entries and
 * pushes the one shared list into both the gallery adapter and the compact pager adapter. A
 * navigation drawer opens the other calculators, and the single and compare mode callbacks re-bind
 * the rows and results.
 */
package com.syrezo.library.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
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
 * MCCommonCostCalculation - cost comparison screen for current and proposed machining setups.
 * MCCommonCostCalculation extends RawActivity in order to implement the methods effectively.
 */
public class MCCommonCostCalculation extends RawActivity implements GalleryRadioGroupListener {

	/**
	 * Layout looked up in onCreate and made visible there.
	 */
	private RelativeLayout singleList;
	/**
	 * Scroll view looked up in onCreate and hidden there, because no input on this screen uses it.
	 */
	private ScrollView tapHoleSize;
	/**
	 * Inputs are static, so they belong to the class and not to one activity instance. Values
	 * typed before the activity is recreated are still there afterwards in the same process, and
	 * every instance reads and writes the same set. updateValues, setValuesToZero and
	 * resetAllFields write them.
	 */
	private static double machine_cost_per_hour;
	private static double insert_cost_current;
	private static double number_of_parts_per_year;
	private static double edges_per_insert_current;
	private static double insert_per_tool_current;
	private static double toolholder_cost_current;
	private static double max_insert_indexes_current;
	private static double total_cycle_time_current;
	/**
	 * Mode string stored by setCurrentMode and returned by getCurrentMode. It is static like the
	 * inputs, so every instance shares it.
	 */
	private static String currentMode;

	/**
	 * Proposed-column inputs, each the twin of a current field and keyed in updateValues by the
	 * same resource id text plus "P". Machine rate and parts per year have their own proposed
	 * twins, so the two columns may differ in rate and volume. insert_tool_life_current sits in
	 * this block but belongs to the current column.
	 */
	private static double insert_cost_proposed;
	private static double total_cycle_time_proposed;
	private static double insert_tool_life_proposed;
	private static double edges_per_insert_proposed;
	private static double insert_per_tool_proposed;
	private static double toolholder_cost_proposed;
	private static double max_insert_indexes_proposed;
	private static double insert_tool_life_current;
	private static double machine_cost_per_hour_proposed;
	private static double number_of_parts_per_year_proposed;



	//Machine cost per component.
	private double machine_cost_per_component;
	//Insert cost per component.
	private double insert_cost_per_component;
	//Tool holder cost per component.
	private double tool_holder_cost_per_component;
	//Total cost per component.
	private double total_cost_per_component;
	//Total cost per year.
	private double total_cost_per_year;

	//Machine cost per component.
	private double machine_cost_per_component_proposed;
	//Insert cost per component.
	private double insert_cost_per_component_proposed;
	//Tool holder cost per component.
	private double tool_holder_cost_per_component_proposed;
	//Total cost per component.
	private double total_cost_per_component_proposed;
	//Total cost per year.
	private double total_cost_per_year_proposed;

	/**
	 * Drawer labels read from R.array.CalcMenu; selectItem indexes this array with the clicked
	 * position to set the title.
	 */
	private String[] mMenuTitles;

	/**
	 * Drawer list adapter; onDrawerOpened marks position 3 as selected through it.
	 */
	CustomAdapter customAdapter;

	/**
	 * The five result entries. The same list object is handed to the gallery adapter and to the
	 * compact pager adapter, and it is cleared and refilled on every rebuild, so both views always
	 * show one set of numbers.
	 */
	private ArrayList<ResultEntity> resultEntities = new ArrayList<ResultEntity>();

	/**
	 * Action-bar title, read from R.string.compare in onCreate and restored each time the drawer
	 * closes.
	 */
	String title=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ApplicationEx.getAppInstance().initRoundingModel(9);

		title=this.getString(R.string.compare);
		getSupportActionBar().setTitle(title);
		// set up the gallery
		resultGallery = (Gallery) findViewById(R.id.result_gallery);
		singleList = (RelativeLayout) findViewById(R.id.singleItem1);
		tapHoleSize = (ScrollView) findViewById(R.id.holeSize);

		// hole size view is not used on this screen
		tapHoleSize.setVisibility(View.GONE);

		// show the single item list
		singleList.setVisibility(View.VISIBLE);

		// value is the mode marker that singleModeClicked and compareModeClicked also set; this
		// screen starts in compare mode.
		value = "compare";

		// result items
		createResultItemEntities();
		// createResultItemEntities has just filled resultEntities, so the gallery adapter starts
		// with all five entries. The third argument is this activity, which implements
		// GalleryRadioGroupListener and so receives the single and compare mode callbacks.
		galleryDrillAdapter = new GalleryAdapter(this, resultEntities, this);
		resultGallery.setAdapter(galleryDrillAdapter);
		resultGallery.setOnItemSelectedListener(currentGalleryItemListener);
		resultGallery.setOnItemClickListener(currentGalleryClickListener);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

		// The page indicator is bound to the gallery, not to the ViewPager set up below.
		pageIndicator.setViewPager(resultGallery);
		compactResult = (ViewPager) findViewById(R.id.small_result_gallery);
		// The compact pager is built on the same resultEntities list as the gallery, so every
		// rebuild must refresh both adapters.
		compactResultAdapter = new CompactResultAdapter(getSupportFragmentManager(), resultEntities);
		compactResult.setAdapter(compactResultAdapter);

		mMenuTitles = this.getResources().getStringArray(R.array.CalcMenu);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);

		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,Gravity.START);
		mDrawerLayout.setBackgroundColor(getResources().getColor(R.color.drawer_bg));
		// set up the drawer's list view with items and click listener
		
		customAdapter = new CustomAdapter(this, mMenuTitles);
		
		mDrawerList.setAdapter(customAdapter);

		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

		// The toggle ties the action-bar home icon to the drawer. Its callbacks switch the title
		// and call supportInvalidateOptionsMenu, which leads to onPrepareOptionsMenu showing or
		// hiding the delete action.
		mDrawerToggle = new ActionBarDrawerToggle(
				this,
				mDrawerLayout,
				R.drawable.ic_drawer, /* nav drawer icon to replace 'Up' caret */
				R.string.drawer_open, /* "open drawer" description */
				R.string.drawer_close /* "close drawer" description */) {

			/** Called when a drawer has settled in a completely closed state. */
			public void onDrawerClosed(View view) {

				// Puts back the screen title that onDrawerOpened replaced with the app name.
				getSupportActionBar().setTitle(title);

				// Keeps the checked drawer row at one of the handled positions after closing; see
				// highlightSelectedItem.
				highlightSelectedItem();

				supportInvalidateOptionsMenu(); // creates call to
											// onPrepareOptionsMenu()
			}

			/** Called when a drawer has settled in a completely open state. */
			public void onDrawerOpened(View drawerView) {
				// While the drawer is open the bar shows the app name, and the adapter marks
				// position 3, the row whose case in selectItem starts nothing.
				getSupportActionBar().setTitle(R.string.app_name);
				supportInvalidateOptionsMenu(); // creates call to
												// onPrepareOptionsMenu()

				customAdapter.setSelectedPosition(3);
			}
		};

		// Set the drawer toggle as the DrawerListener
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		// The toggle only receives open and close events once it is registered here; before that,
		// the callbacks above do not run.
		mDrawerLayout.setDrawerListener(mDrawerToggle);
	}

	@Override
	protected int setLayoutMethod() {

		// Layout for this screen; it holds the gallery, the pager, the drawer, and the item and
		// border rows that populateItemsForScreen fills or hides.
		return R.layout.drill_calc_main_layout;
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		// syncState runs after the state is restored, so the drawer icon matches whether the
		// drawer is open.
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Pass any configuration change to the drawer toggles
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
		// findItem needs action_delete to exist in R.menu.main. The delete action is hidden while
		// the drawer covers the content.
		menu.findItem(R.id.action_delete).setVisible(!drawerOpen);
		return super.onPrepareOptionsMenu(menu);
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		// Pass the event to ActionBarDrawerToggle, if it returns
		// true, then it has handled the app icon touch event
		boolean retValue = true;

		// When the toggle consumes the event, as it does for the home icon, nothing else runs and
		// true is returned.
		if (mDrawerToggle.onOptionsItemSelected(item)) {

		} else {
			int id = item.getItemId();

			if (id == R.id.action_setting) {
				// Settings are requested by a broadcast carrying this action, not by starting an
				// activity directly.
				Intent i = new Intent("com.syrezo.sandvikmachcalc.activities.TurnSettingStarter");
				sendBroadcast(i);

			} else if (id == R.id.action_delete) {
				// Clearing goes through showClearDialog rather than resetting the fields here.
				showClearDialog();
			}else {
				// Items not handled above fall to the superclass, and its answer becomes the
				// return value.
				retValue = super.onOptionsItemSelected(item);
			}
		}

		return retValue;
	}


	private class DrawerItemClickListener implements
			ListView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			selectItem(position);
		}
	}

	
	
	/** Opens the screen chosen in the navigation drawer */
	private void selectItem(int position) {

		// Positions 0 to 2 open the turning, milling and drilling calculators with
		// FLAG_ACTIVITY_CLEAR_TOP. If the target is already in the task, the activities above it
		// are finished and it is brought forward. Position 3 starts nothing and position 4 sends a
		// broadcast. Each analytics event is logged only when AnalyticsUtil.isTimeStampOver
		// returns true for its label.
		switch (position) {
		case 0:

			Intent intent = new Intent(this, MCTurningMachiningCalcActivity.class);
			if(AnalyticsUtil.isTimeStampOver(this, "Turning"))
			AnalyticsUtil.logEventWithScreen("Compare Screen", "Framework", "Menu choice", "Turning");
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case 1:
			intent = new Intent(this, MillingMachiningCalculation.class);
			if(AnalyticsUtil.isTimeStampOver(this, "Milling"))
			AnalyticsUtil.logEventWithScreen("Compare Screen", "Framework", "Menu choice", "Milling");
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		case 2:
			intent = new Intent(this, MCDrillingMachiningCalcActivity.class);
			if(AnalyticsUtil.isTimeStampOver(this, "Drilling"))
			AnalyticsUtil.logEventWithScreen("Compare Screen", "Framework", "Menu choice", "Drilling");
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Drilling receives caller = 2 as an extra; the other targets get none.
			intent.putExtra("caller", 2);
			startActivity(intent);
			break;
		case 3:
			// Position 3 only reaches the check, title and close steps after the switch.
			break;


		case 4:
			intent = new Intent();
			// More options are reached by a broadcast with this action; no activity is named here.
			intent.setAction("com.syrezo.sandvikmachcalc.activities.TurnMoreStarter");
			sendBroadcast(intent);
			break;
		default:
			break;
		}

		// update selected item and title, then close the drawer
		mDrawerList.setItemChecked(position, true);
		// position comes from the drawer list built on mMenuTitles, so it indexes inside the
		// array. setTitle runs before the drawer closes; onDrawerClosed then sets the action bar
		// back to title.
		setTitle(mMenuTitles[position]);
		mDrawerLayout.closeDrawer(mDrawerList);
	}

	public void highlightSelectedItem(){
		
		// ListView returns -1 when no row is checked; that value goes to the else branch and is
		// stored as well.
		int selectItemPosition = mDrawerList.getCheckedItemPosition();
		
		// A checked position above 4 is replaced by the last remembered one in mPosition;
		// otherwise that position becomes the remembered one. Example: a check on 2 stores
		// mPosition = 2, and a later check on 6 moves the check back to 2.
		if(selectItemPosition > 4){
			mDrawerList.setItemChecked(mPosition, true);	
		}else{
			mPosition = selectItemPosition;
		}	
	}
	
	/**
	 * Method is responsible for creating result items for the compare screen.
	 */
	@Override
	protected void createResultItemEntities() {

		// Cleared first, so repeated calls still leave exactly five entries.
		resultEntities.clear();

		// Every entry is built with this same type value and null as the first argument, with the
		// current value passed before the proposed one.
		int type = 3;

		// The order of the add calls is the order in the gallery and pager: machine, insert,
		// toolholder, total per part, total per year. The resource id passed last is the same one
		// used for the label.
		ResultEntity machineCost = getResultEntity(null, type, getString(R.string.machine_cost_per_part), getString(R.string.hint_cost_comp), 
				getString(R.string.hint_cost_comp), machine_cost_per_component, machine_cost_per_component_proposed, R.string.machine_cost_per_part);
		resultEntities.add(machineCost);

		ResultEntity insertCost = getResultEntity(null, type, getString(R.string.insert_cost_per_part), getString(R.string.hint_cost_comp), 
				getString(R.string.hint_cost_comp), insert_cost_per_component, insert_cost_per_component_proposed, R.string.insert_cost_per_part);
		resultEntities.add(insertCost);

		ResultEntity toolholderCost = getResultEntity(null, type, getString(R.string.toolholder_cost_per_part), getString(R.string.hint_cost_comp), 
				getString(R.string.hint_cost_comp), tool_holder_cost_per_component, tool_holder_cost_per_component_proposed, R.string.toolholder_cost_per_part);
		resultEntities.add(toolholderCost);

		ResultEntity totalCostPerPart = getResultEntity(null, type, getString(R.string.total_cost_per_part), getString(R.string.hint_cost_comp), 
				getString(R.string.hint_cost_comp), total_cost_per_component, total_cost_per_component_proposed, R.string.total_cost_per_part);
		resultEntities.add(totalCostPerPart);
		// Only the yearly entry uses the hint_cost_year hints; the four per-part entries use
		// hint_cost_comp.
		ResultEntity totalCostPerYear = getResultEntity(null, type, getString(R.string.total_cost_per_year), getString(R.string.hint_cost_year),
				getString(R.string.hint_cost_year), total_cost_per_year, total_cost_per_year_proposed, R.string.total_cost_per_year);
		resultEntities.add(totalCostPerYear);
	}

	/**
	 * Method is responsible for populating current and proposed input items and hiding the unused ones.
	 */
	@Override
	protected void populateItemsForScreen() {

		// Each call pairs a row view with its label resource, the same hint for both columns, and
		// the current and proposed static values. The label resource is the one whose id text
		// updateValues, setValuesToZero and updateHintMessage compare keys against.
		initializeField(R.id.item1, R.string.machine_cost_per_hour, getString(R.string.machine_cost), getString(R.string.machine_cost),
				machine_cost_per_hour, machine_cost_per_hour_proposed);
		initializeField(R.id.item2, R.string.number_of_parts_per_year, getString(R.string.hint_hash), getString(R.string.hint_hash), 
				number_of_parts_per_year, number_of_parts_per_year_proposed);
		initializeField(R.id.item3, R.string.total_cycle_time_sec, getString(R.string.s), getString(R.string.s),
				total_cycle_time_current, total_cycle_time_proposed);
		initializeField(R.id.item4, R.string.insert_cost, getString(R.string.hint_cost), getString(R.string.hint_cost),
				insert_cost_current, insert_cost_proposed);
		initializeField(R.id.item5, R.string.insert_tool_life, getString(R.string.hint_hash), getString(R.string.hint_hash),
				insert_tool_life_current, insert_tool_life_proposed);
		initializeField(R.id.item6, R.string.edges_per_insert, getString(R.string.hint_hash), getString(R.string.hint_hash),
				edges_per_insert_current, edges_per_insert_proposed);
		initializeField(R.id.item7, R.string.insert_per_tool, getString(R.string.hint_hash), getString(R.string.hint_hash),
				insert_per_tool_current, insert_per_tool_proposed);
		initializeField(R.id.item8, R.string.toolholder_cost, getString(R.string.hint_cost), getString(R.string.hint_cost),
				toolholder_cost_current, toolholder_cost_proposed);
		initializeField(R.id.item9, R.string.max_insert_indexes, getString(R.string.hint_hash), getString(R.string.hint_hash),
				max_insert_indexes_current, max_insert_indexes_proposed);

		// Rows 10 to 17 and their borders are not inputs on this screen, so each pair is hidden
		// and only item1 to item9 stay visible.
		RelativeLayout item10 = (RelativeLayout)findViewById(R.id.item10);
		item10.setVisibility(View.GONE);
		RelativeLayout border10 = (RelativeLayout)findViewById(R.id.border10);
		border10.setVisibility(View.GONE);

		RelativeLayout item11 = (RelativeLayout)findViewById(R.id.item11);
		item11.setVisibility(View.GONE);
		RelativeLayout border11 = (RelativeLayout)findViewById(R.id.border11);
		border11.setVisibility(View.GONE);

		RelativeLayout item12 = (RelativeLayout)findViewById(R.id.item12);
		item12.setVisibility(View.GONE);
		RelativeLayout border12 = (RelativeLayout)findViewById(R.id.border12);
		border12.setVisibility(View.GONE);

		RelativeLayout item13 = (RelativeLayout)findViewById(R.id.item13);
		item13.setVisibility(View.GONE);
		RelativeLayout border13 = (RelativeLayout)findViewById(R.id.border13);
		border13.setVisibility(View.GONE);

		RelativeLayout item14 = (RelativeLayout)findViewById(R.id.item14);
		item14.setVisibility(View.GONE);
		RelativeLayout border14 = (RelativeLayout)findViewById(R.id.border14);
		border14.setVisibility(View.GONE);

		RelativeLayout item15 = (RelativeLayout)findViewById(R.id.item15);
		item15.setVisibility(View.GONE);
		RelativeLayout border15 = (RelativeLayout)findViewById(R.id.border15);
		border15.setVisibility(View.GONE);

		RelativeLayout item16 = (RelativeLayout)findViewById(R.id.item16);
		item16.setVisibility(View.GONE);
		RelativeLayout border16 = (RelativeLayout)findViewById(R.id.border16);
		border16.setVisibility(View.GONE);

		RelativeLayout item17 = (RelativeLayout)findViewById(R.id.item17);
		item17.setVisibility(View.GONE);
		RelativeLayout border17 = (RelativeLayout)findViewById(R.id.border17);
		border17.setVisibility(View.GONE);
	}
	/**
	 * Method is responsible for performing the cost calculation for current and proposed values.
	 */
	@Override
	protected void calculate() {

		// The steps run in a fixed order because later results read earlier ones. First come the
		// three per-part costs for each column, then their sum, then the sum times parts per year.
		// Results go into instance fields, and each one is written to the log with Log.e.
		machine_cost_per_component = calculateMachineCostPerPart(machine_cost_per_hour, total_cycle_time_current);
		Log.e(MCCommonCostCalculation.class.toString(), "machine_cost_per_component : " + machine_cost_per_component);

		machine_cost_per_component_proposed  = calculateMachineCostPerPart(machine_cost_per_hour_proposed, total_cycle_time_proposed);
		Log.e(MCCommonCostCalculation.class.toString(), "machine_cost_per_component_proposed : " + machine_cost_per_component_proposed);
		// The analytics event is sent only when isTimeStampOver is true for its label; the numbers
		// do not depend on it.
		if(AnalyticsUtil.isTimeStampOver(this, "Machine Cost Per Component"))
			AnalyticsUtil.logEventWithScreen("Compare Screen", "Calculation", "Compare cost", "Machine Cost Per Component");

		// The current column uses its own tool life here and again in the toolholder cost below.
		insert_cost_per_component = calculateInsertCostPerPart(insert_cost_current, insert_per_tool_current, 
				edges_per_insert_current, insert_tool_life_current);
		Log.e(MCCommonCostCalculation.class.toString(), "insert_cost_per_component : " + insert_cost_per_component);

		insert_cost_per_component_proposed = calculateInsertCostPerPart(insert_cost_proposed, insert_per_tool_proposed, 
				edges_per_insert_proposed, insert_tool_life_proposed);
		Log.e(MCCommonCostCalculation.class.toString(), "insert_cost_per_component_proposed : " + insert_cost_per_component_proposed);
		if(AnalyticsUtil.isTimeStampOver(this, "Insert Cost Per Component"))
			AnalyticsUtil.logEventWithScreen("Compare Screen", "Calculation", "Compare cost", "Insert Cost Per Component");


		// Toolholder cost is spread over max indexes times tool life, with each column using its
		// own tool life.
		tool_holder_cost_per_component = calculateToolHolderCost(toolholder_cost_current, max_insert_indexes_current,
				insert_tool_life_current);
		Log.e(MCCommonCostCalculation.class.toString(), "tool_holder_cost_per_component : " + tool_holder_cost_per_component);

		tool_holder_cost_per_component_proposed = calculateToolHolderCost(toolholder_cost_proposed, max_insert_indexes_proposed, 
				insert_tool_life_proposed);
		Log.e(MCCommonCostCalculation.class.toString(), "tool_holder_cost_per_component_proposed : " + tool_holder_cost_per_component_proposed);
		if(AnalyticsUtil.isTimeStampOver(this, "Toolholder Cost Per Component"))
			AnalyticsUtil.logEventWithScreen("Compare Screen", "Calculation", "Compare cost", "Toolholder Cost Per Component");

		// Arguments follow the parameter order: toolholder, insert, machine. Example: 0.3 + 0.06 +
		// 1.0 = 1.36.
		total_cost_per_component = calculateTotalCostPerPart(tool_holder_cost_per_component, insert_cost_per_component,
				machine_cost_per_component);
		Log.e(MCCommonCostCalculation.class.toString(), "total_cost_per_component : " + total_cost_per_component);

		total_cost_per_component_proposed = calculateTotalCostPerPart(tool_holder_cost_per_component_proposed, insert_cost_per_component_proposed,
				machine_cost_per_component_proposed);
		Log.e(MCCommonCostCalculation.class.toString(), "total_cost_per_component_proposed : " + total_cost_per_component_proposed);
		if(AnalyticsUtil.isTimeStampOver(this, "Total Cost Per Component"))
			AnalyticsUtil.logEventWithScreen("Compare Screen", "Calculation", "Compare cost", "Total Cost Per Component");


		// Example: 1.36 per part and 10000 parts give 13600 per year.
		total_cost_per_year = calculateTotalCostPerYear(total_cost_per_component, number_of_parts_per_year);
		Log.e(MCCommonCostCalculation.class.toString(), "total_cost_per_year : " + total_cost_per_year);

		total_cost_per_year_proposed = calculateTotalCostPerYear(total_cost_per_component_proposed, number_of_parts_per_year_proposed);
		Log.e(MCCommonCostCalculation.class.toString(), "total_cost_per_year_proposed : " + total_cost_per_year_proposed);
		if(AnalyticsUtil.isTimeStampOver(this, "Total Cost Per Year"))
			AnalyticsUtil.logEventWithScreen("Compare Screen", "Calculation", "Compare cost", "Total Cost Per Year");

		// refresh the result views
		resultEntities.clear();
		// The rebuilt list is set on both adapters and each is notified, so the gallery and the
		// pager redraw with the new numbers.
		createResultItemEntities();
		galleryDrillAdapter.setResultEntities(resultEntities);
		galleryDrillAdapter.notifyDataSetChanged();
		compactResultAdapter.setCompactResultEntity(resultEntities);
		compactResultAdapter.notifyDataSetChanged();
	}

	/**
	 * Method is responsible perform calculation for machining per component.
	 * @param machineCostPerHour
	 * @param totalCycleTime
	 */
	private double calculateMachineCostPerPart(double machineCostPerHour, double totalCycleTime){

		// Starts at 0 and stays 0 when either input is 0, which is what an empty field holds.
		double machineCostPerComponent  = 0;

		if(machineCostPerHour != 0 && totalCycleTime != 0){
			// Dividing the hourly rate by 3600 gives a rate per second, which is then multiplied
			// by the cycle seconds. Example: 72 per hour and 50 s give 0.02 * 50 = 1.0.
			machineCostPerComponent = (machineCostPerHour / 3600) * totalCycleTime;
		}

		return machineCostPerComponent;
	}

	/**
	 * Method is responsible perform calculation for insert cost per component.
	 * @param insertCost
	 * @param insertPerTool
	 * @param edgesPerInsert
	 * @param insertToolLife
	 */
	private double calculateInsertCostPerPart(double insertCost, double insertPerTool, double edgesPerInsert,
			double insertToolLife) {

		double calculateInsertCost = 0;

		// All four inputs must be nonzero. A zero edge count or tool life would make the divisor
		// 0, which in double arithmetic yields Infinity or NaN instead of 0.
		if(insertCost != 0 && insertPerTool != 0 && edgesPerInsert != 0 && insertToolLife != 0){

			// One tool's inserts cost insertCost * insertPerTool and are shared over every edge's
			// tool life. Example: 12 * 1 / (4 * 50) = 0.06.
			calculateInsertCost =  (insertCost * insertPerTool) / (edgesPerInsert * insertToolLife);
		}

		return calculateInsertCost;
	}

	/**
	 * Method is responsible perform calculation for tool holder per component.
	 * @param toolholderCost
	 * @param maxInsertIndexes
	 * @param insertToolLife
	 */
	private double calculateToolHolderCost(double toolholderCost, double maxInsertIndexes, double insertToolLife){

		double calculateToolHolderCost = 0;

		// Any zero input returns 0, so division by zero is never reached.
		if(toolholderCost != 0 && maxInsertIndexes != 0 && insertToolLife != 0){

			// Example: 300 / (20 * 50) = 0.3 per part.
			calculateToolHolderCost = toolholderCost / (maxInsertIndexes * insertToolLife);
		}
		return calculateToolHolderCost;
	}

	/**
	 * Method is responsible perform calculation for total cost per component.
	 * @param toolholderCost
	 * @param insertCost
	 * @param machineCost
	 */
	private double calculateTotalCostPerPart(double toolholderCost, double insertCost, double machineCost){

		double calculateTotalCost = 0;

		// A part that is 0 is left out of the sum; only three zero parts give 0. Example: 0.06 +
		// 0.12 + 1.5 = 1.68.
		if(toolholderCost != 0 || insertCost != 0 || machineCost != 0){

			calculateTotalCost = toolholderCost + insertCost + machineCost;
		}
		return calculateTotalCost;
	}


	/**
	 * Method is responsible perform calculation for total cost per year.
	 * @param totalCostPerComponent
	 * @param numberOfPartPerYear
	 */
	private double calculateTotalCostPerYear(double totalCostPerComponent, double numberOfPartPerYear){

		double calculateTotalCostPerYear =  0;

		// Both factors must be nonzero; the product would be 0 anyway, so the check only skips the
		// multiply.
		if(totalCostPerComponent != 0 && numberOfPartPerYear != 0){
			// Example: 2.5 per part and 4000 parts give 10000.
			calculateTotalCostPerYear = totalCostPerComponent * numberOfPartPerYear;
		}
		return calculateTotalCostPerYear;
	}

	/**
	 * Method is responsible for updating input variables on text changes.
	 * @param key
	 * @param value
	 */
	@Override
	protected void updateValues(String key, String value) {
		// An empty value zeroes the matching input, and the results are computed again.
		if(value.length() == 0){
			// An empty field zeroes only the matching variable. An unmatched key changes nothing,
			// but the results are still computed again.
			setValuesToZero(key);
			calculate();
		}
		else{
			// With more than one dot, indexOf and lastIndexOf differ and the text goes through
			// SyrezoDrillingUtils.excludeDots; a single dot or none leaves it as it is. Any
			// exception here is printed and the text is used unchanged.
			try{
				if (value.contains(".")) {
					int checkFirst = value.indexOf(".");
					int checkLast = value.lastIndexOf(".");
					if (checkFirst != checkLast) {
						value = SyrezoDrillingUtils.excludeDots(value);
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}

			// Current-column keys are the decimal text of the string resource id; proposed keys
			// are the same text followed by "P". Only the first matching branch assigns.
			// parseDouble is outside the try above, so text it cannot read throws
			// NumberFormatException out of this method before calculate runs.
			if (key.equals(""+R.string.machine_cost_per_hour)) {
				machine_cost_per_hour = Double.parseDouble(value);
			} else if (key.equals(""+R.string.number_of_parts_per_year)) {
				number_of_parts_per_year = Double.parseDouble(value);
			} else if (key.equals(""+R.string.total_cycle_time_sec)) {
				total_cycle_time_current = Double.parseDouble(value);
			} else if (key.equals(""+R.string.insert_cost)) {
				insert_cost_current = Double.parseDouble(value);
			} else if (key.equals(""+R.string.insert_tool_life)) {
				insert_tool_life_current = Double.parseDouble(value);
			} else if (key.equals(""+R.string.edges_per_insert)) {
				edges_per_insert_current = Double.parseDouble(value);
			} else if (key.equals(""+R.string.insert_per_tool)) {
				insert_per_tool_current = Double.parseDouble(value);
			} else if (key.equals(""+R.string.toolholder_cost)) {
				toolholder_cost_current = Double.parseDouble(value);
			} else if (key.equals(""+R.string.max_insert_indexes)) {
				max_insert_indexes_current = Double.parseDouble(value);
			} else if (key.equals(R.string.machine_cost_per_hour+"P")) {
				machine_cost_per_hour_proposed = Double.parseDouble(value);
			} else if (key.equals(R.string.number_of_parts_per_year+"P")) {
				number_of_parts_per_year_proposed = Double.parseDouble(value);
			} else if (key.equals(R.string.total_cycle_time_sec+"P")) {
				total_cycle_time_proposed = Double.parseDouble(value);
			} else if (key.equals(R.string.insert_cost+"P")) {
				insert_cost_proposed = Double.parseDouble(value);
			} else if (key.equals(R.string.insert_tool_life+"P")) {
				insert_tool_life_proposed = Double.parseDouble(value);
			} else if (key.equals(R.string.edges_per_insert+"P")) {
				edges_per_insert_proposed = Double.parseDouble(value);
			} else if (key.equals(R.string.insert_per_tool+"P")) {
				insert_per_tool_proposed = Double.parseDouble(value);
			} else if (key.equals(R.string.toolholder_cost+"P")) {
				toolholder_cost_proposed = Double.parseDouble(value);
			} else if (key.equals(R.string.max_insert_indexes+"P")) {
				max_insert_indexes_proposed = Double.parseDouble(value);
			} 

			// Runs after every edit, whether or not a key matched.
			calculate();
		}
	}

	/**
	 * Method is responsible for resetting values to zero.
	 * @param key
	 */
	private void setValuesToZero(String key) {
		// Uses the same key scheme as updateValues; a key that matches none of the eighteen
		// branches leaves every field as it was.
		if (key.equals(""+R.string.machine_cost_per_hour)) {
			machine_cost_per_hour = 0;
		} else if (key.equals(""+R.string.number_of_parts_per_year)) {
			number_of_parts_per_year = 0;
		} else if (key.equals(""+R.string.total_cycle_time_sec)) {
			total_cycle_time_current = 0;
		} else if (key.equals(""+R.string.insert_cost)) {
			insert_cost_current = 0;
		} else if (key.equals(""+R.string.insert_tool_life)) {
			insert_tool_life_current = 0;
		} else if (key.equals(""+R.string.edges_per_insert)) {
			edges_per_insert_current = 0;
		} else if (key.equals(""+R.string.insert_per_tool)) {
			insert_per_tool_current = 0;
		} else if (key.equals(""+R.string.toolholder_cost)) {
			toolholder_cost_current = 0;
		} else if (key.equals(""+R.string.max_insert_indexes)) {
			max_insert_indexes_current = 0;
		} else if (key.equals(R.string.machine_cost_per_hour+"P")) {
			machine_cost_per_hour_proposed = 0;
		} else if (key.equals(R.string.number_of_parts_per_year+"P")) {
			number_of_parts_per_year_proposed = 0;
		} else if (key.equals(R.string.total_cycle_time_sec+"P")) {
			total_cycle_time_proposed = 0;
		} else if (key.equals(R.string.insert_cost+"P")) {
			insert_cost_proposed = 0;
		} else if (key.equals(R.string.insert_tool_life+"P")) {
			insert_tool_life_proposed = 0;
		} else if (key.equals(R.string.edges_per_insert+"P")) {
			edges_per_insert_proposed = 0;
		} else if (key.equals(R.string.insert_per_tool+"P")) {
			insert_per_tool_proposed = 0;
		} else if (key.equals(R.string.toolholder_cost+"P")) {
			toolholder_cost_proposed = 0;
		} else if (key.equals(R.string.max_insert_indexes+"P")) {
			max_insert_indexes_proposed = 0;
		} 
	}

	/**
	 * Method is responsible for picking the hint message for the given input field.
	 * @param key
	 * @param toDisplay
	 */
	@Override
	protected void updateHintMessage(String key, boolean toDisplay) {

		// Runs only when SyrezoConstants.hintDisplay and toDisplay are both true. A current key
		// and its "P" twin select the same hint, so both columns share one message per input. An
		// unknown key leaves hint_message at 0.
		if(SyrezoConstants.hintDisplay && toDisplay){
			int hint_message = 0;

			if (key.equals(""+R.string.machine_cost_per_hour) || key.equals(R.string.machine_cost_per_hour+"P")) {
				hint_message = R.string.hint_machine_cost_per_hour_message;
			} else if (key.equals(""+R.string.number_of_parts_per_year) || key.equals(R.string.number_of_parts_per_year+"P")) {
				hint_message = R.string.hint_numer_of_parts_per_year_message;
			} else if (key.equals(""+R.string.total_cycle_time_sec) || key.equals(R.string.total_cycle_time_sec+"P")) {
				hint_message = R.string.hint_total_cycle_time_message;
			} else if (key.equals(""+R.string.insert_cost) || key.equals(R.string.insert_cost+"P")) {
				hint_message = R.string.hint_insert_cost_message;
			} else if (key.equals(""+R.string.insert_tool_life) || key.equals(R.string.insert_tool_life+"P")) {
				hint_message = R.string.hint_insert_tool_life_message;
			} else if (key.equals(""+R.string.edges_per_insert) || key.equals(R.string.edges_per_insert+"P")) {
				hint_message = R.string.hint_edges_per_insert_message;
			} else if (key.equals(""+R.string.insert_per_tool) || key.equals(R.string.insert_per_tool+"P")) {
				hint_message = R.string.hint_insert_per_tool_message;
			} else if (key.equals(""+R.string.toolholder_cost) || key.equals(R.string.toolholder_cost+"P")) {
				hint_message = R.string.hint_tool_holder_cost_message;
			} else if (key.equals(""+R.string.max_insert_indexes) || key.equals(R.string.max_insert_indexes+"P")) {
				hint_message = R.string.hint_max_insert_indexes_message;
			} 
		}
	}

	/**
	 * Method is responsible for resetting all input and result values to zero.
	 */
	@Override
	protected void resetAllFields() {

		// Clears all eighteen inputs and all ten results but not currentMode. The views are not
		// refreshed here, so the zeros show only once the result list is rebuilt.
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

	/**
	 * Cost values have no units to convert; only recalculates.
	 */
	@Override
	protected void convertInputVariablesToMetric() {
		// calculate also rebuilds the results and refreshes both adapters, so switching units
		// redraws the screen.
		calculate();
	}

	/**
	 * Cost values have no units to convert; only recalculates.
	 */
	@Override
	protected void convertInputVariablesToInch() {
		calculate();
	}

	/**
	 * Not used on this screen.
	 */
	@Override
	protected void calculateSpindleSpeed() {

	}

	@Override
	protected void setCompareLayoutAvailabality() {
		// This screen sets the inherited flag to false.
		isCompareLayoutAvailable = false;

	}

	@Override
	protected String getCurrentMode() {

		// Returns null until setCurrentMode is first called in this process.
		return currentMode;
	}

	@Override
	protected void setCurrentMode(String string) {
		currentMode = string;
	}

	/**
	 * Re-populates values for single mode.
	 */
	@Override
	public void singleModeClicked() {
		// Sets the mode marker, then re-binds the nine input rows and rebuilds the five results
		// without recomputing them. Both adapters are refreshed the same way calculate does it.
		value = "single";
		populateItemsForScreen();
		createResultItemEntities();
		galleryDrillAdapter.setResultEntities(resultEntities);
		galleryDrillAdapter.notifyDataSetChanged();
		compactResultAdapter.setCompactResultEntity(resultEntities);
		compactResultAdapter.notifyDataSetChanged();
	}

	/**
	 * Re-populates values for compare mode.
	 */
	@Override
	public void compareModeClicked() {
		// Same steps as singleModeClicked but with the compare marker, plus one analytics event
		// when isTimeStampOver allows it.
		value = "compare";
		populateItemsForScreen();
		createResultItemEntities();
		galleryDrillAdapter.setResultEntities(resultEntities);
		galleryDrillAdapter.notifyDataSetChanged();
		compactResultAdapter.setCompactResultEntity(resultEntities);
		compactResultAdapter.notifyDataSetChanged();
		if(AnalyticsUtil.isTimeStampOver(this, "Compare machining"))
			AnalyticsUtil.logEventWithScreen("Compare Screen", "Calculation", "Compare machining", "Compare machining");
	}
	
}
