/*
 * Computes per-component drilling costs from the user's inputs and shows them as a swipeable
 * result gallery, either for one set of inputs or for a current and a proposed set side by side.
 * Inputs arrive through updateValues and are stored in static fields. Each input is keyed by a tag
 * built from a string resource id, with "P" appended for the proposed set. Every update runs
 * calculate, which fills the instance result fields and rebuilds one shared result list. That list
 * feeds both the large Gallery adapter and the compact ViewPager adapter. The inherited value
 * field holds "single" or "compare": it picks the gallery item type and decides whether the
 * proposed tool and total costs are computed.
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
 * Passed as the listener to GalleryAdapter in onCreate. singleModeClicked and compareModeClicked
 * switch the result list between its two layouts.
 */
public class DrillingCostCalculations extends RawActivity implements
        GalleryRadioGroupListener {

    /**
     * Inputs are static, so they outlive this activity instance and are shared by every instance
     * in the same process. The computed results below are instance fields, so a new instance shows
     * zeros until calculate runs again.
     */
    private static double tool_life;
    private static double machine_cost_per_h;
    private static double drill_cost;
    private static double max_inserts_indexes_per_tool;
    private static double reconditioning_cost;
    private static double no_of_reconditions;
    private static double performance_of_reconditioning;
    private static double indexing_replacement_time;
    private static double insert_cost;
    private static double inserts_per_tool;
    private static double edges_per_insert;
    /**
     * The same list object is handed to both result adapters. It is cleared and refilled in place,
     * never replaced.
     */
    private ArrayList<ResultEntity> resultEntities = new ArrayList<ResultEntity>();
    /**
     * Proposed counterparts of the inputs above. updateValues sets them from field tags that end
     * in "P".
     */
    private static double tool_life_proposed;
    private static double machine_cost_per_h_proposed;
    private static double drill_cost_proposed;
    private static double max_inserts_indexes_per_tool_proposed;
    private static double reconditioning_cost_proposed;
    private static double no_of_reconditions_proposed;
    private static double performance_of_reconditioning_proposed;
    private static double indexing_replacement_time_proposed;
    private static double insert_cost_proposed;
    private static double inserts_per_tool_proposed;
    private static double edges_per_insert_proposed;
    /**
     * Results written by calculate. The machine, tool and indexing results keep their previous
     * value when a guarding input is zero, while the insert results are set to 0 in that case.
     */
    private double machine_cost_per_component;
    private double tool_cost;
    private double insert_cost_per_component;
    private double indexing_replacement_cost;
    private double total_machining_cost;
    private double machine_cost_per_component_proposed;
    private double tool_cost_proposed;
    private double insert_cost_per_component_proposed;
    private double indexing_replacement_cost_proposed;
    private double total_machining_cost_proposed;

    private String[] mMenuTitles;
    /**
     * Static, so the mode stored through setCurrentMode survives recreation of the activity within
     * the process.
     */
    private static String currentMode;
    CustomAdapter customAdapter;
    private RelativeLayout singleList;
    private ScrollView tapHoleSize;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ApplicationEx.getAppInstance().initRoundingModel(2);
        getSupportActionBar().setTitle(R.string.cost);
        resultGallery = (Gallery) findViewById(R.id.result_gallery);
        singleList = (RelativeLayout) findViewById(R.id.singleItem1);
        tapHoleSize = (ScrollView) findViewById(R.id.holeSize);
		
			// The screen always starts in single mode. value must be set before
			// createResultItemEntities below, which calls equals on it to choose the gallery item
			// type.
			tapHoleSize.setVisibility(View.GONE);
			singleList.setVisibility(View.VISIBLE);
			value ="single";
		
        // The list is filled first, so both adapters are created over complete data.
        createResultItemEntities();
        galleryDrillAdapter = new GalleryAdapter(this, resultEntities, this);
        resultGallery.setAdapter(galleryDrillAdapter);
        resultGallery.setOnItemSelectedListener(currentGalleryItemListener);
        resultGallery.setOnItemClickListener(currentGalleryClickListener);

        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        pageIndicator.setViewPager(resultGallery);

        // The compact ViewPager shows the same resultEntities list as the large gallery.
        compactResult = (ViewPager) findViewById(R.id.small_result_gallery);
        compactResultAdapter = new CompactResultAdapter(
                getSupportFragmentManager(), resultEntities);
        compactResult.setAdapter(compactResultAdapter);
        // These titles fill the drawer rows, and selectItem indexes into them for the screen
        // title.
        mMenuTitles = getResources().getStringArray(R.array.DrillMenu);

        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        mDrawerList = (ListView) findViewById(R.id.left_drawer);

        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
                GravityCompat.START);

        mDrawerLayout.setBackgroundColor(getResources().getColor(
                R.color.drawer_bg));

        customAdapter = new CustomAdapter(this, mMenuTitles);
        mDrawerList.setAdapter(customAdapter);

        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
        // The drawer starts with its first row selected.
        mDrawerList.setSelected(true);
        mDrawerList.setSelection(0);

        // Swaps the action bar title as the drawer closes and opens. It also invalidates the
        // options menu, so onPrepareOptionsMenu can hide the delete action while the drawer is
        // open.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.drawable.ic_drawer, R.string.drawer_open,
                R.string.drawer_close) {

            public void onDrawerClosed(View view) {
                getSupportActionBar().setTitle(R.string.cost);
                // On close, highlightSelectedItem either restores the remembered row or records
                // the newly checked one.
                highlightSelectedItem();
                supportInvalidateOptionsMenu();
            }

            public void onDrawerOpened(View drawerView) {
                getSupportActionBar().setTitle(R.string.drill_name);
                supportInvalidateOptionsMenu();
                customAdapter.setSelectedPosition(0);
            }
        };

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Without this registration the toggle would not see drawer slides, and the two callbacks
        // above would never run.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate has finished, so the drawer indicator matches the drawer's restored
        // open or closed state.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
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
        // The delete action is hidden exactly while the drawer list is open.
        boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
        menu.findItem(R.id.action_delete).setVisible(!drawerOpen);
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle gets the first chance at the item, so the home button opens and closes the
        // drawer.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        int itemId = item.getItemId();
        if (itemId == R.id.action_setting) {
            // Settings is reached through an implicit broadcast carrying this action string, not
            // by starting an activity directly.
            Intent intent = new Intent(
                    "com.syrezo.drilling.activities.DrillSettingsStarter");
            sendBroadcast(intent);
            return true;
        } else if (itemId == R.id.action_delete) {
            showClearDialog();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Row 0 finishes this screen, rows 1, 2 and 4 send broadcasts, and row 3 starts
     * ISOToleranceCodes directly. Any other position navigates nowhere but still runs the
     * checked-row, title and close steps at the end. Those steps also run for row 0, after
     * finish().
     */
    private void selectItem(int position) {

        switch (position) {
            case 0:
                finish();
                break;
            case 1:
                Intent tapping = new Intent(
                        "com.syrezo.drilling.activities.TappingStarter");
                // Each analytics event is logged only when isTimeStampOver allows it for that key.
                // The broadcast is sent either way.
                if (AnalyticsUtil.isTimeStampOver(this, "Tapping")) {
                    AnalyticsUtil.logEventWithScreen("Menu Screen", "Framework",
                            "Menu choice", "Tapping");
                }
                sendBroadcast(tapping);
                break;
            case 2:
                Intent reaming = new Intent(
                        "com.syrezo.drilling.activities.ReamingStarter");
                if (AnalyticsUtil.isTimeStampOver(this, "Reaming")) {
                    AnalyticsUtil.logEventWithScreen("Menu Screen", "Framework",
                            "Menu choice", "Reaming");
                }
                sendBroadcast(reaming);
                break;
            case 3:
                Intent iso = new Intent(this, ISOToleranceCodes.class);
                if (AnalyticsUtil.isTimeStampOver(this, "ISO Tolerances")) {
                    AnalyticsUtil.logEventWithScreen("Menu Screen", "Framework",
                            "Menu choice", "ISO Tolerances");
                }
                // If ISOToleranceCodes is already in the task, CLEAR_TOP closes the activities
                // above it instead of stacking another copy on top.
                iso.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(iso);
                break;
            case 4:
                Intent more = new Intent(
                        "com.syrezo.drilling.activities.DrillMoreStarter");
                sendBroadcast(more);

                break;
        }

        mDrawerList.setItemChecked(position, true);
        // position must be a valid index into mMenuTitles, or this throws.
        setTitle(mMenuTitles[position]);
        mDrawerLayout.closeDrawer(mDrawerList);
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
     * A checked position above 5 is not kept: the row at the last remembered mPosition is checked
     * again instead. Positions up to 5 are remembered. For example, checked 7 with mPosition 2
     * puts the check back on row 2. ListView reports -1 when nothing is checked, and that -1 is
     * then stored.
     */
    public void highlightSelectedItem() {
        int currentSelected = mDrawerList.getCheckedItemPosition();
        if (currentSelected > 5) {
            mDrawerList.setItemChecked(mPosition, true);
        } else {
            mPosition = currentSelected;
        }
    }

    /**
     * Rebuilds the list in a fixed order. Index 0 is the group-button item (type 1, with no labels
     * or values). Then come four cost parts, and the total comes last. Each result carries both
     * its current and proposed number, and the same hint string is passed for both columns.
     */
    @Override
    protected void createResultItemEntities() {
        resultEntities.clear();
        int galleryType = 2;
        // Type 2 is used only for "single". Any other non-null value gets type 3, and a null value
        // would throw here.
        if (value.equals("single")) {
            galleryType = 2;
        } else {
            galleryType = 3;
        }

        // Index 0 is the item that singleModeClicked and compareModeClicked skip with
        // setSelection(1).
        ResultEntity groupButtons = getResultEntity(null, 1, null, null, null,
                0, 0);
        resultEntities.add(groupButtons);
        ResultEntity machineCostPerComponent = getResultEntity(null,
                galleryType, getString(R.string.machine_cost_per_component),
                getString(R.string.hint_cost_comp),getString(R.string.hint_cost_comp), machine_cost_per_component,
                machine_cost_per_component_proposed,
                R.string.machine_cost_per_component);
        resultEntities.add(machineCostPerComponent);
        ResultEntity tool_Cost = getResultEntity(null, galleryType, getString(R.string.tool_cost),
                getString(R.string.hint_cost_comp),getString(R.string.hint_cost_comp), tool_cost, tool_cost_proposed,
                R.string.tool_cost);
        resultEntities.add(tool_Cost);
        ResultEntity insertCostPerComponent = getResultEntity(null,
                galleryType, getString(R.string.insert_cost_per_component),
                getString(R.string.hint_cost_comp), getString(R.string.hint_cost_comp),insert_cost_per_component,
                insert_cost_per_component_proposed,
                R.string.insert_cost_per_component);
        resultEntities.add(insertCostPerComponent);
        ResultEntity indexingReplacementCost = getResultEntity(null,
                galleryType, getString(R.string.indexing_replacement_cost),
                getString(R.string.hint_cost_comp),getString(R.string.hint_cost_comp),
                indexing_replacement_cost,
                indexing_replacement_cost_proposed,
                R.string.indexing_replacement_cost);
        resultEntities.add(indexingReplacementCost);
        ResultEntity totalMachiningCost = getResultEntity(null, galleryType,
                getString(R.string.total_machining_cost),
                getString(R.string.hint_cost_comp), getString(R.string.hint_cost_comp),
                total_machining_cost,
                total_machining_cost_proposed,
                R.string.total_machining_cost);
        resultEntities.add(totalMachiningCost);
    }

    @Override
    protected void populateItemsForScreen() {

        // Binds rows item1 to item12 to a label id, two hints and the stored current and proposed
        // values. updateValues and setValuesToZero recognise tags built from these same label ids.
        // Time in cut is kept in static ApplicationEx fields rather than in this class.
        initializeField(R.id.item1, R.string.time_in_cut_tc,
                getString(R.string.s), getString(R.string.s),
                ApplicationEx.TIME_IN_CUT, ApplicationEx.TIME_IN_CUT_PROPOSED);
        initializeField(R.id.item2, R.string.machine_cost_per_h,
                getString(R.string.hint_cost_h), getString(R.string.hint_cost_h), machine_cost_per_h,
                machine_cost_per_h_proposed);
        initializeField(R.id.item3, R.string.drill_cost,
                getString(R.string.hint_cost_hash),getString(R.string.hint_cost_hash), drill_cost,
                drill_cost_proposed);
        initializeField(R.id.item4, R.string.tool_life,
                getString(R.string.hint_hash), getString(R.string.hint_hash), tool_life,
                tool_life_proposed);
        // Row 5 gets no hints at all. Rows 9 to 11 get only the second hint, because their first
        // hint is null.
        initializeField(R.id.item5, R.string.max_inserts_indexes_per_tool,
                null, null, max_inserts_indexes_per_tool,
                max_inserts_indexes_per_tool_proposed);

        initializeField(R.id.item6, R.string.reconditioning_cost,
                getString(R.string.hint_cost_hash),getString(R.string.hint_cost_hash), reconditioning_cost,
                reconditioning_cost_proposed);
        initializeField(R.id.item7, R.string.no_of_recondition,
                getString(R.string.hint_hash), getString(R.string.hint_hash), no_of_reconditions,
                no_of_reconditions_proposed);
        initializeField(R.id.item8,
                R.string.performance_of_reconditioning,
                getString(R.string.hint_percent),getString(R.string.hint_percent), performance_of_reconditioning,
                performance_of_reconditioning_proposed);
        initializeField(R.id.item9, R.string.insert_cost,
                null, getString(R.string.hint_cost), insert_cost,
                insert_cost_proposed);
        initializeField(R.id.item10, R.string.inserts_per_tool, null,
                getString(R.string.hint_hash),inserts_per_tool,
                inserts_per_tool_proposed);
        initializeField(R.id.item11, R.string.edges_per_insert, null, getString(R.string.hint_hash), edges_per_insert, edges_per_insert_proposed);
        initializeField(R.id.item12, R.string.indexing_replacement_time,
                getString(R.string.hint_min),getString(R.string.hint_min), indexing_replacement_time,
                indexing_replacement_time_proposed);
        // Rows 13 to 17 and their border views are hidden, leaving twelve visible inputs.
        RelativeLayout item13 = (RelativeLayout) findViewById(R.id.item13);
        item13.setVisibility(View.GONE);
        RelativeLayout item13top = (RelativeLayout) findViewById(R.id.border13);
        item13top.setVisibility(View.GONE);

        RelativeLayout item14 = (RelativeLayout) findViewById(R.id.item14);
        item14.setVisibility(View.GONE);
        RelativeLayout item14top = (RelativeLayout) findViewById(R.id.border14);
        item14top.setVisibility(View.GONE);

        RelativeLayout item15 = (RelativeLayout) findViewById(R.id.item15);
        item15.setVisibility(View.GONE);
        RelativeLayout item15top = (RelativeLayout) findViewById(R.id.border15);
        item15top.setVisibility(View.GONE);

        RelativeLayout item16 = (RelativeLayout) findViewById(R.id.item16);
        item16.setVisibility(View.GONE);
        RelativeLayout item16top = (RelativeLayout) findViewById(R.id.border16);
        item16top.setVisibility(View.GONE);

        RelativeLayout item17 = (RelativeLayout) findViewById(R.id.item17);
        item17.setVisibility(View.GONE);
        RelativeLayout item17top = (RelativeLayout) findViewById(R.id.border17);
        item17top.setVisibility(View.GONE);

    }

    /**
     * Stores one edited input and recomputes. The decimal text of a string resource id selects a
     * current input, and the same text followed by "P" selects the proposed one. For an id of 42
     * the tags would be "42" and "42P". A tag that matches neither chain changes nothing, but
     * calculate still runs.
     */
    @Override
    protected void updateValues(String fieldTag, String value) {
        // An empty field zeroes its input, and the results are computed again.
        if (value.length() == 0) {
            setValuesToZero(fieldTag);
            calculate();
        } else {
            try {
                //code for edit text of multiple decimals
                if (value.contains(".")) {
                    int first = value.indexOf(".");
                    int last = value.lastIndexOf(".");
                    // Only text with two or more dots goes through
                    // SyrezoDrillingUtils.excludeDots. A single dot is left for parseDouble to
                    // read.
                    if (first != last) {

                        value = SyrezoDrillingUtils
                                .excludeDots(value);

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Parsing happens outside the try block. Text that parseDouble cannot read, such as a
            // lone "-", makes this method exit with a NumberFormatException before calculate runs.
            if (fieldTag.equals("" + R.string.time_in_cut_tc)) {
                ApplicationEx.TIME_IN_CUT = Double.parseDouble(value);
            } else if (fieldTag.equals("" + R.string.insert_cost)) {
                insert_cost = Double.parseDouble(value);
            } else if (fieldTag.equals("" + R.string.inserts_per_tool)) {
                inserts_per_tool = Double.parseDouble(value);
            } else if (fieldTag.equals("" + R.string.edges_per_insert)) {
                edges_per_insert = Double.parseDouble(value);
            } else if (fieldTag.equals("" + R.string.tool_life)) {
                tool_life = Double.parseDouble(value);
            } else if (fieldTag.equals("" + R.string.machine_cost_per_h)) {
                machine_cost_per_h = Double.parseDouble(value);
            } else if (fieldTag.equals("" + R.string.drill_cost)) {
                drill_cost = Double.parseDouble(value);
            } else if (fieldTag.equals("" + R.string.reconditioning_cost)) {
                reconditioning_cost = Double.parseDouble(value);
            } else if (fieldTag.equals("" + R.string.no_of_recondition)) {
                no_of_reconditions = Double.parseDouble(value);
            } else if (fieldTag
                    .equals("" + R.string.performance_of_reconditioning)) {
                performance_of_reconditioning = Double.parseDouble(value);
            } else if (fieldTag.equals("" + R.string.indexing_replacement_time)) {
                indexing_replacement_time = Double.parseDouble(value);
            } else if (fieldTag
                    .equals("" + R.string.max_inserts_indexes_per_tool)) {
                max_inserts_indexes_per_tool = Double.parseDouble(value);
            }
            // For compared results
            if (fieldTag.equals(R.string.time_in_cut_tc + "P")) {
                ApplicationEx.TIME_IN_CUT_PROPOSED = Double.parseDouble(value);
            } else if (fieldTag.equals(R.string.insert_cost + "P")) {
                insert_cost_proposed = Double.parseDouble(value);
            } else if (fieldTag.equals(R.string.inserts_per_tool + "P")) {
                inserts_per_tool_proposed = Double.parseDouble(value);
            } else if (fieldTag.equals(R.string.edges_per_insert + "P")) {
                edges_per_insert_proposed = Double.parseDouble(value);
            } else if (fieldTag.equals(R.string.tool_life + "P")) {
                tool_life_proposed = Double.parseDouble(value);
            } else if (fieldTag.equals(R.string.machine_cost_per_h + "P")) {
                machine_cost_per_h_proposed = Double.parseDouble(value);
            } else if (fieldTag.equals(R.string.drill_cost + "P")) {
                drill_cost_proposed = Double.parseDouble(value);
            } else if (fieldTag.equals(R.string.reconditioning_cost + "P")) {
                reconditioning_cost_proposed = Double.parseDouble(value);
            } else if (fieldTag.equals(R.string.no_of_recondition + "P")) {
                no_of_reconditions_proposed = Double.parseDouble(value);
            } else if (fieldTag.equals(R.string.performance_of_reconditioning
                    + "P")) {
                performance_of_reconditioning_proposed = Double
                        .parseDouble(value);
            } else if (fieldTag.equals(R.string.indexing_replacement_time
                    + "P")) {
                indexing_replacement_time_proposed = Double.parseDouble(value);
            } else if (fieldTag.equals(R.string.max_inserts_indexes_per_tool
                    + "P")) {
                max_inserts_indexes_per_tool_proposed = Double
                        .parseDouble(value);
            }

            // Runs after both chains, so a current edit and a proposed edit are handled the same
            // way.
            calculate();

        }
    }

    /**
     * Recomputes each result for the current set and then the proposed set. It logs one analytics
     * event per result when isTimeStampOver allows, then rebuilds resultEntities and refreshes
     * both adapters. The totals read the fields that earlier steps wrote, so they must be computed
     * after the four parts.
     */
    @Override
    protected void calculate() {

        // Time in cut is divided by 60 twice, that is by 3600, then multiplied by the hourly rate.
        // For example, 90 at 120 per hour gives 90 / 60 / 60 = 0.025, and 0.025 × 120 = 3.0. If
        // either input is zero, the old result stays.
        if (ApplicationEx.TIME_IN_CUT != 0 && machine_cost_per_h != 0) {
            machine_cost_per_component = ((ApplicationEx.TIME_IN_CUT / 60) / 60)
                    * machine_cost_per_h;
        }
        if (ApplicationEx.TIME_IN_CUT_PROPOSED != 0
                && machine_cost_per_h_proposed != 0) {
            machine_cost_per_component_proposed = ((ApplicationEx.TIME_IN_CUT_PROPOSED / 60) / 60)
                    * machine_cost_per_h_proposed;
        }
        if (AnalyticsUtil.isTimeStampOver(this,
                "Drilling Machine Cost Per Component")) {
            AnalyticsUtil
                    .logEventWithScreen("Drilling Screen", "Calculation",
                            "Drilling", "Drilling Machine Cost Per Component");
        }
        // The normal and proposed tool costs are computed before the total that adds them.
        calculateToolCostNormal();
        calculateToolCostProposed();
        if (AnalyticsUtil.isTimeStampOver(this, "Drilling Tool Cost")) {
            AnalyticsUtil.logEventWithScreen("Drilling Screen", "Calculation",
                    "Drilling", "Drilling Tool Cost");
        }
        calculateInsertCostNormal();
        calculateInsertCostProposed();
        if (AnalyticsUtil.isTimeStampOver(this,
                "Drilling Insert Cost Per Component")) {
            AnalyticsUtil.logEventWithScreen("Drilling Screen", "Calculation",
                    "Drilling", "Drilling Insert Cost Per Component");
        }
        // Indexing time is divided by tool life and multiplied by the hourly rate divided by 60.
        // For example, 2 with tool life 50 and 120 per hour gives 2 / 50 × 2 = 0.08. With a tool
        // life of zero, the previous value stays.
        if (tool_life != 0) {

            indexing_replacement_cost = indexing_replacement_time / tool_life
                    * (machine_cost_per_h / 60);
        }
        if (tool_life_proposed != 0) {
            indexing_replacement_cost_proposed = indexing_replacement_time_proposed
                    / tool_life_proposed
                    * (machine_cost_per_h_proposed / 60);
        }
        if (AnalyticsUtil.isTimeStampOver(this,
                "Drilling Indexing Replacement Cost")) {
            AnalyticsUtil.logEventWithScreen("Drilling Screen", "Calculation",
                    "Drilling", "Drilling Indexing Replacement Cost");
        }
        // The current total is summed on every call from whatever the four parts hold, including
        // values kept from earlier calls.
        total_machining_cost = machine_cost_per_component + tool_cost
                + insert_cost_per_component + indexing_replacement_cost;
        if (AnalyticsUtil.isTimeStampOver(this,
                "Drilling Total Machining Cost")) {
            AnalyticsUtil.logEventWithScreen("Drilling Screen", "Calculation",
                    "Drilling", "Drilling Total Machining Cost");
        }
        // The proposed total is summed only in compare mode. value is compared by reference with
        // ==, which matches when it holds the "compare" literal set in compareModeClicked.
        if (value == "compare") {
            total_machining_cost_proposed = machine_cost_per_component_proposed
                    + tool_cost_proposed + insert_cost_per_component_proposed
                    + indexing_replacement_cost_proposed;
        }
        // createResultItemEntities clears the list again itself. Both adapters then get the same
        // refilled list and redraw.
        resultEntities.clear();
        createResultItemEntities();
        galleryDrillAdapter.setResultEntities(resultEntities);
        galleryDrillAdapter.notifyDataSetChanged();
        compactResultAdapter.setCompactResultEntity(resultEntities);
        compactResultAdapter.notifyDataSetChanged();

    }

    /**
     * Whenever both tool life and max inserts indexes are non-zero, the first two branches give
     * the same drill_cost / (max × tool life), and the reconditioning inputs are ignored. For
     * example, 300 / (10 × 50) = 0.6. The reconditioning formula applies only when max is zero.
     * With a tool life of zero, tool_cost keeps its previous value.
     */
    private void calculateToolCostNormal() {
        if (tool_life != 0 && max_inserts_indexes_per_tool != 0
                && (reconditioning_cost == 0 || no_of_reconditions == 0
                || performance_of_reconditioning == 0)) {
            tool_cost = drill_cost
                    / (max_inserts_indexes_per_tool * tool_life);
        } else if (tool_life != 0 && max_inserts_indexes_per_tool != 0) {
            tool_cost = drill_cost
                    / (max_inserts_indexes_per_tool * tool_life);
        } else if (tool_life != 0 && max_inserts_indexes_per_tool == 0) {
            // For example, drill cost 300, reconditioning cost 60, 2 reconditions at performance
            // 80 and tool life 50 give (300 + 60 × 2) / (50 + 50 × 0.01 × 80 × 2) = 420 / 130 ≈
            // 3.23. The 0.01 factor reads performance as a percentage.
            tool_cost = (drill_cost + (reconditioning_cost * no_of_reconditions))
                    / (tool_life + (tool_life * .01 * performance_of_reconditioning * no_of_reconditions));
        }

    }

    /**
     * Applies the same rules as calculateToolCostNormal to the proposed inputs, but only in
     * compare mode. In single mode tool_cost_proposed is left as it was.
     */
    private void calculateToolCostProposed() {
        if (value == "compare") {
            if (tool_life_proposed != 0 && max_inserts_indexes_per_tool_proposed != 0
                    && (reconditioning_cost_proposed == 0 || no_of_reconditions_proposed == 0
                    || performance_of_reconditioning_proposed == 0)) {
                tool_cost_proposed = drill_cost_proposed
                        / (max_inserts_indexes_per_tool_proposed * tool_life_proposed);
            } else if (tool_life_proposed != 0
                    && max_inserts_indexes_per_tool_proposed != 0) {
                tool_cost_proposed = drill_cost_proposed
                        / (max_inserts_indexes_per_tool_proposed * tool_life_proposed);
            } else if (tool_life_proposed != 0
                    && max_inserts_indexes_per_tool_proposed == 0) {
                tool_cost_proposed = (drill_cost_proposed + (reconditioning_cost_proposed * no_of_reconditions_proposed))
                        / (tool_life_proposed + (tool_life_proposed * .01 * performance_of_reconditioning_proposed * no_of_reconditions_proposed));
            }

        }

    }

    /**
     * The formula applies only when tool life and insert cost are non-zero and there is either
     * more than one edge per insert, or exactly one insert with exactly one edge. Every other case
     * sets the result to 0, including one edge with 2 inserts and edges below 1.
     */
    private void calculateInsertCostNormal() {
        if (tool_life != 0 && insert_cost != 0 && edges_per_insert > 1) {
            // For example, insert cost 20, 2 inserts, 4 edges and tool life 30, with 1
            // reconditioning costing 10 at 50 percent, give (20 × 2 + 10 × 1) / (4 × 30 + 30 × 1 ×
            // 0.5) = 50 / 135 ≈ 0.37.
            insert_cost_per_component = (insert_cost * inserts_per_tool + reconditioning_cost
                    * no_of_reconditions)
                    / (edges_per_insert * tool_life + tool_life
                    * no_of_reconditions
                    * (performance_of_reconditioning / 100));
        } else if (tool_life != 0 && insert_cost != 0 && inserts_per_tool == 1
                && edges_per_insert == 1) {
            insert_cost_per_component = (insert_cost * inserts_per_tool + reconditioning_cost
                    * no_of_reconditions)
                    / (edges_per_insert * tool_life + tool_life
                    * no_of_reconditions
                    * (performance_of_reconditioning / 100));
        } else {
            insert_cost_per_component = 0;
        }
    }

    /**
     * Applies the same rules to the proposed inputs. Unlike the proposed tool cost, it runs in
     * both modes.
     */
    private void calculateInsertCostProposed() {
        if (tool_life_proposed != 0 && insert_cost_proposed != 0
                && edges_per_insert_proposed > 1) {
            insert_cost_per_component_proposed = (insert_cost_proposed * inserts_per_tool_proposed + reconditioning_cost_proposed
                    * no_of_reconditions_proposed)
                    / (edges_per_insert_proposed * tool_life_proposed + tool_life_proposed
                    * no_of_reconditions_proposed
                    * (performance_of_reconditioning_proposed / 100));
        } else if (tool_life_proposed != 0 && insert_cost_proposed != 0
                && inserts_per_tool_proposed == 1 && edges_per_insert_proposed == 1) {
            insert_cost_per_component_proposed = (insert_cost_proposed * inserts_per_tool_proposed + reconditioning_cost_proposed
                    * no_of_reconditions_proposed)
                    / (edges_per_insert_proposed * tool_life_proposed + tool_life_proposed
                    * no_of_reconditions_proposed
                    * (performance_of_reconditioning_proposed / 100));
        } else {
            insert_cost_per_component_proposed = 0;
        }
    }

    /**
     * Uses the same tag mapping as updateValues, but stops at the first match, and an unknown tag
     * zeroes nothing. Results are not touched here, so the caller must run calculate afterwards.
     */
    private void setValuesToZero(String tag) {
        if (tag.equals("" + R.string.time_in_cut_tc)) {
            ApplicationEx.TIME_IN_CUT = 0;
        } else if (tag.equals("" + R.string.insert_cost)) {
            insert_cost = 0;
        } else if (tag.equals("" + R.string.inserts_per_tool)) {
            inserts_per_tool = 0;
        } else if (tag.equals("" + R.string.edges_per_insert)) {
            edges_per_insert = 0;
        } else if (tag.equals("" + R.string.tool_life)) {
            tool_life = 0;
        } else if (tag.equals("" + R.string.machine_cost_per_h)) {
            machine_cost_per_h = 0;
        } else if (tag.equals("" + R.string.drill_cost)) {
            drill_cost = 0;
        } else if (tag.equals("" + R.string.reconditioning_cost)) {
            reconditioning_cost = 0;
        } else if (tag.equals("" + R.string.no_of_recondition)) {
            no_of_reconditions = 0;
        } else if (tag.equals("" + R.string.performance_of_reconditioning)) {
            performance_of_reconditioning = 0;
        } else if (tag.equals("" + R.string.indexing_replacement_time)) {
            indexing_replacement_time = 0;
        } else if (tag.equals("" + R.string.max_inserts_indexes_per_tool)) {
            max_inserts_indexes_per_tool = 0;
        } else if (tag.equals(R.string.time_in_cut_tc + "P")) {
            ApplicationEx.TIME_IN_CUT_PROPOSED = 0;
        } else if (tag.equals(R.string.insert_cost + "P")) {
            insert_cost_proposed = 0;
        } else if (tag.equals(R.string.inserts_per_tool + "P")) {
            inserts_per_tool_proposed = 0;
        } else if (tag.equals(R.string.edges_per_insert + "P")) {
            edges_per_insert_proposed = 0;
        } else if (tag.equals(R.string.tool_life + "P")) {
            tool_life_proposed = 0;
        } else if (tag.equals(R.string.machine_cost_per_h + "P")) {
            machine_cost_per_h_proposed = 0;
        } else if (tag.equals(R.string.drill_cost + "P")) {
            drill_cost_proposed = 0;
        } else if (tag.equals(R.string.reconditioning_cost + "P")) {
            reconditioning_cost_proposed = 0;
        } else if (tag.equals(R.string.no_of_recondition + "P")) {
            no_of_reconditions_proposed = 0;
        } else if (tag.equals(R.string.performance_of_reconditioning + "P")) {
            performance_of_reconditioning_proposed = 0;
        } else if (tag.equals(R.string.indexing_replacement_time + "P")) {
            indexing_replacement_time_proposed = 0;
        } else if (tag.equals(R.string.max_inserts_indexes_per_tool + "P")) {
            max_inserts_indexes_per_tool_proposed = 0;
        }

    }

    @Override
    protected void resetAllFields() {
        // Zeroes all 24 inputs, including the static ApplicationEx time-in-cut fields, and all ten
        // results. It neither recomputes nor refreshes the adapters, so the shown list changes
        // only when something later rebuilds it.
        ApplicationEx.TIME_IN_CUT=0;
        insert_cost=0;
        inserts_per_tool=0;
        edges_per_insert=0;
        tool_life=0;
        machine_cost_per_h=0;
        drill_cost=0;
        reconditioning_cost=0;
        no_of_reconditions=0;
        performance_of_reconditioning=0;
        indexing_replacement_time=0;
        max_inserts_indexes_per_tool=0;
        ApplicationEx.TIME_IN_CUT_PROPOSED = 0;
        insert_cost_proposed=0;
        inserts_per_tool_proposed=0;
        edges_per_insert_proposed=0;
        tool_life_proposed=0;
        machine_cost_per_h_proposed=0;
        drill_cost_proposed=0;
        reconditioning_cost_proposed=0;
        no_of_reconditions_proposed=0;
        performance_of_reconditioning_proposed=0;
        indexing_replacement_time_proposed=0;
        max_inserts_indexes_per_tool_proposed=0;

        machine_cost_per_component=0;
        tool_cost=0;
        insert_cost_per_component=0;
        indexing_replacement_cost=0;
        total_machining_cost=0;
        machine_cost_per_component_proposed=0;
        tool_cost_proposed=0;
        insert_cost_per_component_proposed=0;
        indexing_replacement_cost_proposed=0;
        total_machining_cost_proposed=0;

    }

    @Override
    public void singleModeClicked() {
        // Switches to single mode and rebuilds the input rows and the type 2 result list. No
        // calculation runs, so the numbers shown are those from the last calculate.
        // setSelection(1) moves past the group-button item at index 0.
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
        // Works like singleModeClicked but builds type 3 items. calculate computes the proposed
        // tool and total costs only while in compare mode, so they keep their last computed values
        // until the next input edit.
        value = "compare";
        populateItemsForScreen();
        createResultItemEntities();
        galleryDrillAdapter.setResultEntities(resultEntities);
        galleryDrillAdapter.notifyDataSetChanged();
        compactResultAdapter.setCompactResultEntity(resultEntities);
        compactResultAdapter.notifyDataSetChanged();

        resultGallery.setSelection(1);
    }

    @Override
    protected void convertInputVariablesToMetric() {
        // Only recomputes; no input is converted between metric and inch in this class.
        calculate();
    }

    @Override
    protected void convertInputVariablesToInch() {
        calculate();
    }

    @Override
    protected void setCurrentMode(String mode) {
        currentMode = mode;
    }

    @Override
    protected String getCurrentMode() {
        return currentMode;
    }

    @Override
    protected int setLayoutMethod() {
        // Layout id returned to the base class. The views that onCreate and populateItemsForScreen
        // look up by id are expected to be in it.
        return R.layout.drill_calc_main_layout;
    }

    @Override
    protected void calculateSpindleSpeed() {

    }

    @Override
    protected void updateHintMessage(String fieldTag, boolean hasFocus) {

    }

    @Override
    protected void setCompareLayoutAvailabality() {
        // Marks this screen as offering the compare layout.
        isCompareLayoutAvailable = true;

    }
}
