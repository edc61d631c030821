package com.syrezo.library.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.syrezo.library.R;
import com.syrezo.library.adapter.CompactResultAdapter;
import com.syrezo.library.adapter.GalleryAdapter;
import com.syrezo.library.analytics.AnalyticsUtil;
import com.syrezo.library.entity.ResultEntity;
import com.syrezo.library.units.SyrezoDrillingUtils;
import com.syrezo.library.views.CirclePageIndicator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * ISO tolerance screen. For a nominal size up to 500 mm and a tolerance class H, JS (bores) or h,
 * js (shafts) of grade 5 to 11, it shows the upper and lower deviations and the limits they give.
 * Sizes are in mm in either unit. Any other size or class shows the tolerance labels, no numbers.
 */
public class ISOToleranceCodes extends RawActivity {

	/** Upper ends of the standard size steps in mm; each step runs from the one before it. */
	private static final double[] SIZE_STEPS = { 3, 6, 10, 18, 30, 50, 80, 120, 180, 250, 315,
			400, 500 };
	/** Standard tolerances IT5 to IT11 in µm for each size step, from ISO 286-1's table. */
	private static final int[][] STANDARD_TOLERANCES = { { 4, 6, 10, 14, 25, 40, 60 },
			{ 5, 8, 12, 18, 30, 48, 75 }, { 6, 9, 15, 22, 36, 58, 90 },
			{ 8, 11, 18, 27, 43, 70, 110 }, { 9, 13, 21, 33, 52, 84, 130 },
			{ 11, 16, 25, 39, 62, 100, 160 }, { 13, 19, 30, 46, 74, 120, 190 },
			{ 15, 22, 35, 54, 87, 140, 220 }, { 18, 25, 40, 63, 100, 160, 250 },
			{ 20, 29, 46, 72, 115, 185, 290 }, { 23, 32, 52, 81, 130, 210, 320 },
			{ 25, 36, 57, 89, 140, 230, 360 }, { 27, 40, 63, 97, 155, 250, 400 } };

	/**
	 * The inputs are static, so they outlive this activity like the inputs of the other
	 * calculators.
	 */
	private static double nominal_size;
	private static String tolerance_class = "";
	private static String currentMode;

	private String[] mMenuTitles;
	CustomAdapter customAdapter;
	private EditText toleranceClass;
	private ArrayList<ResultEntity> resultEntities = new ArrayList<ResultEntity>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getSupportActionBar().setTitle(R.string.iso_tolerance_title);
		value = "single";

		// The class is text, so its row is bound here rather than through initializeField, which
		// writes numbers.
		View classRow = findViewById(R.id.item2);
		((TextView) classRow.findViewById(R.id.title_textfield)).setText(R.string.tolerance_class);
		toleranceClass = (EditText) classRow.findViewById(R.id.title_value_one);
		toleranceClass.setInputType(InputType.TYPE_CLASS_TEXT);
		toleranceClass.setTag("" + R.string.tolerance_class);
		toleranceClass.setText(tolerance_class);
		toleranceClass.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateValues((String) toleranceClass.getTag(), s.toString());
			}
		});

		createResultItemEntities();
		resultGallery = (Gallery) findViewById(R.id.result_gallery);
		// The one result has no switch row; a tap on it stays in the gallery.
		galleryDrillAdapter = new GalleryAdapter(this, resultEntities, null);
		resultGallery.setAdapter(galleryDrillAdapter);
		resultGallery.setOnItemSelectedListener(currentGalleryItemListener);
		pageIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		pageIndicator.setViewPager(resultGallery);
		compactResult = (ViewPager) findViewById(R.id.small_result_gallery);
		compactResultAdapter = new CompactResultAdapter(getSupportFragmentManager(),
				resultEntities);
		compactResult.setAdapter(compactResultAdapter);

		mMenuTitles = getResources().getStringArray(R.array.DrillMenu);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.left_drawer);
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
		mDrawerLayout.setBackgroundColor(getResources().getColor(R.color.drawer_bg));
		customAdapter = new CustomAdapter(this, mMenuTitles);
		mDrawerList.setAdapter(customAdapter);
		mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
		mDrawerList.setSelected(true);
		mDrawerList.setSelection(0);

		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer,
				R.string.drawer_open, R.string.drawer_close) {

			public void onDrawerClosed(View view) {
				getSupportActionBar().setTitle(R.string.iso_tolerance_title);
				highlightSelectedItem();
				supportInvalidateOptionsMenu();
			}

			public void onDrawerOpened(View drawerView) {
				getSupportActionBar().setTitle(R.string.drill_name);
				supportInvalidateOptionsMenu();
				// Position 3 is this screen's entry.
				customAdapter.setSelectedPosition(3);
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
		// The delete action is hidden while the drawer is open.
		boolean drawerOpen = mDrawerLayout.isDrawerOpen(mDrawerList);
		menu.findItem(R.id.action_delete).setVisible(!drawerOpen);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			return true;
		}
		int itemId = item.getItemId();
		if (itemId == R.id.action_setting) {
			Intent intent = new Intent("com.syrezo.drilling.activities.DrillSettingsStarter");
			sendBroadcast(intent);
			return true;
		} else if (itemId == R.id.action_delete) {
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
	 * Positions 0, 1, 2 and 4 broadcast the drilling app's actions; position 3 is this screen and
	 * only closes the drawer.
	 */
	private void selectItem(int position) {
		switch (position) {
		case 0:
			Intent drillingIntent = new Intent("com.syrezo.drilling.activities.DrillingStarter");
			if (AnalyticsUtil.isTimeStampOver(this, "Drilling")) {
				AnalyticsUtil.logEventWithScreen("ISO Screen", "Framework", "Menu choice", "Drilling");
			}
			sendBroadcast(drillingIntent);
			break;
		case 1:
			Intent tappingIntent = new Intent("com.syrezo.drilling.activities.TappingStarter");
			if (AnalyticsUtil.isTimeStampOver(this, "Tapping")) {
				AnalyticsUtil.logEventWithScreen("ISO Screen", "Framework", "Menu choice", "Tapping");
			}
			sendBroadcast(tappingIntent);
			break;
		case 2:
			Intent reamingIntent = new Intent("com.syrezo.drilling.activities.ReamingStarter");
			if (AnalyticsUtil.isTimeStampOver(this, "Reaming")) {
				AnalyticsUtil.logEventWithScreen("ISO Screen", "Framework", "Menu choice", "Reaming");
			}
			sendBroadcast(reamingIntent);
			break;
		case 4:
			Intent drillMoreIntent = new Intent("com.syrezo.drilling.activities.DrillMoreStarter");
			sendBroadcast(drillMoreIntent);
			break;
		default:
			break;
		}
		mDrawerList.setItemChecked(position, true);
		setTitle(mMenuTitles[position]);
		mDrawerLayout.closeDrawer(mDrawerList);
	}

	public void highlightSelectedItem() {
		int selectedItem = mDrawerList.getCheckedItemPosition();
		if (selectedItem > 5) {
			mDrawerList.setItemChecked(mPosition, true);
		} else {
			mPosition = selectedItem;
		}
	}

	@Override
	protected int setLayoutMethod() {
		return R.layout.iso_calc_layout;
	}

	/**
	 * One result, type 4: the deviations in µm and the limits in mm, or, with no result, the
	 * tolerance labels.
	 */
	@Override
	protected void createResultItemEntities() {
		resultEntities.clear();
		String classText = tolerance_class.trim();
		double[] deviations = getDeviations(nominal_size, classText);
		if (deviations == null) {
			resultEntities.add(new ResultEntity(4, getString(R.string.tolerance_class),
					getString(R.string.max_tolerance), getString(R.string.min_tolerance), 0, 0,
					null));
			return;
		}
		// A capital letter is a bore, a small one a shaft.
		boolean bore = Character.isUpperCase(classText.charAt(0));
		String title = getString(bore ? R.string.bore : R.string.shaft) + " \u00D8"
				+ new DecimalFormat("0.###").format(nominal_size) + " " + classText;
		resultEntities.add(new ResultEntity(4, title, getMicrons(deviations[0]),
				getMicrons(deviations[1]), nominal_size + deviations[0] / 1000,
				nominal_size + deviations[1] / 1000, bore ? "bore" : "shaft"));
	}

	/**
	 * The upper and lower deviations in µm, or null for a size not over 0 up to 500 mm or a class
	 * other than H, h, JS or js with grade 5 to 11. ITn comes from the standard's table. JS and js
	 * are ±IT/2, an odd IT of grades 7 to 11 rounded down to ±(IT − 1)/2 (ISO 286-2). Example: Ø25
	 * is in the step over 18 up to 30: IT7 = 21, so H7 is +21 / 0 µm (25.021 / 25.000 mm) and JS7
	 * ±10 µm; IT6 = 13, so h6 is 0 / -13 µm (25.000 / 24.987 mm).
	 */
	private double[] getDeviations(double size, String toleranceClass) {
		Matcher matcher = Pattern.compile("(H|h|JS|js)(\\d{1,2})").matcher(toleranceClass);
		int step = 0;
		while (step < SIZE_STEPS.length && size > SIZE_STEPS[step]) {
			step++;
		}
		if (size <= 0 || step == SIZE_STEPS.length || !matcher.matches()) {
			return null;
		}
		int grade = Integer.parseInt(matcher.group(2));
		if (grade < 5 || grade > 11) {
			return null;
		}
		double tolerance = STANDARD_TOLERANCES[step][grade - 5];
		if (matcher.group(1).equals("H")) {
			return new double[] { tolerance, 0 };
		} else if (matcher.group(1).equals("h")) {
			return new double[] { 0, -tolerance };
		}
		double half = grade > 6 ? Math.floor(tolerance / 2) : tolerance / 2;
		return new double[] { half, -half };
	}

	/** A deviation as the result shows it, for example "+21µm", "0µm" or "-10.5µm". */
	private String getMicrons(double deviation) {
		return (deviation > 0 ? "+" : "") + new DecimalFormat("0.#").format(deviation) + "\u00B5m";
	}

	@Override
	protected void populateItemsForScreen() {
		initializeField(R.id.item1, R.string.diameter, getString(R.string.hint_diameter),
				getString(R.string.hint_diameter), nominal_size, 0);
		if (!toleranceClass.getText().toString().equals(tolerance_class)) {
			toleranceClass.setText(tolerance_class);
		}
	}

	/**
	 * Every edit recalculates, an emptied one too, so that a result never stays for inputs that
	 * no longer give it.
	 */
	@Override
	protected void updateValues(String tag, String text) {
		if (tag.equals("" + R.string.diameter)) {
			try {
				nominal_size = Double.parseDouble(SyrezoDrillingUtils.excludeDots(text));
			} catch (NumberFormatException e) {
				// empty, or no number yet
				nominal_size = 0;
			}
		} else if (tag.equals("" + R.string.tolerance_class)) {
			tolerance_class = text;
		}
		calculate();
	}

	@Override
	protected void calculate() {
		createResultItemEntities();
		galleryDrillAdapter.setResultEntities(resultEntities);
		galleryDrillAdapter.notifyDataSetChanged();
		compactResultAdapter.setCompactResultEntity(resultEntities);
		compactResultAdapter.notifyDataSetChanged();
	}

	@Override
	protected void updateHintMessage(String tag, boolean hasFocus) {

	}

	@Override
	protected void resetAllFields() {
		nominal_size = 0;
		tolerance_class = "";
	}

	/** ISO sizes are in mm in either unit: nothing to convert. */
	@Override
	protected void convertInputVariablesToMetric() {
	}

	@Override
	protected void convertInputVariablesToInch() {
	}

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
	protected void setCompareLayoutAvailabality() {
		// One result and no compare mode, so no switch row.
		isCompareLayoutAvailable = false;
	}
}
