/*
 * Computes tapping results for two input sets side by side, a current set and a "proposed" set:
 * spindle speed from cutting speed and tap diameter, penetration rate from pitch and spindle
 * speed, time in cut from hole depth, and total cycle time from holes per component. Edits arrive
 * in updateValues as tag/text pairs and land in static fields here or in static fields of
 * ApplicationEx (current tap diameter, current pitch, both times in cut). Each edit then runs
 * calculate(), which rebuilds resultEntities and pushes that list to both the gallery adapter and
 * the compact pager adapter. The two unit-conversion methods rescale lengths and speeds in place
 * before recalculating. A navigation drawer leaves the screen through broadcasts, an activity
 * start or finish().
 */
package com.syrezo.library.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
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
import com.syrezo.library.units.SyrezoMillingUtils;
import com.syrezo.library.views.CirclePageIndicator;

import java.util.ArrayList;

/**
 * Implements GalleryRadioGroupListener so the gallery adapter, which receives this activity as its
 * listener, can call back into singleModeClicked and compareModeClicked.
 */
public class TappingMachiningCalculation extends RawActivity implements GalleryRadioGroupListener {

    /**
     * Static, so the mode stored through setCurrentMode outlives this activity instance and is
     * shared by every instance of the class.
     */
    private static String currentMode;

    private String[] mMenuTitles;

    CustomAdapter customAdapter;

    private RelativeLayout singleList;
    private ScrollView tapHoleSize;

    //input variables
    private static double tap_diameter_proposed;
    /**
     * Proposed-set inputs. Being static, they keep their values when the activity is recreated,
     * until resetAllFields or an empty edit zeroes them.
     */
    private static double cutting_speed_proposed;
    private static double pitch_proposed;
    private static double spindle_speed_proposed;
    private static double depth_of_hole_proposed;
    private static double holes_per_component_proposed;

    //calculation variables
    private static double penetration_rate_proposed;
    private static double total_cycle_time_proposed;

    //input variables
    private static double cutting_speed;
    /**
     * Current-set inputs. The current tap diameter and pitch are not kept here; they live in
     * ApplicationEx.TAP_DIAMETER and ApplicationEx.PITCH, where other code can also read and write
     * them.
     */
    private static double spindle_speed;
    private static double depth_of_hole;
    private static double holes_per_component;

    /**
     * Current-set results. The current and proposed time in cut are stored in ApplicationEx rather
     * than in this class.
     */
    private static double penetration_rate;
    private static double total_cycle_time;

    /**
     * One list instance that is cleared and refilled in place by createResultItemEntities; both
     * adapters are handed this same list after each rebuild.
     */
    private ArrayList<ResultEntity> resultEntities = new ArrayList<>();

    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        ApplicationEx.getAppInstance().initRoundingModel(6);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle(R.string.machining);

        resultGallery = (Gallery) findViewById(R.id.result_gallery);
        singleList = (RelativeLayout)findViewById(R.id.singleItem1);
        tapHoleSize = (ScrollView)findViewById(R.id.holeSize);

        tapHoleSize.setVisibility(View.GONE);
        singleList.setVisibility(View.VISIBLE);

        // value must be set before createResultItemEntities runs, because that method calls
        // value.equals and picks the result layout type from it.
        value = "single";
        createResultItemEntities();



        // The third argument registers this activity as the adapter's radio-group listener;
        // resultEntities has already been filled so the gallery starts with entries.
        galleryDrillAdapter = new GalleryAdapter(this, resultEntities, this);
        resultGallery.setAdapter(galleryDrillAdapter);
        galleryDrillAdapter.setResultEntities(resultEntities);

        resultGallery.setOnItemSelectedListener(currentGalleryItemListener);
        resultGallery.setOnItemClickListener(currentGalleryClickListener);

        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);

        // The page indicator follows the gallery's position, so its dots track the result entries
        // built above.
        pageIndicator.setViewPager(resultGallery);

        compactResult = (ViewPager) findViewById(R.id.small_result_gallery);
        compactResultAdapter = new CompactResultAdapter(
                getSupportFragmentManager(),
                resultEntities);

        compactResult.setAdapter(compactResultAdapter);


        // selectItem indexes this array with the clicked position to set the title, so the drawer
        // list and the array must keep the same length.
        mMenuTitles = getResources().getStringArray(R.array.DrillMenu);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);

        // set a custom shadow that overlays the main content when the drawer opens
        mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);


        mDrawerLayout.setBackgroundColor(getResources().getColor(R.color.drawer_bg));

        // set up the drawer's list view with items and click listener
        customAdapter= new CustomAdapter(this, mMenuTitles);

        mDrawerList.setAdapter(customAdapter);

        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

        // Starts the drawer list with its first row selected.
        mDrawerList.setSelected(true);
        mDrawerList.setSelection(0);

        // ActionBarDrawerToggle ties together the the proper interactions
        // between the sliding drawer and the action bar app icon
        mDrawerToggle = new ActionBarDrawerToggle(this,                  /* host Activity */
                mDrawerLayout,         /* DrawerLayout object */
                R.drawable.ic_drawer,  /* nav drawer image to replace 'Up' caret */
                R.string.drawer_open,  /* "open drawer" description for accessibility */
                R.string.drawer_close  /* "close drawer" description for accessibility */
        ) {
            // On close, restores the screen title, re-runs highlightSelectedItem so the checked
            // row is kept in range, and rebuilds the options menu.
            public void onDrawerClosed(View view) {
                getSupportActionBar().setTitle(R.string.machining);
                highlightSelectedItem();
                supportInvalidateOptionsMenu();  // creates call to onPrepareOptionsMenu()
            }

            public void onDrawerOpened(View drawerView) {
                getSupportActionBar().setTitle(R.string.drill_name);

                supportInvalidateOptionsMenu();  // creates call to onPrepareOptionsMenu()
                // Marks position 1 in the drawer adapter, the entry whose selection in selectItem
                // finishes this activity.
                customAdapter.setSelectedPosition(1);

            }
        };

        // Turns the home-as-up display back on after it was switched off at the start of onCreate,
        // so the drawer icon shows on the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Without registering the toggle as drawer listener, the onDrawerOpened and onDrawerClosed
        // overrides above would never run.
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

    /**
     * Forwards the clicked row position unchanged to selectItem.
     */
    private class DrawerItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectItem(position);
        }
    }


    /**
     * Handles a choice from the navigation drawer.
     */
    private void selectItem(int position) {

        // Cases 0, 2 and 4 send a broadcast with an action string; case 3 starts
        // ISOToleranceCodes; case 1 closes this screen. Analytics for cases 0, 2 and 3 are logged
        // only when AnalyticsUtil.isTimeStampOver returns true for that item name. Any other
        // position matches no case and only reaches the checking and title code below.
        switch (position) {


            case 0: {
                final Intent intent = new Intent("com.syrezo.drilling.activities.DrillingStarter");
                if (AnalyticsUtil.isTimeStampOver(this, "Drilling")) {
                    AnalyticsUtil.logEventWithScreen("Tapping Screen", "Framework", "Menu choice", "Drilling");
                }
                sendBroadcast(intent);
                break;
            }
            case 1: {

                // finish() does not return from this method, so the row is still checked, the
                // title set and the drawer closed afterwards.
                finish();
            }
            break;

            case 2: {
                final Intent intent = new Intent("com.syrezo.drilling.activities.ReamingStarter");
                if (AnalyticsUtil.isTimeStampOver(this, "Reaming")) {
                    AnalyticsUtil.logEventWithScreen("Tapping Screen", "Framework", "Menu choice", "Reaming");
                }
                sendBroadcast(intent);
                break;
            }
            case 3: {

                final Intent intent = new Intent(this, ISOToleranceCodes.class);
                if (AnalyticsUtil.isTimeStampOver(this, "ISO Tolerances")) {
                    AnalyticsUtil.logEventWithScreen("Tapping Screen", "Framework", "Menu choice", "ISO Tolerances");
                }
                // FLAG_ACTIVITY_CLEAR_TOP brings back an existing ISOToleranceCodes instance in
                // the task, closing the activities above it, instead of stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);

                break;
            }

            case 4: {
                final Intent intent = new Intent("com.syrezo.drilling.activities.DrillMoreStarter");
                sendBroadcast(intent);
                break;
            }

        }

        // Runs for every position, including ones with no matching case above.
        mDrawerList.setItemChecked(position, true);

        // position must be a valid index into mMenuTitles.
        setTitle(mMenuTitles[position]);
        mDrawerLayout.closeDrawer(mDrawerList);


    }

    /**
     * A checked position above 6 is replaced by the last accepted position in mPosition; anything
     * else becomes the new mPosition. For example, checked 8 with mPosition 3 re-checks row 3,
     * while checked 2 stores 2.
     */
    public void highlightSelectedItem() {
        int selectedPosition = mDrawerList.getCheckedItemPosition();
        if (selectedPosition > 6) {
            mDrawerList.setItemChecked(mPosition, true);
        } else {
            mPosition = selectedPosition;
        }
    }

    /**
     * Binds the six input rows item1 to item6, hides rows item7 to item17 with their borders, then
     * refreshes the spindle speed fields. The current diameter and pitch are read from
     * ApplicationEx; all other shown values come from this class's static fields.
     */
    @Override
    public void populateItemsForScreen() {

        // Cleared before binding, so the next unit conversion will rescale
        // ApplicationEx.TAP_DIAMETER and ApplicationEx.PITCH.
        ApplicationEx.isConversionDone = false;
        initializeFieldForMachiningCalculations(R.id.item1, R.string.tap_diameter,
                getString(R.string.hint_drill_diameter_inch),
                getString(R.string.hint_drill_diameter_metric),
                false, ApplicationEx.TAP_DIAMETER,
                tap_diameter_proposed);
        initializeFieldForMachiningCalculations(R.id.item2, R.string.pitch,
                getString(R.string.hint_drill_diameter_inch),
                getString(R.string.hint_drill_diameter_metric),
                false, ApplicationEx.PITCH,
                pitch_proposed);
        initializeFieldForMachiningCalculations(R.id.item3, R.string.cutting_speed,
                getString(R.string.hint_cutting_speed_inch),
                getString(R.string.hint_cutting_speed_metric),
                false, cutting_speed,
                cutting_speed_proposed);
        initializeFieldForMachiningCalculations(R.id.item4, R.string.spindle_speed,
                getString(R.string.hint_spindle_speed_inch),
                getString(R.string.hint_spindle_speed_metric),
                false, spindle_speed,
                spindle_speed_proposed);
        initializeFieldForMachiningCalculations(R.id.item5, R.string.double_depth_of_hole,
                getString(R.string.hint_drill_diameter_inch),
                getString(R.string.hint_drill_diameter_metric),
                false, depth_of_hole,
                depth_of_hole_proposed);
        initializeFieldForMachiningCalculations(R.id.item6, R.string.holes_per_component,
                getString(R.string.hint_holes_per_component_metric),
                getString(R.string.hint_holes_per_component_metric),
                false, holes_per_component,
                holes_per_component_proposed);

        // The layout from setLayoutMethod holds rows up to item17 with matching border rows; only
        // the first six are used here, so each remaining row and its border are hidden.
        RelativeLayout itemsToHide1 = (RelativeLayout) findViewById(R.id.item7);
        itemsToHide1.setVisibility(View.GONE);
        RelativeLayout bdrItemsToHide1 = (RelativeLayout) findViewById(R.id.border7);
        bdrItemsToHide1.setVisibility(View.GONE);
        RelativeLayout itemsToHide2 = (RelativeLayout) findViewById(R.id.item8);
        itemsToHide2.setVisibility(View.GONE);
        RelativeLayout bdrItemsToHide2 = (RelativeLayout) findViewById(R.id.border8);
        bdrItemsToHide2.setVisibility(View.GONE);
        RelativeLayout itemsToHide3 = (RelativeLayout) findViewById(R.id.item9);
        itemsToHide3.setVisibility(View.GONE);
        RelativeLayout bdrItemsToHide3 = (RelativeLayout) findViewById(R.id.border9);
        bdrItemsToHide3.setVisibility(View.GONE);
        RelativeLayout itemsToHide4 = (RelativeLayout) findViewById(R.id.item10);
        itemsToHide4.setVisibility(View.GONE);
        RelativeLayout bdrItemsToHide4 = (RelativeLayout) findViewById(R.id.border10);
        bdrItemsToHide4.setVisibility(View.GONE);
        RelativeLayout itemsToHide5 = (RelativeLayout) findViewById(R.id.item11);
        itemsToHide5.setVisibility(View.GONE);
        RelativeLayout bdrItemsToHide5 = (RelativeLayout) findViewById(R.id.border11);
        bdrItemsToHide5.setVisibility(View.GONE);
        RelativeLayout itemsToHide6 = (RelativeLayout) findViewById(R.id.item12);
        itemsToHide6.setVisibility(View.GONE);
        RelativeLayout bdrItemsToHide6 = (RelativeLayout) findViewById(R.id.border12);
        bdrItemsToHide6.setVisibility(View.GONE);
        RelativeLayout itemsToHide7 = (RelativeLayout) findViewById(R.id.item13);
        itemsToHide7.setVisibility(View.GONE);
        RelativeLayout bdrItemsToHide7 = (RelativeLayout) findViewById(R.id.border13);
        bdrItemsToHide7.setVisibility(View.GONE);
        RelativeLayout itemsToHide8 = (RelativeLayout) findViewById(R.id.item14);
        itemsToHide8.setVisibility(View.GONE);
        RelativeLayout bdrItemsToHide8 = (RelativeLayout) findViewById(R.id.border14);
        bdrItemsToHide8.setVisibility(View.GONE);
        RelativeLayout itemsToHide9 = (RelativeLayout) findViewById(R.id.item15);
        itemsToHide9.setVisibility(View.GONE);
        RelativeLayout bdrItemsToHide9 = (RelativeLayout) findViewById(R.id.border15);
        bdrItemsToHide9.setVisibility(View.GONE);
        RelativeLayout itemsToHide10 = (RelativeLayout) findViewById(R.id.item16);
        itemsToHide10.setVisibility(View.GONE);
        RelativeLayout bdrItemsToHide10 = (RelativeLayout) findViewById(R.id.border16);
        bdrItemsToHide10.setVisibility(View.GONE);
        RelativeLayout itemsToHide11 = (RelativeLayout) findViewById(R.id.item17);
        itemsToHide11.setVisibility(View.GONE);
        RelativeLayout bdrItemsToHide11 = (RelativeLayout) findViewById(R.id.border17);
        bdrItemsToHide11.setVisibility(View.GONE);
        // Run after the rows are bound, so the computed spindle speeds are written over the values
        // the rows were just filled with.
        calculateSpindleSpeed();


    }

    /**
     * Converts lengths from inches to millimetres (×25.4) and cutting speeds from feet to metres
     * (×0.3048), e.g. 0.5 → 12.7 and 300 → 91.44. Spindle speeds and hole counts are left as they
     * are, and calculate() runs at the end so results follow the new units.
     */
    @Override
    protected void convertInputVariablesToMetric() {

        Log.d("TappingMachiningCalculation", "convertInputVariablesToMetric :=======%%%%%%%%%%%%%==========: ");

        tap_diameter_proposed = tap_diameter_proposed * 25.4;

        cutting_speed_proposed = cutting_speed_proposed * 0.3048;

        pitch_proposed = pitch_proposed * 25.4;

        depth_of_hole_proposed = depth_of_hole_proposed * 25.4;

        // When isConversionDone is already set, the shared diameter and pitch are skipped this
        // once; both branches leave the flag false, so the next call scales them.
        if (ApplicationEx.isConversionDone) {
            Log.d("TappingMachiningCalculation", "convertInputVariablesToMetric :ApplicationEx.isConversionDone: ");
            ApplicationEx.isConversionDone = false;
        } else {
            ApplicationEx.TAP_DIAMETER = ApplicationEx.TAP_DIAMETER * 25.4;
            ApplicationEx.PITCH = ApplicationEx.PITCH * 25.4;

            Log.d("TappingMachiningCalculation", "else :ApplicationEx.isConversionDone: ");
            ApplicationEx.isConversionDone = false;

        }

        cutting_speed = cutting_speed * 0.3048;

        depth_of_hole = depth_of_hole * 25.4;


        // Spindle speed is not recomputed here, so penetration rate changes by the same factor as
        // pitch: pitch 0.05 in at 1000 rpm gives 50, and after conversion 1.27 mm gives 1270.
        calculate();
    }

    /**
     * Inverse of convertInputVariablesToMetric: lengths divided by 25.4 and cutting speeds by
     * 0.3048, e.g. 12.7 → 0.5 and 91.44 → 300, with the same one-time skip for the shared diameter
     * and pitch.
     */
    @Override
    protected void convertInputVariablesToInch() {

        Log.d("TappingMachiningCalculation", "convertInputVariablesToInch :=======%%%%%%%%%%%%%========: ");

        tap_diameter_proposed = tap_diameter_proposed / 25.4;

        cutting_speed_proposed = cutting_speed_proposed / 0.3048;

        depth_of_hole_proposed = depth_of_hole_proposed / 25.4;

        pitch_proposed = pitch_proposed / 25.4;

        // Same rule as in the metric direction: a set flag skips rescaling the shared values once,
        // and both branches clear it.
        if (ApplicationEx.isConversionDone) {
            Log.d("TappingMachiningCalculation", "convertInputVariablesToInch :ApplicationEx.isConversionDone: ");
            ApplicationEx.isConversionDone = false;
        } else {
            ApplicationEx.TAP_DIAMETER = ApplicationEx.TAP_DIAMETER / 25.4;
            ApplicationEx.PITCH = ApplicationEx.PITCH / 25.4;

            Log.d("TappingMachiningCalculation", "else inch==== :ApplicationEx.isConversionDone: ");
            ApplicationEx.isConversionDone = false;
        }

        Log.d("TappingHoleSize", "calculatePitch :ApplicationEx.PITCH: " + ApplicationEx.PITCH);

        cutting_speed = cutting_speed / 0.3048;

        // As in the metric direction, the results are recomputed only after every input has been
        // rescaled.
        depth_of_hole = depth_of_hole / 25.4;

        calculate();


    }

    /**
     * Index 0 always holds an entity with layout type 1, no labels and zero values, followed by
     * penetration rate, time in cut and total cycle time at indices 1 to 3. Those three use layout
     * type 2 when value is "single" and type 3 for any other value.
     */
    @Override
    protected void createResultItemEntities() {

        resultEntities.clear();


        int screenLayout;
        if (value.equals("single")) {
            screenLayout = 2;
        } else {
            screenLayout = 3;
        }

        // Uses the seven-argument getResultEntity overload; the three result entries below use the
        // form that also takes a string resource id.
        ResultEntity resultEntity = getResultEntity(null, 1, null, null, null, 0.0, 0.0);
        resultEntities.add(resultEntity);

        resultEntity = getResultEntity(null, screenLayout, getString(R.string.penetration_rate_vf),
                getString(R.string.in_mm),
                getString(R.string.mm_min),
                penetration_rate,
                penetration_rate_proposed,
                R.string.penetration_rate_vf);
        resultEntities.add(resultEntity);

        // Time in cut is read from ApplicationEx, where calculateTimeInCut stores it, not from a
        // field of this class.
        resultEntity = getResultEntity(null, screenLayout, getString(R.string.time_in_cut_tc),
                getString(R.string.s),
                getString(R.string.s),
                ApplicationEx.TAPPING_TIME_IN_CUT,
                ApplicationEx.TAPPING_TIME_IN_CUT_PROPOSED,
                R.string.time_in_cut_tc);
        resultEntities.add(resultEntity);

        resultEntity = getResultEntity(null, screenLayout, getString(R.string.total_cycle_time),
                getString(R.string.s),
                getString(R.string.s),
                total_cycle_time,
                total_cycle_time_proposed,
                R.string.total_cycle_time);
        resultEntities.add(resultEntity);


    }

    /**
     * Spindle speed n = 12·v/(π·D) in inch mode and 1000·v/(π·D) otherwise, rounded to a whole
     * number. Example: metric v = 100, D = 10 gives 100000/31.416 ≈ 3183.1, shown as 3183; inch v
     * = 300, D = 0.5 gives 3600/1.5708 ≈ 2291.8, shown as 2292. Each set is skipped when its
     * diameter or cutting speed is zero, leaving its previous spindle speed and text untouched.
     */
    @Override
    protected void calculateSpindleSpeed() {

        if (ApplicationEx.TAP_DIAMETER != 0.0 && cutting_speed != 0.0) {
            if (SyrezoConstants.inch_mode) {
                spindle_speed = (12 * cutting_speed) / (Math.PI * ApplicationEx.TAP_DIAMETER);
            } else {
                spindle_speed = (1000 * cutting_speed) / (Math.PI * ApplicationEx.TAP_DIAMETER);
            }
            Log.d("TappingMachiningCalculation", "calculateSpindleSpeed :: " + spindle_speed);
            spindle_speed = Math.round(spindle_speed);
            Log.d("TappingMachiningCalculation", "calculateSpindleSpeed :=========: " + spindle_speed);
            // Overwrites whatever the user typed in the spindle speed field with the computed
            // value.
            spindleSpeed.setText("" + spindle_speed);

            SyrezoMillingUtils.roundOffTextEntry(spindleSpeed);
        }

        // The proposed set is checked separately, so one set can update while the other is skipped
        // for a zero input.
        if (tap_diameter_proposed != 0.0 && cutting_speed_proposed != 0.0) {

            if (SyrezoConstants.inch_mode) {
                spindle_speed_proposed = (12 * cutting_speed_proposed) / (Math.PI * tap_diameter_proposed);
            } else {
                spindle_speed_proposed = (1000 * cutting_speed_proposed) / (Math.PI * tap_diameter_proposed);
            }

            spindle_speed_proposed = Math.round(spindle_speed_proposed);

            spindleSpeedProposed.setText("" + Math.round(spindle_speed_proposed));

            SyrezoMillingUtils.roundOffTextEntry(spindleSpeedProposed);

        }

    }

    /**
     * Tags are the string resource id in decimal for current-set rows and the same id followed by
     * "P" for proposed rows. Empty text zeroes the matching field through setValuesToZero. Text
     * with more than one dot is passed through SyrezoDrillingUtils.excludeDots before parsing. A
     * tag that matches no row changes nothing, but calculate() still runs.
     */
    @Override
    protected void updateValues(String tag, String text) {

        // Empty text zeroes the matching field, and the results are computed again.
        if (text.length() == 0) {
            setValuesToZero(tag);
            calculate();
        } else {
            try {

                if (text.contains(".")) {

                    int index1 = text.indexOf(".");
                    int index2 = text.lastIndexOf(".");

                    // Two dots are detected by comparing the first and last dot index; with one
                    // dot or none, the text is parsed as typed.
                    if (index1 != index2) {
                        text = SyrezoDrillingUtils.excludeDots(text);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Changing the diameter does not re-run calculateSpindleSpeed; only a cutting speed
            // change does, so a new diameter takes effect on spindle speed at the next cutting
            // speed edit or repopulation.
            if (tag.equals("" + R.string.tap_diameter)) {
                ApplicationEx.TAP_DIAMETER = Double.parseDouble(text);
            } else if (tag.equals("" + R.string.cutting_speed)) {
                cutting_speed = Double.parseDouble(text);
                calculateSpindleSpeed();
            } else if (tag.equals("" + R.string.spindle_speed)) {
                // A typed spindle speed replaces the computed one and is used by calculate() until
                // calculateSpindleSpeed overwrites it.
                spindle_speed = Double.parseDouble(text);
            } else if (tag.equals("" + R.string.pitch)) {
                ApplicationEx.PITCH = Double.parseDouble(text);
            } else if (tag.equals("" + R.string.double_depth_of_hole)) {
                depth_of_hole = Double.parseDouble(text);
            } else if (tag.equals("" + R.string.holes_per_component)) {
                holes_per_component = Double.parseDouble(text);
            } else if (tag.equals(R.string.tap_diameter + "P")) {
                tap_diameter_proposed = Double.parseDouble(text);
            } else if (tag.equals(R.string.cutting_speed + "P")) {
                cutting_speed_proposed = Double.parseDouble(text);
                calculateSpindleSpeed();
            } else if (tag.equals(R.string.spindle_speed + "P")) {
                spindle_speed_proposed = Double.parseDouble(text);
            } else if (tag.equals(R.string.double_depth_of_hole + "P")) {
                depth_of_hole_proposed = Double.parseDouble(text);
            } else if (tag.equals(R.string.pitch + "P")) {
                pitch_proposed = Double.parseDouble(text);

            } else if (tag.equals(R.string.holes_per_component + "P")) {
                holes_per_component_proposed = Double.parseDouble(text);
            }
            calculate();
        }

    }

    /**
     * Order matters: time in cut divides by the penetration rate just computed, total cycle time
     * multiplies the new time in cut, and the entities read all of them. Example: pitch 1.5 at
     * 1000 rpm gives a penetration rate of 1500.
     */
    @Override
    protected void calculate() {

        penetration_rate = ApplicationEx.PITCH * spindle_speed;
        penetration_rate_proposed = pitch_proposed * spindle_speed_proposed;

        calculateTimeInCut();

        calculateTotalCycleTime();

        createResultItemEntities();
        // Both adapters get the refilled list and are notified, so the large gallery and the
        // compact pager show the same results.
        galleryDrillAdapter.setResultEntities(resultEntities);
        galleryDrillAdapter.notifyDataSetChanged();

        compactResultAdapter.setCompactResultEntity(resultEntities);
        compactResultAdapter.notifyDataSetChanged();

    }

    /**
     * Total cycle time is time in cut multiplied by holes per component, e.g. 1.2 s × 4 holes =
     * 4.8 s; zero holes gives zero.
     */
    private void calculateTotalCycleTime() {

        total_cycle_time = ApplicationEx.TAPPING_TIME_IN_CUT * holes_per_component;
        total_cycle_time_proposed = ApplicationEx.TAPPING_TIME_IN_CUT_PROPOSED * holes_per_component_proposed;

    }

    /**
     * Time in cut is depth divided by penetration rate, doubled, then multiplied by 60. Example:
     * depth 15 at rate 1500 gives 0.01 × 2 = 0.02, × 60 = 1.2 s. A zero rate skips that set, so
     * its ApplicationEx value stays at whatever it was before.
     */
    private void calculateTimeInCut() {

        if (penetration_rate != 0) {

            ApplicationEx.TAPPING_TIME_IN_CUT = (depth_of_hole / penetration_rate) * 2;
            ApplicationEx.TAPPING_TIME_IN_CUT = ApplicationEx.TAPPING_TIME_IN_CUT * 60;

        }

        if (penetration_rate_proposed != 0) {

            ApplicationEx.TAPPING_TIME_IN_CUT_PROPOSED = (depth_of_hole_proposed / penetration_rate_proposed) * 2;
            ApplicationEx.TAPPING_TIME_IN_CUT_PROPOSED = ApplicationEx.TAPPING_TIME_IN_CUT_PROPOSED * 60;

        }

    }

    /**
     * Uses the same tag matching as updateValues, so each empty edit zeroes exactly the field that
     * a typed value would have set.
     */
    private void setValuesToZero(String tag) {

        if (tag.equals("" + R.string.tap_diameter)) {
            ApplicationEx.TAP_DIAMETER = 0.0;
        } else if (tag.equals("" + R.string.cutting_speed)) {
            cutting_speed = 0.0;
        } else if (tag.equals("" + R.string.spindle_speed)) {
            spindle_speed = 0.0;
        } else if (tag.equals("" + R.string.pitch)) {
            ApplicationEx.PITCH = 0.0;
        } else if (tag.equals("" + R.string.double_depth_of_hole)) {
            depth_of_hole = 0.0;
        } else if (tag.equals("" + R.string.holes_per_component)) {
            holes_per_component = 0.0;
        } else if (tag.equals(R.string.tap_diameter + "P")) {
            tap_diameter_proposed = 0.0;
        } else if (tag.equals(R.string.cutting_speed + "P")) {
            cutting_speed_proposed = 0.0;
        } else if (tag.equals(R.string.spindle_speed + "P")) {
            spindle_speed_proposed = 0.0;
        } else if (tag.equals(R.string.pitch + "P")) {
            pitch_proposed = 0.0;
        } else if (tag.equals(R.string.double_depth_of_hole + "P")) {
            depth_of_hole_proposed = 0.0;
        } else if (tag.equals(R.string.holes_per_component + "P")) {
            holes_per_component_proposed = 0.0;
        }
    }

    /**
     * Zeroes every input and result, including the shared values in ApplicationEx; it does not
     * call calculate() or notify the adapters itself.
     */
    @Override
    protected void resetAllFields() {

        tap_diameter_proposed = 0.0;
        cutting_speed_proposed = 0.0;
        spindle_speed_proposed = 0.0;
        pitch_proposed = 0.0;
        depth_of_hole_proposed = 0.0;
        holes_per_component_proposed = 0.0;

        ApplicationEx.TAP_DIAMETER = 0.0;
        cutting_speed = 0.0;
        spindle_speed = 0.0;
        ApplicationEx.PITCH = 0.0;
        depth_of_hole = 0.0;
        holes_per_component = 0.0;

        penetration_rate = 0.0;
        ApplicationEx.TAPPING_TIME_IN_CUT = 0.0;
        total_cycle_time = 0.0;

        penetration_rate_proposed = 0.0;
        ApplicationEx.TAPPING_TIME_IN_CUT_PROPOSED = 0.0;

        total_cycle_time_proposed = 0.0;

    }

    @Override
    protected void updateHintMessage(String labelName, boolean isShowingHint) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        // Inflates the main menu, which must contain action_delete and action_setting for
        // onPrepareOptionsMenu and onOptionsItemSelected.
        inflater.inflate(R.menu.main, menu);

        return true;

    }

    /* Called whenever we call invalidateOptionsMenu() */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // If the nav drawer is open, hide action items related to the content view
        boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
        // Hides the delete action while the drawer is open; the drawer callbacks rebuild the menu
        // so this re-runs on each open and close.
        menu.findItem(R.id.action_delete).setVisible(!drawerOpen);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The drawer toggle gets the first chance, so a home-icon tap opens or closes the drawer
        // instead of reaching the checks below.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        // Handle action buttons
        int itemId = item.getItemId();
        // Settings are opened with a broadcast, delete shows the clear dialog, and any other item
        // goes to the superclass.
        if (itemId == R.id.action_setting) {

            final Intent settings = new Intent("com.syrezo.drilling.activities.DrillSettingsStarter");
            sendBroadcast(settings);

        } else if (itemId == R.id.action_delete) {
            showClearDialog();
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Rebinds the rows, which also refreshes spindle speed, rebuilds the entities with layout type
     * 2, pushes them to both adapters, and selects index 1, the first result after the index-0
     * entry.
     */
    @Override
    public void singleModeClicked() {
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
     * Same sequence as singleModeClicked, but value "compare" makes the three result entries use
     * layout type 3.
     */
    @Override
    public void compareModeClicked() {
        value = "compare";
        populateItemsForScreen();
        createResultItemEntities();

        galleryDrillAdapter.setResultEntities(resultEntities);
        galleryDrillAdapter.notifyDataSetChanged();

        compactResultAdapter.setCompactResultEntity(resultEntities);
        compactResultAdapter.notifyDataSetChanged();

        resultGallery.setSelection(1);

    }

    /**
     * Returns the static mode shared by all instances; it is null until setCurrentMode is first
     * called.
     */
    @Override
    protected String getCurrentMode() {

        return currentMode;


    }

    @Override
    protected void setCurrentMode(String mode) {
        currentMode = mode;

    }

    /**
     * Supplies the layout resource; its rows item1 to item17 and border7 to border17 are looked up
     * in populateItemsForScreen.
     */
    @Override
    protected int setLayoutMethod() {

        return R.layout.drill_calc_main_layout;
    }

    /**
     * Sets the inherited flag to true, marking that this screen offers the compare layout.
     */
    @Override
    protected void setCompareLayoutAvailabality() {

        isCompareLayoutAvailable = true;
    }
}
