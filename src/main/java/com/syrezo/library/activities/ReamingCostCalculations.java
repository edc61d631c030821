/*
 * Computes the per-component machining cost of a reaming or tapping job for a current setup and,
 * in compare mode, for a proposed one, and shows the results in a gallery and a compact pager. The
 * intent extra "title" picks the tool: "reamer" uses the reamer price and reamer time in cut, and
 * any other value uses the tap ones. Each edited field reaches updateValues with a tag built from
 * its label resource id, plus "P" for the proposed column. The parsed number is stored, and
 * calculate then rebuilds the result entities and pushes them to both adapters. Inputs live in
 * static fields, and time in cut lives in static fields of ApplicationEx, so values outlast this
 * activity instance. A navigation drawer opens the other calculators.
 */
package com.syrezo.library.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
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
import com.syrezo.library.units.SyrezoDrillingUtils;
import com.syrezo.library.views.CirclePageIndicator;

import java.util.ArrayList;

/**
 * The activity is handed to GalleryAdapter as its GalleryRadioGroupListener, so the single/compare
 * choice comes back through singleModeClicked and compareModeClicked.
 */
public class ReamingCostCalculations extends RawActivity implements GalleryRadioGroupListener {
	
	/**
	 * Drawer labels; selectItem indexes this array with the clicked position to set the title.
	 */
	private String[] mMenuTitles;
	
	/**
	 * The unsuffixed inputs are the current column and the _proposed ones are the compare column.
	 * Because they are static, they keep their values across recreation of this activity while the
	 * process lives. Only resetAllFields, or a field emptied in updateValues, sets them back to
	 * zero.
	 */
	private static double machine_cost_per_h,reamer_cost,tap_cost,reconditioning_cost,
							no_of_reconditions,performance_of_reconditioning,
							indexing_replacement_time,tool_life,indexing_replacement_time_proposed,
							tool_life_proposed,machine_cost_per_h_proposed,reamer_cost_proposed,
							tap_cost_proposed,reconditioning_cost_proposed,no_of_reconditions_proposed,
							performance_of_reconditioning_proposed;
	/**
	 * The code only tests this against "reamer"; every other value is handled as tapping.
	 */
	private String costTitleSelected;
	
	/**
	 * Outputs written by calculate and read by createResultItemEntities. They are instance fields,
	 * so a new activity shows zero until calculate runs.
	 */
	private double machine_cost_per_component,tool_cost,indexing_replacement_cost,total_machining_cost,
		machine_cost_per_component_proposed,tool_cost_proposed,indexing_replacement_cost_proposed,total_machining_cost_proposed;
	
	private RelativeLayout singleList ;
	/**
	 * Static, so a mode set through setCurrentMode is shared by every instance of this screen.
	 */
	private static String currentMode ;
	private ScrollView tapHoleSize;
	CustomAdapter customAdapter;
	/**
	 * A single list shared by both adapters; it is cleared and refilled in place on each rebuild.
	 */
	private ArrayList<ResultEntity> resultEntities= new ArrayList<ResultEntity>();
	
	@Override
	public void onCreate(Bundle savedInstanceState){	
		super.onCreate(savedInstanceState);
		ApplicationEx.getAppInstance().initRoundingModel(4);
		// getExtras() returns null when the intent carries no extras, so the starting intent must
		// supply "title".
		costTitleSelected = getIntent().getExtras().getString("title");
		getSupportActionBar().setTitle(R.string.cost);
		resultGallery = (Gallery)findViewById(R.id.result_gallery);
		singleList = (RelativeLayout)findViewById(R.id.singleItem1);
		tapHoleSize = (ScrollView)findViewById(R.id.holeSize);
		// Only the single-list input block is shown on this screen.
		tapHoleSize.setVisibility(View.GONE);
		singleList.setVisibility(View.VISIBLE);
		// value selects single or compare rows in createResultItemEntities; the screen opens in
		// single mode.
		value = "single";
		// The list is filled before the adapters are built, because both adapters are created over
		// it.
		createResultItemEntities();
		galleryDrillAdapter = new GalleryAdapter(this, resultEntities,this);
		resultGallery.setAdapter(galleryDrillAdapter);
		resultGallery.setOnItemSelectedListener(currentGalleryItemListener);
		resultGallery.setOnItemClickListener(currentGalleryClickListener);
		pageIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
		pageIndicator.setViewPager(resultGallery);
		compactResult = (ViewPager) findViewById(R.id.small_result_gallery);
		compactResultAdapter= new CompactResultAdapter(getSupportFragmentManager(), resultEntities);
		compactResult.setAdapter(compactResultAdapter);
		

		// Drawer item declaration
		mMenuTitles = getResources().getStringArray(R.array.DrillMenu);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);

		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
		mDrawerLayout.setBackgroundColor(getResources().getColor(R.color.drawer_bg));
		customAdapter = new CustomAdapter(this,mMenuTitles);
		mDrawerList.setAdapter(customAdapter);
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
		mDrawerList.setSelected(true);
		mDrawerList.setSelection(0);
		
		// The toggle switches the action bar title when the drawer opens or closes. The invalidate
		// calls make onPrepareOptionsMenu run again, so the delete action is shown or hidden.
		mDrawerToggle = new ActionBarDrawerToggle(
				this, mDrawerLayout, R.drawable.ic_drawer, R.string.drawer_open,
				R.string.drawer_close) {

			/** Called when a drawer has settled in a completely closed state. */
			public void onDrawerClosed(View view) {
				getSupportActionBar().setTitle(R.string.cost);
				highlightSelectedItem();
				supportInvalidateOptionsMenu();
			}

			/** Called when a drawer has settled in a completely open state. */
			public void onDrawerOpened(View drawerView) {
				getSupportActionBar().setTitle(R.string.drill_name);
				supportInvalidateOptionsMenu();
				// Position 2 is the drawer entry that only finishes this activity in selectItem,
				// so it is marked as the current screen.
				customAdapter.setSelectedPosition(2);
			}
		};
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
		// Pass any configuration change to the drawer toggle
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
		// The delete action stays hidden while the drawer is open.
		menu.findItem(R.id.action_delete).setVisible(!drawerOpen);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toggle is asked first so that the home icon opens and closes the drawer.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		int itemId = item.getItemId();
		if (itemId == R.id.action_setting){
			// The settings screen is reached by broadcasting an action string rather than by
			// starting an activity directly.
			Intent settingsIntent= new Intent("com.syrezo.drilling.activities.DrillSettingsStarter");
			sendBroadcast(settingsIntent);
			return true;
		}
		else if(itemId == R.id.action_delete){
			showClearDialog();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	private class DrawerItemClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			selectItem(position);
		}
	}

	/**
	 * Positions 0, 1 and 4 broadcast an action to open another calculator, position 3 starts the
	 * ISO tolerance screen directly, and position 2 finishes this activity. An analytics event is
	 * logged only when AnalyticsUtil.isTimeStampOver allows it for that key. Any position then
	 * becomes the checked item and the title, and the drawer closes.
	 */
	private void selectItem(int position) {
		switch (position) {
		case 0:
			Intent drillingIntent = new Intent("com.syrezo.drilling.activities.DrillingStarter");
			if(AnalyticsUtil.isTimeStampOver(this,"Drilling")) {
				AnalyticsUtil.logEventWithScreen("Reaming Screen","Framework","Menu choice","Drilling");
			}
			sendBroadcast(drillingIntent);
			break;
		case 1:
			Intent tappingIntent = new Intent("com.syrezo.drilling.activities.TappingStarter");
			if(AnalyticsUtil.isTimeStampOver(this,"Tapping")) {
				AnalyticsUtil.logEventWithScreen("Reaming Screen","Framework","Menu choice","Tapping");
			}
			sendBroadcast(tappingIntent);
			break;
		case 2:
			finish();
			break;
		case 3:
			Intent isoIntent = new Intent(ReamingCostCalculations.this, ISOToleranceCodes.class);
			if(AnalyticsUtil.isTimeStampOver(this,"ISO Tolerances")) {
				AnalyticsUtil.logEventWithScreen("Reaming Screen","Framework","Menu choice","ISO Tolerances");
			}
			// CLEAR_TOP brings an ISO tolerance activity already in the task to the front and
			// clears the activities above it, so no second copy is stacked.
			isoIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(isoIntent);
			break;
		case 4:
			Intent drillMoreIntent = new Intent("com.syrezo.drilling.activities.DrillMoreStarter");
			sendBroadcast(drillMoreIntent);
			break;
		default:
			break;
		}

		mDrawerList.setItemChecked(position, true);
		// position comes from the drawer list, which is built from mMenuTitles, so it indexes
		// within that array.
		setTitle(mMenuTitles[position]);
		mDrawerLayout.closeDrawer(mDrawerList);
	}

	/**
	 * Remembers the last checked position of 6 or less in mPosition; when a higher position is
	 * checked, the check goes back to mPosition. For example, with mPosition 2 and position 8
	 * checked, position 2 is checked again.
	 */
	public void highlightSelectedItem() {
		int selectedItem = mDrawerList.getCheckedItemPosition();

		if (selectedItem > 6)
			mDrawerList.setItemChecked(mPosition, true);
		else
			mPosition = selectedItem;
	}
	
	@Override
	protected int setLayoutMethod(){
		return (R.layout.drill_calc_main_layout);
	}
	
	/**
	 * Rebuilds the gallery rows: a type 1 row first, then four cost rows that each carry a current
	 * and a proposed value. The list is cleared here, so callers do not need to clear it.
	 */
	@Override
	protected void createResultItemEntities(){
		resultEntities.clear();
		int type;
		// Any value other than "single", such as "compare", makes the cost rows type 3.
		if(value.equals("single")){
			type = 2;
		}else{
			type = 3;
		}
		// First entry holds the single/compare radio group
		ResultEntity tmpResultEntity = getResultEntity(null,1,null,null,null,0.0,0.0);
		resultEntities.add(tmpResultEntity);
		tmpResultEntity = getResultEntity(null,type,getString(R.string.machine_cost_per_component),getString(R.string.hint_cost_comp),getString(R.string.hint_cost_comp),machine_cost_per_component,machine_cost_per_component_proposed,R.string.machine_cost_per_component);
		resultEntities.add(tmpResultEntity);
		tmpResultEntity = getResultEntity(null,type,getString(R.string.tool_cost),getString(R.string.hint_cost_comp),getString(R.string.hint_cost_comp),tool_cost,tool_cost_proposed,R.string.tool_cost);
		resultEntities.add(tmpResultEntity);
		tmpResultEntity = getResultEntity(null,type,getString(R.string.indexing_replacement_cost),getString(R.string.hint_cost_comp),getString(R.string.hint_cost_comp),indexing_replacement_cost,indexing_replacement_cost_proposed,R.string.indexing_replacement_cost);
		resultEntities.add(tmpResultEntity);
		tmpResultEntity = getResultEntity(null,type,getString(R.string.total_machining_cost),getString(R.string.hint_cost_comp),getString(R.string.hint_cost_comp),total_machining_cost,total_machining_cost_proposed,R.string.total_machining_cost);
		resultEntities.add(tmpResultEntity);
		
	}
	
	/**
	 * Binds the eight input rows item1 to item8 to their labels, hint units and current and
	 * proposed values. It then hides rows 9 to 17 and their borders, which this screen does not
	 * use.
	 */
	@Override
	protected void populateItemsForScreen(){
		// The time row keeps the same label id for both tools, so its tag is the same either way;
		// updateValues tells the two apart by costTitleSelected.
		if(costTitleSelected.equals("reamer")){
			initializeField(R.id.item1,R.string.time_in_cut_tc,getString(R.string.s),getString(R.string.s),ApplicationEx.REAMER_TIME_IN_CUT,ApplicationEx.REAMER_TIME_IN_CUT_PROPOSED);
		}else{
			initializeField(R.id.item1,R.string.time_in_cut_tc,getString(R.string.s),getString(R.string.s),ApplicationEx.TAPPING_TIME_IN_CUT,ApplicationEx.TAPPING_TIME_IN_CUT_PROPOSED);
		}
		initializeField(R.id.item2,R.string.machine_cost_per_h,getString(R.string.hint_cost_h),getString(R.string.hint_cost_h),machine_cost_per_h,machine_cost_per_h_proposed);
		if(costTitleSelected.equals("reamer")){
			initializeField(R.id.item3,R.string.reamer_cost,getString(R.string.hint_cost_hash),getString(R.string.hint_cost_hash),reamer_cost,reamer_cost_proposed);
		}else{
			initializeField(R.id.item3,R.string.tap_cost,getString(R.string.hint_cost_hash),getString(R.string.hint_cost_hash),tap_cost,tap_cost_proposed);
		}
		initializeField(R.id.item4,R.string.tool_life,getString(R.string.hint_hash),getString(R.string.hint_hash),tool_life,tool_life_proposed);
		initializeField(R.id.item5,R.string.reconditioning_cost,getString(R.string.hint_cost_hash),getString(R.string.hint_cost_hash),reconditioning_cost,reconditioning_cost_proposed);
		initializeField(R.id.item6,R.string.no_of_recondition,getString(R.string.hint_hash),getString(R.string.hint_hash),no_of_reconditions,no_of_reconditions_proposed);
		initializeField(R.id.item7,R.string.performance_of_reconditioning,getString(R.string.hint_percent),getString(R.string.hint_percent),performance_of_reconditioning,performance_of_reconditioning_proposed);
		initializeField(R.id.item8,R.string.indexing_replacement_time,getString(R.string.hint_min),getString(R.string.hint_min),indexing_replacement_time,indexing_replacement_time_proposed);
		RelativeLayout tmpLayout = (RelativeLayout)findViewById(R.id.item9);
		tmpLayout.setVisibility(View.GONE);
		RelativeLayout tmpBorderLayout = (RelativeLayout)findViewById(R.id.border9);
		tmpBorderLayout.setVisibility(View.GONE);
		tmpLayout = (RelativeLayout)findViewById(R.id.item10);
		tmpLayout.setVisibility(View.GONE);
		tmpBorderLayout = (RelativeLayout)findViewById(R.id.border10);
		tmpBorderLayout.setVisibility(View.GONE);
		tmpLayout = (RelativeLayout)findViewById(R.id.item11);
		tmpLayout.setVisibility(View.GONE);
		tmpBorderLayout = (RelativeLayout)findViewById(R.id.border11);
		tmpBorderLayout.setVisibility(View.GONE);
		tmpLayout = (RelativeLayout)findViewById(R.id.item12);
		tmpLayout.setVisibility(View.GONE);
		tmpBorderLayout = (RelativeLayout)findViewById(R.id.border12);
		tmpBorderLayout.setVisibility(View.GONE);
		tmpLayout = (RelativeLayout)findViewById(R.id.item13);
		tmpLayout.setVisibility(View.GONE);
		tmpBorderLayout = (RelativeLayout)findViewById(R.id.border13);
		tmpBorderLayout.setVisibility(View.GONE);
		tmpLayout = (RelativeLayout)findViewById(R.id.item14);
		tmpLayout.setVisibility(View.GONE);
		tmpBorderLayout = (RelativeLayout)findViewById(R.id.border14);
		tmpBorderLayout.setVisibility(View.GONE);
		tmpLayout = (RelativeLayout)findViewById(R.id.item15);
		tmpLayout.setVisibility(View.GONE);
		tmpBorderLayout = (RelativeLayout)findViewById(R.id.border15);
		tmpBorderLayout.setVisibility(View.GONE);
		tmpLayout = (RelativeLayout)findViewById(R.id.item16);
		tmpLayout.setVisibility(View.GONE);
		tmpBorderLayout = (RelativeLayout)findViewById(R.id.border16);
		tmpBorderLayout.setVisibility(View.GONE);
		tmpLayout = (RelativeLayout)findViewById(R.id.item17);
		tmpLayout.setVisibility(View.GONE);
		tmpBorderLayout = (RelativeLayout)findViewById(R.id.border17);
		tmpBorderLayout.setVisibility(View.GONE);
	}
	
	/**
	 * Inputs are rebound before the results are rebuilt. Selection 1 is the first cost row, after
	 * the type 1 row at index 0.
	 */
	@Override
	public void singleModeClicked(){
		value = "single";
		populateItemsForScreen();
		createResultItemEntities();
		galleryDrillAdapter.setResultEntities(resultEntities);
		galleryDrillAdapter.notifyDataSetChanged();
		compactResultAdapter.setCompactResultEntity(resultEntities);
		compactResultAdapter.notifyDataSetChanged();
		resultGallery.setSelection(1);
	}
	
	/**
	 * Follows the same sequence as singleModeClicked, but sets value to "compare" so the cost rows
	 * are built as type 3.
	 */
	@Override
	public void compareModeClicked(){
		value = "compare";
		populateItemsForScreen();
		resultEntities.clear();
		createResultItemEntities();
		galleryDrillAdapter.setResultEntities(resultEntities);
		galleryDrillAdapter.notifyDataSetChanged();
		compactResultAdapter.setCompactResultEntity(resultEntities);
		compactResultAdapter.notifyDataSetChanged();
		resultGallery.setSelection(1);
	}
	
	@Override
	protected void setCompareLayoutAvailabality(){
		// Tells the base class that this screen offers the compare column.
		isCompareLayoutAvailable = true;
	}
	
	/**
	 * @param tag	denotes the tag of the view
	 * @param value	denotes the string value entered by user
	 */
	@Override
	public void updateValues(String tag, String value){
		// Empty input zeroes the matching field, and the results are computed again.
		if(value.length()==0){
			setValuesToZero(tag);
			calculate();
		}else{
			// When the text holds more than one dot, SyrezoDrillingUtils.excludeDots rewrites it
			// before parsing; text with a single dot is left unchanged.
			try{
				if(value.contains(".")){
					int first=value.indexOf(".");
					int last=value.lastIndexOf(".");
					if(!(first==last)){
						value=SyrezoDrillingUtils.excludeDots(value);
					}
				}
			}catch(Exception  e){
				e.printStackTrace();
			}
			// A tag is the decimal string of a label resource id, and the current column uses the
			// bare id. Time in cut uses one tag for both tools, so costTitleSelected routes it to
			// the reamer or the tapping static. Double.parseDouble throws NumberFormatException
			// for text it cannot read, and the try above covers only the dot handling.
			if(tag.equals(""+R.string.time_in_cut_tc) && "reamer".equals(costTitleSelected)){
				ApplicationEx.REAMER_TIME_IN_CUT = Double.parseDouble(value);
			}	else if(tag.equals(""+R.string.time_in_cut_tc)){
				ApplicationEx.TAPPING_TIME_IN_CUT = Double.parseDouble(value);
			}
			else if(tag.equals(""+R.string.tool_life)){
				tool_life = Double.parseDouble(value);
			}
			else if(tag.equals(""+R.string.machine_cost_per_h)){
				machine_cost_per_h = Double.parseDouble(value);
			}
			else if(tag.equals(""+R.string.reamer_cost)){
				reamer_cost = Double.parseDouble(value);
			}
			else if(tag.equals(""+R.string.tap_cost)){
				tap_cost = Double.parseDouble(value);
			}
			else if(tag.equals(""+R.string.reconditioning_cost)){
				reconditioning_cost = Double.parseDouble(value);
			}
			else if(tag.equals(""+R.string.no_of_recondition)){
				no_of_reconditions = Double.parseDouble(value);
			}
			else if(tag.equals(""+R.string.performance_of_reconditioning)){
				performance_of_reconditioning = Double.parseDouble(value);
			}
			else if(tag.equals(""+R.string.indexing_replacement_time)){
				indexing_replacement_time = Double.parseDouble(value);
			}
			// This second chain matches the same ids with a "P" suffix for the proposed column. A
			// tag can match only one of the two chains, since only one form ends in "P".
			if (tag.equals(R.string.time_in_cut_tc+"P") && "reamer".equals(costTitleSelected)) {
				ApplicationEx.REAMER_TIME_IN_CUT_PROPOSED = Double.parseDouble(value);
			} 
			else if (tag.equals(R.string.time_in_cut_tc+"P")) {
				ApplicationEx.TAPPING_TIME_IN_CUT_PROPOSED = Double.parseDouble(value);
			}
			else if (tag.equals(R.string.tool_life+"P")) {
				tool_life_proposed = Double.parseDouble(value);
			} else if (tag.equals(R.string.machine_cost_per_h+"P")) {
				machine_cost_per_h_proposed = Double.parseDouble(value);
			} else if (tag.equals(R.string.reamer_cost+"P")) {
				reamer_cost_proposed = Double.parseDouble(value);
			} else if (tag.equals(R.string.tap_cost+"P")) {
				tap_cost_proposed = Double.parseDouble(value);
			} else if (tag.equals(R.string.reconditioning_cost+"P")) {
				reconditioning_cost_proposed = Double.parseDouble(value);
			} else if (tag.equals(R.string.no_of_recondition+"P")) {
				no_of_reconditions_proposed = Double.parseDouble(value);
			} else if (tag.equals(R.string.performance_of_reconditioning+"P")) {
				performance_of_reconditioning_proposed = Double.parseDouble(value);
			} else if (tag.equals(R.string.indexing_replacement_time+"P")) {
				indexing_replacement_time_proposed = Double.parseDouble(value);
			}
			// The results are recomputed even when the tag matched no field.
			calculate();
		}
	}
	@Override
	protected void updateHintMessage(String tag, boolean hasFocus) {
		
	}
	
	/**
	 * Derives four costs for each column from the stored inputs, then rebuilds the result rows and
	 * refreshes both adapters, so each input change shows at once.
	 */
	@Override
	protected void calculate(){
		if(costTitleSelected.equals("reamer")){
			// Time in cut is entered in seconds against an hourly machine rate, so dividing by 60
			// twice converts it to hours: 90 s at 60 per hour gives 90/3600*60 = 1.5.
			machine_cost_per_component = (((ApplicationEx.REAMER_TIME_IN_CUT/60)/60)*machine_cost_per_h);
			machine_cost_per_component_proposed = ((((ApplicationEx.REAMER_TIME_IN_CUT_PROPOSED/60)/60)*machine_cost_per_h_proposed));
		}else{
			machine_cost_per_component = (((ApplicationEx.TAPPING_TIME_IN_CUT/60)/60)*machine_cost_per_h);
			machine_cost_per_component_proposed = ((((ApplicationEx.TAPPING_TIME_IN_CUT_PROPOSED/60)/60)*machine_cost_per_h_proposed));
		}
		// Each analytics event fires only when isTimeStampOver allows it for that key.
		if(AnalyticsUtil.isTimeStampOver(this,"Reaming Machine Cost Per Component")) {
			AnalyticsUtil.logEventWithScreen("Reaming Screen","Calculation","Reaming","Reaming Machine Cost Per Component");
		}
		if(costTitleSelected.equals("reamer")){
			// The tool price plus all reconditionings is spread over the total life, where each
			// reconditioning adds performance percent of the first life. Price 100, reconditioning
			// 20, two reconditionings, life 500 and performance 80 give (100+40)/(500+500*0.8*2) =
			// 140/1300, about 0.108. With a tool life of 0 the division is skipped and the
			// previous tool cost is kept.
			if(tool_life!=0)
				tool_cost = ((reamer_cost + (reconditioning_cost * no_of_reconditions))/(tool_life + tool_life * .01 * performance_of_reconditioning * no_of_reconditions));
			if(tool_life_proposed!=0)
				tool_cost_proposed = ((reamer_cost_proposed + (reconditioning_cost_proposed * no_of_reconditions_proposed))/(tool_life_proposed + tool_life_proposed * .01 * performance_of_reconditioning_proposed * no_of_reconditions_proposed));
		}else{
			if(tool_life!=0)
				tool_cost = ((tap_cost + (reconditioning_cost * no_of_reconditions))/(tool_life + tool_life * .01 * performance_of_reconditioning * no_of_reconditions));
			if(tool_life_proposed!=0)
				tool_cost_proposed = ((tap_cost_proposed + (reconditioning_cost_proposed * no_of_reconditions_proposed))/(tool_life_proposed + tool_life_proposed * .01 * performance_of_reconditioning_proposed * no_of_reconditions_proposed));
		}
		if(AnalyticsUtil.isTimeStampOver(this,"Reaming Tool Cost")) {
			AnalyticsUtil.logEventWithScreen("Reaming Screen","Calculation","Reaming","Reaming Tool Cost");
		}
		// The replacement time in minutes is shared over the tool life and charged at the
		// per-minute machine rate: 5 min over a life of 500 at 60 per hour gives 5/500*1 = 0.01. A
		// tool life of 0 keeps the earlier value here as well.
		if(tool_life!=0)
			indexing_replacement_cost = (indexing_replacement_time/tool_life) * (machine_cost_per_h/60);
		if(tool_life_proposed!=0)
			indexing_replacement_cost_proposed = (indexing_replacement_time_proposed/tool_life_proposed) * (machine_cost_per_h_proposed/60);
		if(AnalyticsUtil.isTimeStampOver(this,"Reaming Indexing Replacement Cost")) {
			AnalyticsUtil.logEventWithScreen("Reaming Screen","Calculation","Reaming","Reaming Indexing Replacement Cost");
		}
		// Each total adds the three parts of its own column. With only the rate and the time
		// filled in, the total equals the machine cost per component.
		total_machining_cost = machine_cost_per_component + tool_cost + indexing_replacement_cost;
		total_machining_cost_proposed = machine_cost_per_component_proposed + tool_cost_proposed + indexing_replacement_cost_proposed;
		if(AnalyticsUtil.isTimeStampOver(this,"Reaming Total Machining Cost")) {
			AnalyticsUtil.logEventWithScreen("Reaming Screen","Calculation","Reaming","Reaming Total Machining Cost");
		}
		resultEntities.clear();
		createResultItemEntities();
		galleryDrillAdapter.setResultEntities(resultEntities);
		galleryDrillAdapter.notifyDataSetChanged();
		compactResultAdapter.setCompactResultEntity(resultEntities);
		compactResultAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Zeroes every input for both tools and both columns, including the time-in-cut statics in
	 * ApplicationEx, and every result. It does not recompute or refresh the adapters itself.
	 */
	@Override
	protected void resetAllFields(){
		ApplicationEx.REAMER_TIME_IN_CUT=0;
		ApplicationEx.TAPPING_TIME_IN_CUT=0;
		tool_life=0;
		machine_cost_per_h=0;
		reamer_cost=0;
		tap_cost=0;
		reconditioning_cost=0;
		no_of_reconditions=0;
		performance_of_reconditioning=0;
		indexing_replacement_time=0;
		ApplicationEx.REAMER_TIME_IN_CUT_PROPOSED=0;
		ApplicationEx.TAPPING_TIME_IN_CUT_PROPOSED=0;
		tool_life_proposed=0;
		machine_cost_per_h_proposed=0;
		reamer_cost_proposed=0;
		tap_cost_proposed=0;
		reconditioning_cost_proposed=0;
		no_of_reconditions_proposed=0;
		performance_of_reconditioning_proposed=0;
		indexing_replacement_time_proposed=0;
		machine_cost_per_component=0;
		tool_cost=0;
		indexing_replacement_cost=0;
		total_machining_cost=0;
		machine_cost_per_component_proposed=0;
		tool_cost_proposed=0;
		indexing_replacement_cost_proposed=0;
		total_machining_cost_proposed=0;
	}
	
	/**
	 * Uses the same tag routing as updateValues, in a single chain, and sets the matched field to
	 * zero. A tag that matches nothing changes nothing.
	 */
	private void setValuesToZero(String tag){
		if(tag.equals(""+R.string.time_in_cut_tc) && "reamer".equals(costTitleSelected)){
			ApplicationEx.REAMER_TIME_IN_CUT = 0;
		}	else if(tag.equals(""+R.string.time_in_cut_tc)){
			ApplicationEx.TAPPING_TIME_IN_CUT = 0;
		}
		else if(tag.equals(""+R.string.tool_life)){
			tool_life = 0;
		}
		else if(tag.equals(""+R.string.machine_cost_per_h)){
			machine_cost_per_h = 0;
		}
		else if(tag.equals(""+R.string.reamer_cost)){
			reamer_cost = 0;
		}
		else if(tag.equals(""+R.string.tap_cost)){
			tap_cost = 0;
		}
		else if(tag.equals(""+R.string.reconditioning_cost)){
			reconditioning_cost = 0;
		}
		else if(tag.equals(""+R.string.no_of_recondition)){
			no_of_reconditions = 0;
		}
		else if(tag.equals(""+R.string.performance_of_reconditioning)){
			performance_of_reconditioning = 0;
		}
		else if(tag.equals(""+R.string.indexing_replacement_time)){
			indexing_replacement_time = 0;
		}
		else if (tag.equals(R.string.time_in_cut_tc+"P") && "reamer".equals(costTitleSelected)) {
			ApplicationEx.REAMER_TIME_IN_CUT_PROPOSED = 0;
		} 
		else if (tag.equals(R.string.time_in_cut_tc+"P")) {
			ApplicationEx.TAPPING_TIME_IN_CUT_PROPOSED = 0;
		}
		else if (tag.equals(R.string.tool_life+"P")) {
			tool_life_proposed = 0;
		} else if (tag.equals(R.string.machine_cost_per_h+"P")) {
			machine_cost_per_h_proposed = 0;
		} else if (tag.equals(R.string.reamer_cost+"P")) {
			reamer_cost_proposed = 0;
		} else if (tag.equals(R.string.tap_cost+"P")) {
			tap_cost_proposed = 0;
		} else if (tag.equals(R.string.reconditioning_cost+"P")) {
			reconditioning_cost_proposed = 0;
		} else if (tag.equals(R.string.no_of_recondition+"P")) {
			no_of_reconditions_proposed = 0;
		} else if (tag.equals(R.string.performance_of_reconditioning+"P")) {
			performance_of_reconditioning_proposed = 0;
		} else if (tag.equals(R.string.indexing_replacement_time+"P")) {
			indexing_replacement_time_proposed = 0;
		}
	}
	
	/**
	 * No inputs are converted here; a unit switch only triggers a fresh calculate.
	 */
	@Override
	protected void convertInputVariablesToMetric(){
		calculate();
	}
	
	@Override
	protected void convertInputVariablesToInch(){
		calculate();
	}
	
	@Override
	protected String getCurrentMode() {
		return currentMode;
	}

	/**
	 * Writes the static currentMode, so the mode is seen by any later instance of this screen.
	 */
	@Override
	protected void setCurrentMode(final String mode) {
		currentMode = mode;
	}
	@Override
	protected void calculateSpindleSpeed() {
		
	}
	
}
