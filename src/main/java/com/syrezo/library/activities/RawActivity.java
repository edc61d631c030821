/*
 * Forms the base of the calculator screens; subclasses supply the layout, calculations and field
 * handling through the abstract methods. onCreate sets the layout, and each onResume restores the
 * screen's rounding model, converts inputs if the unit changed, fills the rows and recalculates.
 * Each row binds a current and a proposed EditText, tagged with the title's string id and that id
 * plus "P". User edits go to updateValues and focus changes to updateHintMessage, while the
 * populating flag keeps the frame's own writes out of updateValues. Results appear either in the
 * gallery or in the compact pager, and taps switch between the two.
 */
package com.syrezo.library.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrezo.library.ApplicationEx;
import com.syrezo.library.R;
import com.syrezo.library.adapter.CompactResultAdapter;
import com.syrezo.library.adapter.GalleryAdapter;
import com.syrezo.library.entity.ResultEntity;
import com.syrezo.library.units.SyrezoConstants;
import com.syrezo.library.units.SyrezoMillingUtils;
import com.syrezo.library.views.CirclePageIndicator;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;

import de.keyboardsurfer.android.widget.crouton.Crouton;

/**
 * The frame of the calculator screens: input rows with a current and a proposed field, a result
 * gallery with its indicator, a compact result pager, hint messages and the clear dialog. An
 * input's current field is keyed by its title's string id ("" + id) and its proposed field by id +
 * "P"; every edit goes to updateValues and every focus change to updateHintMessage.
 */
public abstract class RawActivity extends ActionBarActivity {

	/** "single" or "compare"; the proposed fields show in compare mode. */
	public String value;
	/** When set, the result list starts with the switch row, which the compact pager leaves out. */
	public static boolean isCompareLayoutAvailable;

	/**
	 * Shown alternately with compactResult; only one of the two is visible at a time.
	 */
	public Gallery resultGallery;
	public GalleryAdapter galleryDrillAdapter;
	public CirclePageIndicator pageIndicator;
	public ViewPager compactResult;
	public CompactResultAdapter compactResultAdapter;

	public DrawerLayout mDrawerLayout;
	public ListView mDrawerList;
	public ActionBarDrawerToggle mDrawerToggle;
	public int mPosition;

	/** The angles picked in the angle row, current and proposed. */
	public double angle, angleProposed;
	public EditText spindleSpeed, spindleSpeedProposed;
	public EditText specificCuttingForce, specificCuttingForceProposed;
	/** Run by the arrow of the specific-cutting-force row. */
	public View.OnClickListener onClickListener;

	/** Set while the frame itself writes a field, so that the write is not taken as an edit. */
	private boolean populating;
	/** The rounding model this screen loaded when it was created. */
	private int roundingType = -1;

	/**
	 * Returns the layout id that onCreate passes to setContentView.
	 */
	protected abstract int setLayoutMethod();

	protected abstract void createResultItemEntities();

	protected abstract void populateItemsForScreen();

	protected abstract void calculate();

	/**
	 * Gets the tag of the edited field and its text; the text is "" for an empty field or a lone
	 * ".".
	 */
	protected abstract void updateValues(String tag, String text);

	/**
	 * Gets the field's tag and whether it gained focus. Picker rows always pass true.
	 */
	protected abstract void updateHintMessage(String tag, boolean focus);

	protected abstract void resetAllFields();

	protected abstract void convertInputVariablesToMetric();

	protected abstract void convertInputVariablesToInch();

	protected abstract void calculateSpindleSpeed();

	/**
	 * Returns the unit the inputs are held in. Null makes onResume skip conversion.
	 */
	protected abstract String getCurrentMode();

	protected abstract void setCurrentMode(String mode);

	/**
	 * Called after the layout is set in onCreate and again on every resume, so it can react to
	 * changes made while the screen was away.
	 */
	protected abstract void setCompareLayoutAvailabality();

	/**
	 * The hint choice is reloaded on each create and defaults to true when it was never saved.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The hint switch's saved choice, which GalleryAdapter shows and writes.
		SyrezoConstants.hintDisplay = getSharedPreferences(SyrezoConstants.SHARED_PREFS_UNIT,
				MODE_PRIVATE).getBoolean(SyrezoConstants.SHARED_HINT_DISPLAY, true);
		setContentView(setLayoutMethod());
		setCompareLayoutAvailabality();
	}

	/**
	 * Takes back the screen's rounding model when another screen loaded its own, converts the
	 * inputs when the unit changed while the screen was away (the units screen), then fills the
	 * input rows and computes the results from them, in the angle type and unit in force.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		ApplicationEx app = ApplicationEx.getAppInstance();
		// -1 marks the first resume, when the rounding model in force is taken as this screen's.
		// On later resumes a different model in force means another screen loaded its own, and
		// this screen's model is loaded again.
		if (roundingType == -1) {
			roundingType = app.getRoundingType();
		} else if (roundingType != app.getRoundingType()) {
			app.initRoundingModel(roundingType);
		}
		setCompareLayoutAvailabality();
		String unit = SyrezoConstants.inch_mode ? SyrezoConstants.INCH : SyrezoConstants.METRIC;
		// The old mode is read before setCurrentMode overwrites it. For example, old mode METRIC
		// with inch_mode now true runs convertInputVariablesToInch.
		String mode = getCurrentMode();
		setCurrentMode(unit);
		if (mode != null && !mode.equals(unit)) {
			if (SyrezoConstants.inch_mode) {
				convertInputVariablesToInch();
			} else {
				convertInputVariablesToMetric();
			}
		}
		// Rows are filled after conversion so they show converted values, and the results are
		// computed from those.
		populateItemsForScreen();
		calculate();
	}

	@Override
	protected void onDestroy() {
		// Drops the hint messages queued for this activity so none outlives it.
		Crouton.clearCroutonsForActivity(this);
		super.onDestroy();
	}

	public ResultEntity getResultEntity(String tapValue, int type, String title, String unitInch,
			String unitMetric, double current, double proposed) {
		// Uses tag 0 for results that have no title id.
		return getResultEntity(tapValue, type, title, unitInch, unitMetric, current, proposed, 0);
	}

	/** A result in the unit in force; the tag is its title's string id. */
	public ResultEntity getResultEntity(String tapValue, int type, String title, String unitInch,
			String unitMetric, double current, double proposed, int tag) {
		// The unit label is chosen when the entity is built, so a later unit change needs new
		// entities.
		return new ResultEntity(type, title, SyrezoConstants.inch_mode ? unitInch : unitMetric,
				current, proposed, tag, tapValue);
	}

	public void initializeField(int row, int title, String hintInch, String hintMetric,
			double current, double proposed) {
		initializeFieldForMachiningCalculations(row, title, hintInch, hintMetric, false, current,
				proposed);
	}

	/**
	 * Shows an input row with its title, the unit hint in force and both values (0 shows empty).
	 * The spindle-speed and specific-cutting-force rows are kept in their fields; the latter's
	 * arrow runs onClickListener.
	 */
	public void initializeFieldForMachiningCalculations(int row, int title, String hintInch,
			String hintMetric, boolean readOnly, double current, double proposed) {
		RelativeLayout layout = showRow(row, title);
		String hint = SyrezoConstants.inch_mode ? hintInch : hintMetric;
		// For a title id of 2131 the tags are "2131" and "2131P", which is how updateValues and
		// updateHintMessage tell the fields apart.
		EditText one = bindField(layout, R.id.title_value_one, "" + title);
		EditText two = bindField(layout, R.id.title_value_two, title + "P");
		for (EditText field : new EditText[] { one, two }) {
			field.setHint(hint);
			// A read-only row disables both fields, so neither can be edited.
			field.setEnabled(!readOnly);
		}
		setFieldValue(one, current);
		setFieldValue(two, proposed);
		// These public fields always point at the fields of the most recently bound row with that
		// title.
		if (title == R.string.spindle_speed) {
			spindleSpeed = one;
			spindleSpeedProposed = two;
		} else if (title == R.string.specific_cutting_force) {
			specificCuttingForce = one;
			specificCuttingForceProposed = two;
			View arrow = layout.findViewById(R.id.mccode_arrow);
			arrow.setVisibility(View.VISIBLE);
			// onClickListener is read at bind time, so it must be set before this call; a later
			// assignment does not reach the arrow.
			arrow.setOnClickListener(onClickListener);
		}
	}

	/**
	 * Shows a row whose values are picked from a list: the cutter positions, or the entering or
	 * lead angles as the angle type setting says. A picked angle sets angle (angleProposed).
	 */
	public void initilizeFieldForTextView(int row, final int title, String current, String proposed) {
		int shownTitle = title;
		// Only the shown title changes; the tags still use the entering_angle id, so updateValues
		// gets the same tag for either angle type.
		if (title == R.string.entering_angle && !SyrezoConstants.entering_angle) {
			shownTitle = R.string.lead_angle;
		}
		final RelativeLayout layout = showRow(row, shownTitle);
		String[] texts = { current, proposed };
		int[] ids = { R.id.title_value_one, R.id.title_value_two };
		for (int i = 0; i < 2; i++) {
			final EditText field = bindField(layout, ids[i], i == 0 ? "" + title : title + "P");
			final boolean isProposed = i == 1;
			final int pickerTitle = shownTitle;
			// Not focusable, so there is no keyboard input and the picker is the only way the user
			// changes the value.
			field.setFocusable(false);
			field.setHint(null);
			// Prefilled text is not passed to updateValues.
			populating = true;
			field.setText(texts[i] == null ? "" : texts[i]);
			populating = false;
			field.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The field never gains focus, so the hint is requested here instead of by the
					// focus listener.
					updateHintMessage((String) field.getTag(), true);
					showPicker(field, title, pickerTitle, isProposed);
				}
			});
		}
	}

	private void showPicker(final EditText field, final int title, int pickerTitle,
			final boolean isProposed) {
		final ArrayList<String> items;
		// Cutter-position rows always use their own list; angle rows follow the angle type in
		// force.
		if (title == R.string.cutter_position) {
			items = SyrezoConstants.cutterPositionType;
		} else if (SyrezoConstants.entering_angle) {
			items = SyrezoConstants.enteringAngleType;
		} else {
			items = SyrezoConstants.leadAngleType;
		}
		new AlertDialog.Builder(this).setTitle(pickerTitle)
				.setItems(items.toArray(new String[0]), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String text = items.get(which);
						if (title != R.string.cutter_position) {
							// The angle is set before updateValues so the screen computes with the
							// new value.
							double picked = SyrezoMillingUtils.getAngleValue(text);
							if (isProposed) {
								angleProposed = picked;
							} else {
								angle = picked;
							}
						}
						// The picked text is written with populating set, so updateValues is
						// called exactly once, on the next line.
						populating = true;
						field.setText(text);
						populating = false;
						updateValues((String) field.getTag(), text);
					}
				}).show();
	}

	private RelativeLayout showRow(int row, int title) {
		RelativeLayout layout = (RelativeLayout) findViewById(row);
		layout.setVisibility(View.VISIBLE);
		((TextView) layout.findViewById(R.id.title_textfield)).setText(title);
		// The proposed field shows only in compare mode; a null value hides it.
		layout.findViewById(R.id.title_value_two).setVisibility(
				SyrezoConstants.COMPARE_LAYOUT_SELECTED.equals(value) ? View.VISIBLE : View.GONE);
		return layout;
	}

	/** Tags a row's field and, the first time, sends its edits and focus to the screen. */
	private EditText bindField(View layout, int id, String tag) {
		final EditText field = (EditText) layout.findViewById(id);
		// The plain tag is set only at the end of this method, so null means first binding and
		// listeners are added once, however often the row is rebound.
		if (field.getTag() == null) {
			// key1 is stored separately from the plain tag. The focus listener selects the text
			// only when key1 is "false".
			field.setTag(R.string.key1, "true");
			field.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Writes made by the frame itself set populating, so they do not reach
					// updateValues.
					if (!populating) {
						// A user edit marks the field as typed, so focusing it later does not
						// select its text.
						field.setTag(R.string.key1, "true");
						// A lone "." (the start of ".5") counts as an empty field.
						String text = s.toString();
						updateValues((String) field.getTag(), text.equals(".") ? "" : text);
					}
				}
			});
			field.setOnFocusChangeListener(fieldFocusListener);
		}
		// Replaced on every bind, so the same EditText can serve a different title.
		field.setTag(tag);
		return field;
	}

	private final View.OnFocusChangeListener fieldFocusListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			// A derived value (key1 "false") is selected, so that typing replaces it.
			if (hasFocus && "false".equals(view.getTag(R.string.key1))) {
				((EditText) view).selectAll();
			}
			// The tag tells the screen which input gained or lost focus.
			updateHintMessage((String) view.getTag(), hasFocus);
		}
	};

	/** Writes a value into a field unless the field already shows it, as while it is typed. */
	private void setFieldValue(EditText field, double fieldValue) {
		String text = field.getText().toString();
		try {
			// Text "12.50" with value 12.5, or empty text with 0, returns without writing, so the
			// cursor and the text being typed are kept. Text such as "." fails to parse and is
			// overwritten.
			if (text.length() == 0 ? fieldValue == 0 : Double.parseDouble(text) == fieldValue) {
				return;
			}
		} catch (NumberFormatException e) {
			// not a number yet: written below
		}
		populating = true;
		// Zero, NaN and infinite values show as an empty field.
		if (fieldValue == 0 || Double.isNaN(fieldValue) || Double.isInfinite(fieldValue)) {
			field.setText("");
		} else {
			// 12.3456 becomes "12.35" in metric (scale 2) and "12.346" in inch mode (scale 3).
			// toPlainString never uses exponent notation.
			field.setText(BigDecimal.valueOf(fieldValue)
					.setScale(SyrezoConstants.inch_mode ? 3 : 2, RoundingMode.HALF_UP).toPlainString());
		}
		populating = false;
	}

	/** Shows a hint message over the screen, in place of any other. */
	public void showCroutonView(Activity activity, int message) {
		// Cancelling first leaves only this message on screen.
		hideAllHintMessages();
		View hint = activity.getLayoutInflater().inflate(R.layout.layout_hint_display, null);
		((TextView) hint.findViewById(R.id.hint_description)).setText(message);
		hint.findViewById(R.id.hint_close_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				hideAllHintMessages();
			}
		});
		Crouton.make(activity, hint).show();
	}

	public void hideAllHintMessages() {
		Crouton.cancelAllCroutons();
	}

	/** Asks, then clears every input and result. */
	public void showClearDialog() {
		new AlertDialog.Builder(this).setTitle(R.string.clear)
				.setMessage(R.string.clear_all_inputs_and_results)
				.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The inputs are cleared before the rows are refilled and the result
						// entities rebuilt, and only then are both adapters told to redraw.
						resetAllFields();
						populateItemsForScreen();
						createResultItemEntities();
						galleryDrillAdapter.notifyDataSetChanged();
						compactResultAdapter.resetEntities();
						compactResultAdapter.notifyDataSetChanged();
					}
				}).setNegativeButton(R.string.no, null).show();
	}

	/** A tap on a gallery result shows the results in the compact pager, at that result. */
	public AdapterView.OnItemClickListener currentGalleryClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// With the switch row first, gallery position 0 gives page -1 and is ignored, and
			// position 3 opens page 2.
			int page = isCompareLayoutAvailable ? position - 1 : position;
			if (page >= 0) {
				resultGallery.setVisibility(View.GONE);
				pageIndicator.setVisibility(View.GONE);
				compactResult.setVisibility(View.VISIBLE);
				compactResult.setCurrentItem(page);
			}
		}
	};

	public AdapterView.OnItemSelectedListener currentGalleryItemListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// Redraws the indicator so it follows the selected result.
			pageIndicator.invalidate();
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};

	/** A tap on a compact result shows the gallery again, at that result. */
	public void onCLick(View view, int position) {
		compactResult.setVisibility(View.GONE);
		resultGallery.setVisibility(View.VISIBLE);
		pageIndicator.setVisibility(View.VISIBLE);
		// Reverses the gallery offset: page 2 selects gallery position 3 when the switch row is
		// present.
		resultGallery.setSelection(isCompareLayoutAvailable ? position + 1 : position);
	}
}
