/*
 * Drives a turning calculator screen that keeps a current and a proposed set of cutting inputs and
 * derives, for each set, the missing speed, pass count, metal removal rate, time in cut and power.
 * The results appear in a swipeable result gallery and a compact pager. Each field edit arrives in
 * updateValues, which parses the text into a static field chosen by the tag and then calls
 * calculate. calculate derives the speeds, then the other results, rebinds the input rows and
 * rebuilds the result entities that both adapters share. The inputs live in static fields, so they
 * outlive the activity, and start values from the intent replace them only after a confirming
 * dialog. A material screen returns the constants for the specific cutting force, and the unit
 * toggles convert every stored length, speed and force before recalculating.
 */
package com.syrezo.library.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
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
import com.syrezo.library.units.MillingRoundUtils;
import com.syrezo.library.units.SyrezoConstants;
import com.syrezo.library.units.SyrezoDrillingUtils;
import com.syrezo.library.views.CirclePageIndicator;

import java.util.ArrayList;

/**
 * Implements GalleryRadioGroupListener, so the single and compare switches call singleModeClicked
 * and compareModeClicked. In updateValues, setValuesToZero and updateHintMessage a tag is a string
 * resource id in decimal text; the bare form addresses the current side and the form with a "P"
 * suffix addresses the proposed side.
 */
public class MCTurningMachiningCalcActivity extends RawActivity implements GalleryRadioGroupListener {
 /**
  * Current-side inputs. Because they are static they survive a new instance of the activity in the
  * same process, and the cutting_speed check in onCreate relies on that. Lengths are in mm or inch
  * and speeds in m/min or ft/min, depending on SyrezoConstants.inch_mode.
  */
 private static double diameter;
 private static double cutting_speed;
 private static double spindle_speed;
 private static double feed_per_revolution;
 private static double depth_of_cut;
    /**
     * Held as text rather than a number and compared by equals against the entries of
     * SyrezoConstants.enteringAngleType.
     */
    public static String entering_angle;
    private static double finished_diameter;
 private static double length_of_cut;
 private static double insert_diameter;
 /**
  * Rake angle in degrees. The default of 6 is also the value that resetAllFields and
  * setValuesToZero restore for the current side, and it gives a force factor of 1 − 6/100 = 0.94.
  */
 private static double rake_angle = 6;
 private static double specific_cutting_force;
 /**
  * Proposed-side mirrors of the inputs above. rake_angle_proposed starts at 0, unlike the current
  * default of 6.
  */
 private static double diameter_proposed;
 private static double cutting_speed_proposed;
 private static double spindle_speed_proposed;
 private static double feed_per_revolution_proposed;
 private static double depth_of_cut_proposed;
 private static double finished_diameter_proposed;
 private static double length_of_cut_proposed;
 private static double insert_diameter_proposed;
 private static double rake_angle_proposed;
 private static double specific_cutting_force_proposed;
 private static double total_cycle_time;
 private static double total_cycle_time_proposed;

 /**
  * Derived results for both sides. calculateOtherValues writes them and createResultItemEntities
  * reads them; number_of_passes keeps its last value when the pass condition is not met.
  */
 private static double metal_removal_rate;
 private static double metal_removal_rate_proposed;
 private static double power_requirement;
 private static double power_requirement_proposed;
 private static int number_of_passes;
 private static int number_of_passes_proposed;
 private static double time_in_cut;
 private static double time_in_cut_proposed;
    public static String entering_angle_proposed;
    /**
     * Static, so a mode set through setCurrentMode is shared by every instance.
     */
    private static String currentMode;
 /**
  * Chip thickness hex for each side, derived in the specific cutting force methods right before
  * the force formula uses it.
  */
 private double avg_chip_thickness;
 private double avg_chip_thickness_proposed;
 /**
  * Records which speed was typed last: true after a spindle speed, false after a cutting speed.
  * calculateCuttingAndSpindleSpeed derives the other speed from it, and both sides share the one
  * flag.
  */
 private boolean cuttingSpeedBool = false;
 /**
  * Material constants returned by the material code screen. kcValue is the force factor and
  * kMcValue is the exponent applied to the chip thickness.
  */
 private int kcValue;
 private double kMcValue;
 /**
  * Backing list handed to both result adapters. createResultItemEntities clears and refills this
  * same instance.
  */
 private ArrayList<ResultEntity> resultEntities = new ArrayList<ResultEntity>();
private String[] mMenuTitles;
    /**
     * onCreate shows singleList and hides tapHoleSize for this screen.
     */
    private RelativeLayout	singleList;	
	private ScrollView tapHoleSize;	
private  String itemSelected;
	private  boolean isSingleLayoutSelected;

	CustomAdapter customAdapter;
	
    /**
     * Start values from the TURN_CALC_VALUES extra: index 0 is depth of cut, 1 is feed per
     * revolution and 2 is cutting speed, all read as metric.
     */
    String[] turnCalcValues;
  /**
   * Clears every input and result, then loads depth, feed and cutting speed from turnCalcValues,
   * which needs at least three numeric entries. In inch mode the metric values are divided into
   * inch units, and that conversion also runs calculate. For example, a depth of 2 becomes 2 /
   * 25.4 ≈ 0.0787 in.
   */
  private void setStartValues(){
      
      resetAllFields();
      depth_of_cut=Double.parseDouble(turnCalcValues[0]);
      feed_per_revolution=Double.parseDouble(turnCalcValues[1]);
      cutting_speed=Double.parseDouble(turnCalcValues[2]);
      if(SyrezoConstants.inch_mode)
      {
      convertInputVariablesToInch();
      }
    
  }
    @Override
    public void onCreate ( Bundle savedInstanceState ) {
        // The context, the rounding model and the current application id are set before
        // super.onCreate, so they are already in place while the base onCreate runs.
        SyrezoActivity.mContext = getApplicationContext();
		ApplicationEx.getAppInstance().initRoundingModel(12);
		SyrezoConstants.currentApplication = SyrezoConstants.TURNING_APP;
		SyrezoConstants.fillTuringConstantValues();	
        super.onCreate ( savedInstanceState );
		getSupportActionBar().setTitle(R.string.turning);
			
				// getExtras() returns null when the intent carries no extras. The
				// NullPointerException that follows is caught below, so a plain launch skips
				// loading start values.
				try{
					  getIntent().getExtras().getBoolean("IS_IMPERIAL");
           
		      turnCalcValues=getIntent().getExtras().getStringArray("TURN_CALC_VALUES");
                      // ask before overwriting values that are already entered
                      if(cutting_speed!=0){
                         // Yes reloads the start values and recalculates. No only closes the
                         // dialog and keeps the stored values.
                         AlertDialog.Builder dialogBuilder=new AlertDialog.Builder(this);
             dialogBuilder.setNegativeButton(R.string.no,
					new DialogInterface.OnClickListener() {
                        @Override
                                public void onClick(DialogInterface dialog,
                                                int id) {
                                        dialog.dismiss();
                                }
                        });
        dialogBuilder.setPositiveButton(R.string.yes,
                new DialogInterface.OnClickListener() {
                      @Override
                              public void onClick(DialogInterface dialog,
                                              int which) {
                              setStartValues();
                              calculate();
                              }
                        });
        
           AlertDialog overwriteValuesDialog=dialogBuilder.create();
           overwriteValuesDialog.setTitle(getString(R.string.ask_overwrite_values));
      overwriteValuesDialog.setMessage(getString(R.string.overwrite_values_text));
      overwriteValuesDialog.show();
              
                      
                  } else{
                        // No cutting speed is stored yet, so the start values load without asking.
                        setStartValues();
                       
                    }
           
				}catch(NullPointerException e){}
			
        // Home-as-up is turned off here and turned back on below, once the drawer toggle exists.
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        resultGallery = (Gallery) findViewById(R.id.result_gallery);
		singleList = (RelativeLayout) findViewById(R.id.singleItem1);
		tapHoleSize = (ScrollView) findViewById(R.id.holeSize);
		tapHoleSize.setVisibility(View.GONE);
		singleList.setVisibility(View.VISIBLE);
		// value must be set before createResultItemEntities, which uses entity type 2 for "single"
		// and 3 for anything else.
		value = "single";
		createResultItemEntities();
        // The same resultEntities list feeds the gallery and the compact pager, so both adapters
        // are refreshed together after each rebuild.
        galleryDrillAdapter=new GalleryAdapter(this, resultEntities,this);
        resultGallery.setAdapter(galleryDrillAdapter);
        galleryDrillAdapter.setResultEntities(resultEntities);
        resultGallery.setOnItemSelectedListener(currentGalleryItemListener);
        resultGallery.setOnItemClickListener(currentGalleryClickListener);
        pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        pageIndicator.setViewPager(resultGallery);
        compactResult = (ViewPager) findViewById(R.id.small_result_gallery);		
		compactResultAdapter = new CompactResultAdapter(getSupportFragmentManager(), resultEntities);
		compactResult.setAdapter(compactResultAdapter);
	
		// The drawer entries come from R.array.CalcMenu, and selectItem indexes this array by the
		// clicked position.
		mMenuTitles = getResources().getStringArray(R.array.CalcMenu);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				GravityCompat.START);
		mDrawerLayout.setBackgroundColor(getResources().getColor(
				R.color.drawer_bg));

		customAdapter = new CustomAdapter(this, mMenuTitles);
	
		mDrawerList.setAdapter(customAdapter);

		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
		mDrawerList.setSelected(true);
		mDrawerList.setSelection(0);

		// ActionBarDrawerToggle ties together the proper interactions
		// between the sliding drawer and the action bar app icon
		mDrawerToggle = new ActionBarDrawerToggle(this,
				/* host Activity */
				mDrawerLayout,
				/* DrawerLayout object */
				R.drawable.ic_drawer,
				/* nav drawer icon to replace 'Up' caret */
				R.string.drawer_open,
				/* "open drawer" description */
				R.string.drawer_close
		/* "close drawer" description */
		) {

			/** Called when a drawer has settled in a completely closed state. */
			@Override
			public void onDrawerClosed(View view) {
				// Closing the drawer restores the turning title and reapplies the highlight.
				// supportInvalidateOptionsMenu reruns onPrepareOptionsMenu, so the delete action
				// shows again.
				getSupportActionBar().setTitle(R.string.turning);
				highlightSelectedItem();
				supportInvalidateOptionsMenu();
			}

			/** Called when a drawer has settled in a completely open state. */
			@Override
			public void onDrawerOpened(View drawerView) {
				// Opening the drawer shows the app name, hides delete through onPrepareOptionsMenu
				// and resets the adapter's selected position to 0.
				getSupportActionBar().setTitle(R.string.app_name);
				supportInvalidateOptionsMenu();
				customAdapter.setSelectedPosition(0);
				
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
		// Delete is hidden while the drawer is open and shown again once it closes.
		boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
		menu.findItem(R.id.action_delete).setVisible(!drawerOpen);

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar home/up action should open or close the drawer.
		// ActionBarDrawerToggle will take care of this.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		
	    // Handle presses on the action bar items
        int itemId = item.getItemId();
        if (itemId == R.id.action_setting) {
            // Settings are reached by broadcasting this action string; whichever receiver is
            // registered for it handles the request.
            Intent i = new Intent("com.syrezo.sandvikmachcalc.activities.TurnSettingStarter");
			this.sendBroadcast(i);
                return true;
        } else if (itemId == R.id.action_delete) {
            showClearDialog();
            return true;
        } else {
                return super.onOptionsItemSelected(item);
        }
		
		
	}

	  /* The click listener for ListView in the navigation drawer */
	private class DrawerItemClickListener implements
			ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Passes the clicked drawer position to selectItem.
			selectItem(position);
		}
	}
	/** Opens the calculator or screen chosen in the navigation drawer */
	private void selectItem(int position) {
		
		// Positions 1 to 3 start other calculators with FLAG_ACTIVITY_CLEAR_TOP, so an existing
		// instance in the back stack comes forward and the activities above it finish. Each choice
		// is logged only when AnalyticsUtil.isTimeStampOver returns true for its key. Position 0
		// and positions above 4 start nothing.
		switch (position) {
	       
		case 1:
			Intent milling = new Intent(this, MillingMachiningCalculation.class);
			if(AnalyticsUtil.isTimeStampOver(this, "Milling")){
			AnalyticsUtil.logEventWithScreen("Turning Screen","Framework","Menu choice","Milling");   }
			milling.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(milling);
			break;
		case 2:
			Intent drilling = new Intent(this, MCDrillingMachiningCalcActivity.class);
			if(AnalyticsUtil.isTimeStampOver(this, "Drilling")){
			AnalyticsUtil.logEventWithScreen("Turning Screen","Framework","Menu choice","Drilling");   }
			drilling.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(drilling);
			break;  
		case 3:
			Intent compare = new Intent(this, MCCommonCostCalculation.class);
			if(AnalyticsUtil.isTimeStampOver(this, "Compare")){
			AnalyticsUtil.logEventWithScreen("Turning Screen","Framework","Menu choice","Compare");   }
			compare.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			compare.putExtra("caller", 2);
			startActivity(compare);
			break;
        case 4: //Opening the More screen
                // Position 4 opens the More screen through a broadcast, then falls into default,
                // which only breaks.
                Intent more=new Intent();
                more.setAction("com.syrezo.sandvikmachcalc.activities.TurnMoreStarter");
		this.sendBroadcast(more);
        
		default:
			break;
		}

		// The checked state is set for every position, including the ones that start nothing.
		mDrawerList.setItemChecked(position, true);
		// The position must index into mMenuTitles.
		setTitle(mMenuTitles[position]);
		// update selected item and title, then close the drawer
		mDrawerLayout.closeDrawer(mDrawerList);
	}

	 
	 /**
		 * This method is used to keep the currently selected item highlighted
		 * in the Navigation Drawer List.
		 */
		public void highlightSelectedItem() {
			// A checked position above 6 is not kept; the check moves back to the stored
			// mPosition. Any other position, including -1 (ListView.INVALID_POSITION when nothing
			// is checked), is stored as mPosition.
			int selectedItem = mDrawerList.getCheckedItemPosition();
			if (selectedItem > 6) {
				mDrawerList.setItemChecked(mPosition, true);
			} else {
				mPosition = selectedItem;
			}
		}

 @Override
 protected void createResultItemEntities ( ) {
     // Rebuilds the four result cards from the static results, in this order: metal removal rate,
     // passes, time in cut and power.
     resultEntities.clear();
     // Type 2 is for single mode and 3 for compare mode. The entity builder receives the type
     // together with the current and the proposed value.
     int type;
	 if(value.equals("single"))
	 {
		type=2;
	 }else{
		type=3;
	 }
     // Unit strings are passed inch first and metric second, for example in³/min before cm³/min.
     final ResultEntity result_single = getResultEntity(null, type,
             getString ( R.string.metal_removal_rate_q ), getString ( R.string.in3_min ), getString ( R.string.cm3_min ),
             metal_removal_rate, metal_removal_rate_proposed, R.string.metal_removal_rate_q );
     resultEntities.add ( result_single );
     final ResultEntity result_second = getResultEntity(null, type,
             getString ( R.string.result_number_of_passes ), getString ( R.string.blank ), getString ( R.string.blank ),
			number_of_passes, number_of_passes_proposed, R.string.result_number_of_passes );
     resultEntities.add ( result_second );

     // Time in cut is read from the ApplicationEx statics that calculateOtherValues fills, not
     // from the time_in_cut fields.
     final ResultEntity result_third = getResultEntity(null, type,
             getString ( R.string.time_in_cut_tc ), getString ( R.string.s ), getString ( R.string.s ),
             ApplicationEx.TIME_IN_CUT, ApplicationEx.TIME_IN_CUT_PROPOSED, R.string.time_in_cut_tc );
     resultEntities.add ( result_third );

     final ResultEntity result_four = getResultEntity(null, type,
             getString ( R.string.power_requirement_pc ), getString ( R.string.hp ), getString ( R.string.kw ),
			power_requirement, power_requirement_proposed, R.string.power_requirement_pc );
     resultEntities.add ( result_four );
 }

 @Override
 protected void populateItemsForScreen ( ) {
     
     // Tapping the material row opens the material code screen with request code 2, which
     // onActivityResult matches. The "layoutselected" extra carries value, "single" or "compare".
     onClickListener = new View.OnClickListener() {
         @Override
         public void onClick ( View v ) {
             final Intent intent = new Intent (MCTurningMachiningCalcActivity.this , DrillingMachiningMaterialCodes.class );
             intent.putExtra ( "layoutselected", value );
             Log.d ( "layoutselected", "onClick :valuevaluevaluevaluevalue: " + value );
             startActivityForResult ( intent, 2 );
         }
     };
     
     // Each row gets a string id as its tag, the inch and metric hints, and the current and
     // proposed values. Because calculate rebinds the rows, derived values appear in them.
     initializeFieldForMachiningCalculations ( R.id.item1, R.string.diameter,
             getString ( R.string.hint_diameter_inch ), getString ( R.string.hint_diameter ),
             false, diameter,diameter_proposed);
     initializeFieldForMachiningCalculations ( R.id.item6, R.string.finished_diameter,
             getString ( R.string.hint_finished_diameter_inch ), getString ( R.string.hint_finished_diameter ),
             false, finished_diameter,finished_diameter_proposed);
     initializeFieldForMachiningCalculations ( R.id.item2, R.string.cutting_speed,
             getString ( R.string.hint_cutting_speed_inch ), getString ( R.string.hint_cutting_speed ),
             false, cutting_speed,cutting_speed_proposed);
     initializeFieldForMachiningCalculations ( R.id.item3, R.string.spindle_speed,
             getString ( R.string.hint_spindle_speed_inch ), getString ( R.string.hint_spindle_speed ),
             false, spindle_speed, spindle_speed_proposed);
     initializeFieldForMachiningCalculations ( R.id.item4, R.string.feed_per_revolution,
             getString ( R.string.hint_feed_per_revolution_inch ), getString ( R.string.hint_feed_per_revolution ),
             false, feed_per_revolution, feed_per_revolution_proposed);
     initializeFieldForMachiningCalculations ( R.id.item5, R.string.depth_of_cut,
             getString ( R.string.hint_depth_of_cut_inch ), getString ( R.string.hint_axial_depth_of_cut ),
             false,depth_of_cut,depth_of_cut_proposed);
     initializeFieldForMachiningCalculations ( R.id.item7, R.string.length_of_cut,
             getString ( R.string.hint_length_of_cut_inch ), getString ( R.string.hint_length_of_cut ),
             false,length_of_cut,length_of_cut_proposed);
     // The entering angle row is bound as a text view, since its value is text rather than a
     // number.
     initilizeFieldForTextView(R.id.item15, R.string.entering_angle,entering_angle,entering_angle_proposed);
     initializeFieldForMachiningCalculations ( R.id.item8, R.string.insert_diameter,
             getString ( R.string.hint_insert_diameter_inch ), getString ( R.string.hint_insert_diameter ),
             false,insert_diameter,insert_diameter_proposed);
     // The rake angle row has no hint strings.
     initializeFieldForMachiningCalculations ( R.id.item9, R.string.rake_angle,
             null, null, false,rake_angle,rake_angle_proposed);
     initializeFieldForMachiningCalculations ( R.id.item10, R.string.specific_cutting_force,
             getString ( R.string.hint_specific_cutting_force_inch ), getString ( R.string.hint_specific_cutting_force ),
             false,specific_cutting_force,specific_cutting_force_proposed);
     // input rows not used by the turning calculator
     RelativeLayout inputLayout = (RelativeLayout) findViewById(R.id.item11);
     inputLayout.setVisibility(View.GONE);
     RelativeLayout borderLayout = (RelativeLayout) findViewById(R.id.border11);
     borderLayout.setVisibility(View.GONE);
     inputLayout = (RelativeLayout) findViewById(R.id.item12);
     inputLayout.setVisibility(View.GONE);
     borderLayout = (RelativeLayout) findViewById(R.id.border12);
     borderLayout.setVisibility(View.GONE);
     inputLayout = (RelativeLayout) findViewById(R.id.item13);
     inputLayout.setVisibility(View.GONE);
     borderLayout = (RelativeLayout) findViewById(R.id.border13);
     borderLayout.setVisibility(View.GONE);
	 inputLayout = (RelativeLayout) findViewById(R.id.item14);
     inputLayout.setVisibility(View.GONE);
     borderLayout = (RelativeLayout) findViewById(R.id.border14);
     borderLayout.setVisibility(View.GONE);
	 inputLayout = (RelativeLayout) findViewById(R.id.item16);
     inputLayout.setVisibility(View.GONE);
     borderLayout = (RelativeLayout) findViewById(R.id.border16);
     borderLayout.setVisibility(View.GONE);
	 inputLayout = (RelativeLayout) findViewById(R.id.item17);
     inputLayout.setVisibility(View.GONE);
     borderLayout = (RelativeLayout) findViewById(R.id.border17);
     borderLayout.setVisibility(View.GONE);
 }
 

 @Override
 protected void onActivityResult ( int requestCode, int resultCode, Intent data ) {
     // Request code 2 matches the material screen started by the row listener. Any other code, or
     // a result that is not RESULT_OK, goes only to super.
     if ( requestCode == 2
             && resultCode == Activity.RESULT_OK ) {

             // The extras must be numeric strings. A missing or non-numeric value throws here. The
             // returned rake angle goes to the side whose specific cutting force is recalculated.
             kcValue = Integer.parseInt ( data.getExtras ( ).getString ( "drill_value" ) );
             kMcValue = Double.parseDouble ( data.getExtras ( ).getString ( "MC CODE" ) );
             // Here "layoutselected" comes back as a boolean, while the outgoing extra was the
             // value string.
             isSingleLayoutSelected = data.getExtras().getBoolean("layoutselected");
             if ( isSingleLayoutSelected ) {
                 rake_angle = Double.parseDouble ( data.getExtras ( ).getString ( "RAKE_ANGLE" ) );
                 calculateSpecificCuttingForce ( );
             } else {
                 rake_angle_proposed = Double.parseDouble ( data.getExtras ( ).getString ( "RAKE_ANGLE" ) );
                 calculateSpecificCuttingForceProposed ( );
             }
             // The cards are rebuilt after the force step, so they show values computed with the
             // new force.
             resultEntities.clear();
          createResultItemEntities();
          galleryDrillAdapter.setResultEntities(resultEntities);
          galleryDrillAdapter.notifyDataSetChanged();
          compactResultAdapter.setCompactResultEntity(resultEntities);
          compactResultAdapter.notifyDataSetChanged();


     }
         super.onActivityResult ( requestCode, resultCode, data );
 }

 /**
  * Derives kc for the current side from hex, the material constants and the rake angle, writes it
  * to the specificCuttingForce field and recalculates. enteringAngleType must hold at least one
  * entry, since its last entry is read.
  */
 private void calculateSpecificCuttingForce ( ) {
     // the last entering angle type derives the chip thickness from the insert diameter
     if ( SyrezoConstants.enteringAngleType.get ( SyrezoConstants.enteringAngleType.size ( ) - 1 ).equals ( entering_angle ) ) {
         // Chip thickness for a round insert: hex = 360·fn·ap / (iC·π·θ), where θ is acos(1 −
         // 2ap/iC) in degrees. For fn = 0.2, ap = 2 and iC = 12, θ ≈ 48.19°, the denominator ≈
         // 1816.7 and hex ≈ 144 / 1816.7 ≈ 0.0793. An insert diameter of 0, or ap above iC, makes
         // acos return NaN.
         avg_chip_thickness = ( 360 * feed_per_revolution * depth_of_cut )
                 / ( insert_diameter * Math.PI * Math.toDegrees ( Math.acos ( 1 - 2 * depth_of_cut / insert_diameter ) ) );
     }else {
         // A true SyrezoConstants.entering_angle means the angle is an entering angle, so hex =
         // fn·sin(angle). Otherwise it is a lead angle, so hex = fn·sin(90 − angle). For example,
         // fn = 0.2 at 45° gives 0.141. A lead angle of 0 gives hex = fn.
         if(SyrezoConstants.entering_angle ) {
         
         avg_chip_thickness=feed_per_revolution * Math.sin(Math.toRadians(angle));
         
      
         }else{
             avg_chip_thickness=feed_per_revolution * Math.sin(Math.toRadians(90-angle));
         }
     }
     if ( SyrezoConstants.inch_mode ) {
         // Dividing by 0.039 scales an inch thickness up by about 25.6, close to the number of
         // millimetres in an inch.
         avg_chip_thickness = avg_chip_thickness / 0.039;
     }

     // kc = kcValue · hex^(−kMcValue) · (1 − rake/100). With kcValue = 1500, kMcValue = 0.25, hex
     // = 0.0793 and rake = 6, this is 1500 · 1.884 · 0.94 ≈ 2657.
     specific_cutting_force = kcValue * Math.pow ( avg_chip_thickness, -kMcValue )
             * ( 1 - rake_angle / 100 );
     // A chip thickness of 0 makes pow return Infinity, which is stored as 0. NaN is not infinite,
     // but Math.round turns it into 0 as well. Inch mode multiplies by 145.038, the number of psi
     // in one N/mm².
     if ( !Double.isInfinite ( specific_cutting_force ) ) {
         if ( SyrezoConstants.inch_mode ) {
             specific_cutting_force = Math.round ( specific_cutting_force * 145.038 );
         } else {
             specific_cutting_force = Math.round ( specific_cutting_force );
         }
     } else {
         specific_cutting_force = 0;
     }
     specificCuttingForce.setText ( String.valueOf ( specific_cutting_force ) );
     // Recalculates every result with the new force.
     calculate ( );
     
 }

 private void calculateSpecificCuttingForceProposed ( ) {
	 // An empty proposed entering angle skips the whole proposed force step: the old force stays
	 // and calculate is not called.
	 if(!TextUtils.isEmpty(entering_angle_proposed)){
     if ( entering_angle_proposed.equals ( SyrezoConstants.enteringAngleType.get (
             SyrezoConstants.enteringAngleType.size ( ) - 1 ) ) ) {
         // Uses the same round-insert formula as the current side, with the proposed inputs.
         avg_chip_thickness_proposed = ( 360 * feed_per_revolution_proposed * depth_of_cut_proposed )
                 / ( insert_diameter_proposed * Math.PI * Math.toDegrees ( Math
                 .acos ( 1 - 2 * depth_of_cut_proposed / insert_diameter_proposed ) ) );
     }else {
         if ( SyrezoConstants.entering_angle ) {
             avg_chip_thickness_proposed = feed_per_revolution_proposed * Math.sin ( Math.toRadians ( angleProposed ) );
         } else {
             avg_chip_thickness_proposed = feed_per_revolution_proposed * Math.sin ( Math.toRadians ( 90 - angleProposed ) );
         }
     }
     if ( SyrezoConstants.inch_mode ) {
         avg_chip_thickness_proposed = avg_chip_thickness_proposed / 0.039;
     }

     // Uses the same factor, exponent and rounding rules as the current side, with
     // rake_angle_proposed.
     specific_cutting_force_proposed = kcValue * Math.pow ( avg_chip_thickness_proposed, -kMcValue )
             * ( 1 - rake_angle_proposed / 100 );
     if ( !Double.isInfinite ( specific_cutting_force_proposed ) ) {
         if ( SyrezoConstants.inch_mode ) {
             specific_cutting_force_proposed = Math.round ( specific_cutting_force_proposed * 145.038 );
         } else {
             specific_cutting_force_proposed = Math.round ( specific_cutting_force_proposed );
         }
     } else {
         specific_cutting_force_proposed = 0;
     }
     specificCuttingForceProposed.setText( "" + specific_cutting_force_proposed);
     calculate(  );
	 }
 }

 /**
  * update the selected inputfield and calls the calculate method.
  * 
  * @param tag
  *            which is selected
  * @param text
  *            the inputed value.
  */
 @Override
 protected void updateValues ( String tag, String text ) {

     // Empty text zeroes the field through setValuesToZero and does not recalculate.
     if ( text.length ( ) == 0 ) {
         setValuesToZero ( tag );
     } else {

         /* call excludeDots only when more than one dot is there */
         try{
         // Two or more dots show up as a first and last index that differ. "1.2.3" gives 1 and 3
         // and goes through excludeDots, while "1.5" is left as it is.
         if(text.contains(".")){
           int index1 =text.indexOf(".");
           int index2 = text.lastIndexOf(".");
         if(index1!=index2){
         text = SyrezoDrillingUtils.excludeDots(text);
         }
         }
         } catch(Exception e){
         e.printStackTrace();	 
         }
         // A non-numeric value makes parseDouble throw a NumberFormatException, which this method
         // does not catch.
         if ( tag.equals ( R.string.diameter + "" ) ) {
             diameter = Double.parseDouble( text);
         } else if ( tag.equals ( R.string.cutting_speed + "" ) ) {
             cutting_speed = Double.parseDouble ( text );
             // After a current cutting speed is typed, the spindle speed becomes the derived
             // value, and the reverse holds after a spindle speed.
             cuttingSpeedBool = false;
         } else if ( tag.equals ( R.string.spindle_speed + "" ) ) {
             spindle_speed = Double.parseDouble ( text );
             cuttingSpeedBool = true;
         } else if ( tag.equals ( R.string.feed_per_revolution + "" ) ) {
             feed_per_revolution = Double.parseDouble ( text);
         } else if ( tag.equals ( R.string.depth_of_cut + "" ) ) {
             depth_of_cut = Double.parseDouble ( text);
         } else if ( tag.equals ( R.string.finished_diameter + "" ) ) {
             finished_diameter = Double.parseDouble ( text);
         } else if ( tag.equals ( R.string.length_of_cut + "" ) ) {
             length_of_cut = Double.parseDouble ( text );
         } else if ( tag.equals ( R.string.insert_diameter + "" ) ) {
             insert_diameter = Double.parseDouble ( text);
         } else if ( tag.equals ( R.string.entering_angle + "" ) ) {
             // The entering angle stays as text and is matched by equals against
             // SyrezoConstants.enteringAngleType.
             entering_angle = text;
         } else if ( tag.equals ( R.string.rake_angle + "" ) ) {
             rake_angle = Double.parseDouble ( text );
         } else if ( tag.equals ( R.string.specific_cutting_force + "" ) ) {
             specific_cutting_force = Double.parseDouble(text);
         }else if ( tag.equals ( R.string.diameter + "P" ) ) {
             diameter_proposed = Double.parseDouble( text);
         } else if ( tag.equals ( R.string.cutting_speed + "P" ) ) {
             cutting_speed_proposed = Double.parseDouble ( text );
             spindle_speed_proposed = 0;
             cuttingSpeedBool = false;
         } else if ( tag.equals ( R.string.spindle_speed + "P" ) ) {
             spindle_speed_proposed = Double.parseDouble ( text );
             cutting_speed_proposed = 0;
             cuttingSpeedBool = true;
         } else if ( tag.equals ( R.string.feed_per_revolution + "P" ) ) {
             feed_per_revolution_proposed = Double.parseDouble ( text);
         } else if ( tag.equals ( R.string.depth_of_cut + "P" ) ) {
             depth_of_cut_proposed = Double.parseDouble ( text);
         } else if ( tag.equals ( R.string.finished_diameter + "P" ) ) {
             finished_diameter_proposed = Double.parseDouble ( text);
         } else if ( tag.equals ( R.string.length_of_cut + "P" ) ) {
             length_of_cut_proposed = Double.parseDouble ( text );
         } else if ( tag.equals ( R.string.insert_diameter + "P" ) ) {
             insert_diameter_proposed = Double.parseDouble ( text);
         } else if ( tag.equals ( R.string.entering_angle + "P" ) ) {
        	 entering_angle_proposed = text;
         } else if ( tag.equals ( R.string.rake_angle + "P" ) ) {
             rake_angle_proposed = Double.parseDouble ( text );
         } else if ( tag.equals ( R.string.specific_cutting_force + "P" ) ) {
             specific_cutting_force_proposed = Double.parseDouble(text);
         }
         // A parsed edit, matched to a field or not, ends in a full recalculation.
         calculate(  );
     }

 }

 /**
  * Restores one field to its empty value. The current rake angle returns to 6 and the proposed one
  * to 0. The entering angles have no branch here, so clearing them keeps the previous text.
  */
 private void setValuesToZero ( String tag ) {
     
     if ( tag.equals ( R.string.diameter + "" ) ) {
         diameter = 0;
     } else if ( tag.equals ( R.string.cutting_speed + "" ) ) {
         cutting_speed = 0;
     } else if ( tag.equals ( R.string.spindle_speed + "" ) ) {
         spindle_speed = 0;
     } else if ( tag.equals ( R.string.feed_per_revolution + "" ) ) {
         feed_per_revolution = 0;
     } else if ( tag.equals ( R.string.depth_of_cut + "" ) ) {
         depth_of_cut = 0;
     } else if ( tag.equals ( R.string.finished_diameter + "" ) ) {
         finished_diameter = 0;
     } else if ( tag.equals ( R.string.length_of_cut + "" ) ) {
         length_of_cut = 0;
     } else if ( tag.equals ( R.string.insert_diameter + "" ) ) {
         insert_diameter = 0;
     } else if ( tag.equals ( R.string.rake_angle + "" ) ) {
         rake_angle = 6;
     } else if ( tag.equals ( R.string.specific_cutting_force + "" ) ) {
         specific_cutting_force = 0;
     }else if ( tag.equals ( R.string.diameter + "P" ) ) {
         diameter_proposed = 0;
     } else if ( tag.equals ( R.string.cutting_speed + "P" ) ) {
         cutting_speed_proposed = 0;
     } else if ( tag.equals ( R.string.spindle_speed + "P" ) ) {
         spindle_speed_proposed = 0;
     } else if ( tag.equals ( R.string.feed_per_revolution + "P" ) ) {
         feed_per_revolution_proposed = 0;
     } else if ( tag.equals ( R.string.depth_of_cut + "P" ) ) {
         depth_of_cut_proposed= 0;
     } else if ( tag.equals ( R.string.finished_diameter + "P" ) ) {
         finished_diameter_proposed= 0;
     } else if ( tag.equals ( R.string.length_of_cut + "P" ) ) {
         length_of_cut_proposed = 0;
     } else if ( tag.equals ( R.string.insert_diameter + "P" ) ) {
         insert_diameter_proposed= 0;
     } else if ( tag.equals ( R.string.rake_angle + "P" ) ) {
         rake_angle_proposed = 0;
     } else if ( tag.equals ( R.string.specific_cutting_force + "P" ) ) {
         specific_cutting_force_proposed= 0;
     }
 }

 @Override
 protected void updateHintMessage ( String tag, boolean toDisplay ) {
     // A hint is considered only when SyrezoConstants.hintDisplay is set and the caller asks for
     // display. Both tag forms of a field map to the same message id.
     if ( SyrezoConstants.hintDisplay && toDisplay ) {

         if ( tag.equals ( R.string.diameter + "" ) || tag.equals ( R.string.diameter + "P" )) {
             int id = R.string.hint_drill_diameter_message;
         } else if ( tag.equals ( R.string.cutting_speed + "" ) || tag.equals ( R.string.cutting_speed + "P" )) {
             int id = R.string.hint_cutting_speed_message;
         } else if ( tag.equals ( R.string.spindle_speed + "" ) || tag.equals ( R.string.spindle_speed + "P" )) {
             int id =  R.string.hint_spindle_speed_message;
         } else if ( tag.equals ( R.string.feed_per_revolution + "" ) || tag.equals ( R.string.feed_per_revolution + "P" )) {
             int id = R.string.hint_feed_per_revolution_message ;
         } else if ( tag.equals ( R.string.depth_of_cut + "" ) || tag.equals ( R.string.depth_of_cut + "P" )) {
             int id =   R.string.hint_depth_of_cut_message ;
         } else if ( tag.equals ( R.string.finished_diameter + "" ) || tag.equals ( R.string.finished_diameter + "P" )) {
             int id = R.string.hint_finished_diameter_message;
         } else if ( tag.equals ( R.string.length_of_cut + "" ) || tag.equals ( R.string.length_of_cut + "P" )) {
             int id = R.string.hint_lenght_of_cut_message;
         } else if ( tag.equals ( R.string.insert_diameter + "" ) || tag.equals ( R.string.insert_diameter + "P" )) {
             int id = R.string.hint_insert_diameter_message;
         } else if ( tag.equals ( R.string.entering_angle + "" ) || tag.equals ( R.string.entering_angle + "P" )) {
            // The entering angle message depends on SyrezoConstants.entering_angle: it is the
            // entering angle message when that flag is set and the lead angle message otherwise.
            if(SyrezoConstants.entering_angle ) {
                int id = R.string.hint_entering_angle_message;
            }else{
                int id = R.string.hint_lead_angle_message;
            }
         } else if ( tag.equals ( R.string.rake_angle + "" ) || tag.equals ( R.string.rake_angle + "P" )) {
             int id = R.string.hint_rake_angle_message;
         } else if ( tag.equals ( R.string.specific_cutting_force + "" ) || tag.equals ( R.string.specific_cutting_force + "P" )) {
             int id =  R.string.hint_specific_cutting_force_message;
         }

     }
 }

 /**
  * Zeroes every input and result on both sides, plus the ApplicationEx time statics. The current
  * rake angle goes back to 6, while the entering angles, the material constants and
  * cuttingSpeedBool keep their values.
  */
 @Override
 protected void resetAllFields ( ) {
     diameter = 0;
     cutting_speed = 0;
     spindle_speed = 0;
     feed_per_revolution = 0;
     depth_of_cut = 0;
     finished_diameter = 0;
     length_of_cut = 0;
     insert_diameter = 0;
     rake_angle = 6;
     specific_cutting_force = 0;
     
     diameter_proposed = 0;
     cutting_speed_proposed= 0;
     spindle_speed_proposed= 0;
     feed_per_revolution_proposed= 0;
     depth_of_cut_proposed = 0;
     finished_diameter_proposed = 0;
     length_of_cut_proposed= 0;
     insert_diameter_proposed= 0;
     rake_angle_proposed= 0;
     specific_cutting_force_proposed= 0;
     
     total_cycle_time = 0;
     metal_removal_rate = 0;
     power_requirement = 0;
     number_of_passes = 0;
     time_in_cut = 0;
     ApplicationEx.TIME_IN_CUT = 0;
     
     total_cycle_time_proposed = 0;
     metal_removal_rate_proposed = 0;
     power_requirement_proposed= 0;
     number_of_passes_proposed= 0;
     time_in_cut_proposed = 0;
     ApplicationEx.TIME_IN_CUT_PROPOSED = 0;

 }

 /**
  * The order matters. Speeds come first, because passes, removal rate, time and power all read the
  * derived speed. The rows are then rebound so derived speeds appear, and the cards are rebuilt
  * for both adapters. The calculation is logged only when the "PC" timestamp check passes.
  */
 @Override
 protected void calculate ( ) {

     calculateCuttingAndSpindleSpeed ( );
     calculateOtherValues ( );

     populateItemsForScreen ( );
     createResultItemEntities();
	  galleryDrillAdapter.setResultEntities ( resultEntities );
     galleryDrillAdapter.notifyDataSetChanged ( );
     compactResultAdapter.setCompactResultEntity ( resultEntities );
     compactResultAdapter.notifyDataSetChanged();

	 if (AnalyticsUtil.isTimeStampOver(this, "PC")) {
			AnalyticsUtil.logEventWithScreen("Turning Screen","Calculation","Turning","PC");
			
		}
	 
 }

 /**
  * Fills in the missing speed from the finished diameter: in metric, vc = π·Dm·n/1000 and n =
  * vc·1000/(π·Dm). Dm = 50 mm at n = 1000 rpm gives vc ≈ 157.08 m/min, and vc = 200 m/min gives n
  * ≈ 1273.2 rpm. On the current side the derived speed is recomputed on every call, and its row is
  * marked through resetTagForTextView.
  */
 private void calculateCuttingAndSpindleSpeed ( ) {
     
     if ( !SyrezoConstants.inch_mode ) {
         if ( finished_diameter != 0 && spindle_speed != 0 && cuttingSpeedBool ) {
             cutting_speed = ( finished_diameter * Math.PI * spindle_speed ) / 1000;
             resetTagForTextView ( R.id.item2  );
         } else if ( cutting_speed != 0 && finished_diameter != 0 && !cuttingSpeedBool ) {
             spindle_speed = ( cutting_speed * 1000 ) / ( finished_diameter * Math.PI );
             resetTagForTextView ( R.id.item3  );
         }
     } else {
         if ( finished_diameter != 0 && spindle_speed != 0 && cuttingSpeedBool ) {
             // Inch mode divides by 12 to express the speed in feet: Dm = 2 in at 500 rpm gives
             // 2·π·500/12 ≈ 261.8 ft/min.
             cutting_speed = ( finished_diameter * Math.PI * spindle_speed ) / 12;
             resetTagForTextView ( R.id.item2 );
         } else if ( cutting_speed != 0 && finished_diameter != 0 && !cuttingSpeedBool ) {
             spindle_speed = ( cutting_speed * 12 ) / ( finished_diameter * Math.PI );
             resetTagForTextView ( R.id.item3 );
         }
     }
     if ( !SyrezoConstants.inch_mode ) {
         // On the proposed side a speed is derived only while it is 0, so a typed value is never
         // overwritten; typing one proposed speed zeroes the other (updateValues). Both come from
         // finished_diameter_proposed, as on the current side. A derived cutting speed is
         // rounded.
         if ( finished_diameter_proposed != 0 && spindle_speed_proposed != 0 && cuttingSpeedBool && cutting_speed_proposed == 0) {
             cutting_speed_proposed = ( finished_diameter_proposed * Math.PI * spindle_speed_proposed ) / 1000;
             cutting_speed_proposed = MillingRoundUtils.roundCuttingSpeed( cutting_speed_proposed );
         } else if ( cutting_speed_proposed != 0 && finished_diameter_proposed != 0 && !cuttingSpeedBool && spindle_speed_proposed == 0 ) {
             spindle_speed_proposed = ( cutting_speed_proposed * 1000 ) / ( finished_diameter_proposed * Math.PI );
         } 
     } else {
         if ( finished_diameter_proposed != 0 && spindle_speed_proposed != 0 && cuttingSpeedBool && cutting_speed_proposed == 0) {
             cutting_speed_proposed = ( finished_diameter_proposed * Math.PI * spindle_speed_proposed ) / 12;
             cutting_speed_proposed = MillingRoundUtils.roundCuttingSpeed( cutting_speed_proposed );
         } else if ( cutting_speed_proposed != 0 && finished_diameter_proposed != 0 && !cuttingSpeedBool && spindle_speed_proposed == 0) {
             spindle_speed_proposed = ( cutting_speed_proposed * 12 ) / ( finished_diameter_proposed * Math.PI );
         }
     }
 }

 /**
  * Derives passes, metal removal rate, time in cut and power for the current side, then repeats
  * the same steps for the proposed side with its own fields.
  */
 private void calculateOtherValues ( ) {

     if(diameter > finished_diameter){
         if(depth_of_cut != 0 && diameter != 0 && finished_diameter != 0){
     double value = (diameter - finished_diameter);
     // Passes = ceil((D − Dm) / (2·ap)), with a minimum of 1. For example, D = 50, Dm = 44.4 and
     // ap = 2 give 1.4, so 2 passes. The value is only updated when D > Dm and all three inputs
     // are nonzero; otherwise the last count stays.
     number_of_passes = (int) Math.ceil(value / ( 2 * depth_of_cut ));
     if(number_of_passes < 1){
         number_of_passes = 1;
     }
     }
     }
     // Q = ap·fn·vc. In metric, ap = 2 mm, fn = 0.2 mm and vc = 200 m/min give 80 cm³/min. Inch
     // mode multiplies by 12 to turn feet into inches: 0.1 · 0.01 · 500 · 12 = 6 in³/min.
     metal_removal_rate = depth_of_cut * feed_per_revolution * cutting_speed;
         
     if ( SyrezoConstants.inch_mode ) {
         metal_removal_rate *= 12.0;
     }
     double time_in_cut_result = 0.0;
     double unitMultiplier;
     if ( SyrezoConstants.inch_mode ) {
         unitMultiplier = 12.0;
     } else {
         unitMultiplier = 1000;
     }
     // with several passes the diameter, and so the spindle speed, changes every pass
     if(number_of_passes > 1){
         double decrementStep = 2.0 * depth_of_cut;
         double spindleSpeed, timeIncut;
         for ( int i = 0; i < number_of_passes; i = i + 1) {
             spindleSpeed = ((cutting_speed / Math.PI) / (diameter - i * decrementStep)) * unitMultiplier;
         timeIncut = ( length_of_cut / ( feed_per_revolution * spindleSpeed ) ) * 60;
         time_in_cut_result = time_in_cut_result + timeIncut;
         }
         time_in_cut = time_in_cut_result;
     }else if( spindle_speed != 0 && feed_per_revolution != 0 ) {
         time_in_cut=( length_of_cut / ( feed_per_revolution * spindle_speed ) ) *60;
     }
      // The time is published through ApplicationEx, where createResultItemEntities reads it.
      ApplicationEx.TIME_IN_CUT = time_in_cut;
      // A zero total cycle time leaves the SyrezoConstants value unchanged.
      if ( total_cycle_time != 0 ) {
      SyrezoConstants.total_cycle_time = total_cycle_time;
      }
     // Pc = fn·vc·ap·kc / 60000 gives kW in metric. Inch mode divides by 33000, the ft·lbf per
     // minute in one horsepower. Metric example: 0.2 · 200 · 2 · 2000 / 60000 ≈ 2.67 kW.
     power_requirement = feed_per_revolution * cutting_speed * depth_of_cut * specific_cutting_force;

     if ( !SyrezoConstants.inch_mode ) {
         power_requirement = power_requirement / 60000;
     } else {
         power_requirement = power_requirement / 33000 ;
     }
     
     if(diameter_proposed > finished_diameter_proposed){
         if(depth_of_cut_proposed != 0 && diameter_proposed != 0 && finished_diameter_proposed != 0){
     // The proposed side rounds up as well. The same 1.4 gives 2 passes here. A positive ratio
     // always ceils to at least 1, so no floor is needed.
     number_of_passes_proposed = (int) Math.ceil( (diameter_proposed - finished_diameter_proposed) / ( 2 * depth_of_cut_proposed ));
         }
     }

     // The proposed removal rate uses the same formula and the same inch factor of 12 as the
     // current side.
     metal_removal_rate_proposed = depth_of_cut_proposed * feed_per_revolution_proposed * cutting_speed_proposed;
         
     if ( SyrezoConstants.inch_mode ) {
         metal_removal_rate_proposed *= 12.0;
     }
     double time_in_cut_result_proposed = 0.0;
     double unitMultiplier_proposed ;
     if ( SyrezoConstants.inch_mode ) {
         unitMultiplier_proposed = 12.0;
     } else {
         unitMultiplier_proposed = 1000;
     }
     // Runs the same per-pass loop on the proposed inputs, with diameter_proposed as the
     // first-pass diameter.
     if(number_of_passes_proposed > 1){
         double decrementStep = 2.0 * depth_of_cut_proposed;
         double spindleSpeed, timeIncut;
         for ( int i = 0; i < number_of_passes_proposed; i = i + 1) {
         spindleSpeed = ((cutting_speed_proposed / Math.PI) / (diameter_proposed - i * decrementStep)) * unitMultiplier_proposed;
         timeIncut = ( length_of_cut_proposed / ( feed_per_revolution_proposed * spindleSpeed ) ) * 60;
         time_in_cut_result_proposed = time_in_cut_result_proposed + timeIncut;
         }
         time_in_cut_proposed = time_in_cut_result_proposed;
     }else if( spindle_speed_proposed != 0 && feed_per_revolution_proposed != 0 ) {
         time_in_cut_proposed=( length_of_cut_proposed / ( feed_per_revolution_proposed * spindle_speed_proposed ) ) *60;
     }
      ApplicationEx.TIME_IN_CUT_PROPOSED = time_in_cut_proposed;
      if ( total_cycle_time_proposed != 0 ) {
      SyrezoConstants.total_cycle_time_proposed = total_cycle_time_proposed;
      }
     // Uses the same power formula and divisors as the current side.
     power_requirement_proposed = feed_per_revolution_proposed * cutting_speed_proposed * depth_of_cut_proposed * specific_cutting_force_proposed;

     if ( !SyrezoConstants.inch_mode ) {
         power_requirement_proposed = power_requirement_proposed / 60000;
     } else {
         power_requirement_proposed = power_requirement_proposed / 33000 ;
     }
     
 }

 /**
  * Converts the stored inch values to metric: lengths ×25.4, speeds ×0.3048 from feet to metres,
  * and kc ÷145.038 rounded to a whole N/mm². Spindle speeds and angles are left as they are. For
  * example, 2 in becomes 50.8 mm, 500 ft/min becomes 152.4 m/min and 290076 psi becomes 2000.
  * Because kc is rounded, 385000 psi becomes 2654 and comes back as 384931. The method ends with
  * calculate, so the derived values follow the new units.
  */
 @Override
 protected void convertInputVariablesToMetric ( ) {

     diameter *= 25.4 ;
     cutting_speed *= 0.3048;
     depth_of_cut *= 25.4 ;
     feed_per_revolution *=  25.4;
     finished_diameter *= 25.4 ;
     length_of_cut *= 25.4;
     insert_diameter *= 25.4;
     specific_cutting_force = Math.round ( specific_cutting_force / 145.038 );
     
     diameter_proposed *= 25.4 ;
     cutting_speed_proposed *= 0.3048;
     depth_of_cut_proposed *= 25.4 ;
     feed_per_revolution_proposed *=  25.4;
     finished_diameter_proposed *= 25.4 ;
     length_of_cut_proposed *= 25.4;
     insert_diameter_proposed *= 25.4;
     specific_cutting_force_proposed = Math.round ( specific_cutting_force_proposed / 145.038 );
     
     calculate(  );

     
 }

 /**
  * Does the inverse of the metric conversion: lengths ÷25.4, speeds ÷0.3048, and kc ×145.038
  * rounded, so 2000 N/mm² becomes 290076 psi. It also ends with calculate.
  */
 @Override
 protected void convertInputVariablesToInch ( ) {


     diameter /= 25.4;
     cutting_speed /= 0.3048;
     depth_of_cut /= 25.4;
     feed_per_revolution /=  25.4;
     finished_diameter /= 25.4;
     length_of_cut /= 25.4;
     insert_diameter /= 25.4;
     specific_cutting_force = Math.round ( specific_cutting_force * 145.038 );
     
     diameter_proposed /= 25.4;
     cutting_speed_proposed /= 0.3048;
     depth_of_cut_proposed /= 25.4;
     feed_per_revolution_proposed /=  25.4;
     finished_diameter_proposed /= 25.4;
     length_of_cut_proposed /= 25.4;
     insert_diameter_proposed /= 25.4;
     specific_cutting_force_proposed = Math.round ( specific_cutting_force_proposed * 145.038 );
     
     calculate(  );
 }

@Override
protected void calculateSpindleSpeed() {
}


  
 /**
  * Returns the mode held in the shared static field.
  */
 @Override
 protected String getCurrentMode ( ) {
     return currentMode;
 }

 @Override
 protected void setCurrentMode ( String mode ) {
     currentMode = mode;

 }


 /**
  * Returns the turning layout resource for this screen.
  */
 @Override
 protected int setLayoutMethod() {
	
	return R.layout.turn_calc_main_layout;
	
}

/**
 * Switches the cards to single mode. The rows and entities are rebuilt because value decides the
 * entity type.
 */
@Override
public void singleModeClicked(){
    value = "single";
       populateItemsForScreen ( );
       createResultItemEntities();
       galleryDrillAdapter.setResultEntities ( resultEntities );
       galleryDrillAdapter.notifyDataSetChanged ( );
       compactResultAdapter.setCompactResultEntity ( resultEntities );
       compactResultAdapter.notifyDataSetChanged();
}
/**
 * Runs the same rebuild as single mode with value "compare". The switch is logged only when the
 * "Compare machining" timestamp check passes.
 */
@Override
public void compareModeClicked() {
	value="compare";
     populateItemsForScreen ( );
     createResultItemEntities();
     galleryDrillAdapter.setResultEntities ( resultEntities );
     galleryDrillAdapter.notifyDataSetChanged ( );
     compactResultAdapter.setCompactResultEntity ( resultEntities );
     compactResultAdapter.notifyDataSetChanged();
     
    if (AnalyticsUtil.isTimeStampOver(this, "Compare machining")){
	AnalyticsUtil.logEventWithScreen("Turning Screen","Calculation", "Compare machining" , "Compare machining");}		
}

/**
 * Sets isCompareLayoutAvailable to false for this screen.
 */
@Override
protected void setCompareLayoutAvailabality() {
	isCompareLayoutAvailable=false;
	
}
/**
 * Sets tag key R.string.key1 to "false" on both value fields of the given row.
 * calculateCuttingAndSpindleSpeed calls this for the row whose speed it has just derived. The row
 * needs both title_value_one and title_value_two.
 */
public void resetTagForTextView(int layoutID){
    RelativeLayout inputLayout = (RelativeLayout) findViewById(layoutID);
    EditText inputFieldValueOne = (EditText) inputLayout.findViewById(R.id.title_value_one);
    EditText inputFieldValueTwo = (EditText) inputLayout.findViewById(R.id.title_value_two);
    inputFieldValueOne.setTag(R.string.key1, "false");
    inputFieldValueTwo.setTag(R.string.key1, "false");
}

}
