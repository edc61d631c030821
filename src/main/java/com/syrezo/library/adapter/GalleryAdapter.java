/*
 * Binds a list of result entries to rows of one layout, showing one of four sections per row
 * chosen by each entry's type: 1 for the switch header, 2 and 5 for a single value, 3 for current
 * versus proposed values and 4 for tolerance limits. getView inflates a row once and caches its
 * subviews in a ViewHolder stored on the view's tag, then each bind shows one section and hides
 * the other three. The header's two switches keep their on/off state as the string "true" or
 * "false" in their view tags. HintClickListener flips that state, mirrors it into isSingleChecked
 * and isHintEnable, and reports mode changes through the supplied GalleryRadioGroupListener. The
 * hint choice is saved in shared preferences, so a later adapter starts with it.
 */
package com.syrezo.library.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrezo.library.R;
import com.syrezo.library.entity.ResultEntity;
import com.syrezo.library.units.SyrezoConstants;
import com.syrezo.library.units.SyrezoDrillingUtils;
import com.syrezo.library.units.SyrezoMillingUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class GalleryAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<ResultEntity> resultEntities;
	/**
	 * This boolean variable is set for default radio selection,
	 */
	private boolean isSingleChecked = true;
	/**
	 * Whether hints are shown; loaded from the "hint_display" preference in the constructor,
	 * changed by the switch listeners, and used to draw the hint switch on each type 1 bind.
	 */
	private boolean isHintEnable = true;
	/**
	 * Receives singleModeClicked or compareModeClicked whenever the compare switch changes.
	 */
	private GalleryRadioGroupListener galleryRadioGroupListener;

	public GalleryAdapter(Context context, ArrayList<ResultEntity> resultEntities,GalleryRadioGroupListener galleryRadioGroupListener ) {
		this.context = context;
		this.resultEntities = resultEntities;
		this.galleryRadioGroupListener = galleryRadioGroupListener;
		// Defaults to true when the preference has never been written.
		isHintEnable = context.getSharedPreferences(
				"SYREZO_DRILLING_CALCULATOR", Context.MODE_PRIVATE).getBoolean(
						"hint_display", true);
	}
	
	public void setResultEntities(ArrayList<ResultEntity> resultEntities){
		// Only swaps the reference; the list is redrawn once the caller calls
		// notifyDataSetChanged, after which getCount reads the new size.
		this.resultEntities = resultEntities;
	}

	@Override
	public int getCount() {
		return resultEntities.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the entry, so callers must look the entry up in
		// the result list.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// With no recycled row, the layout is inflated and all subviews are looked up once here.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.global_result_layout, parent, false);

			// assign the view number
			viewHolder.resultRadio = (RelativeLayout) convertView.findViewById(R.id.firstItem);
			viewHolder.compareInput = (ImageButton) convertView.findViewById(R.id.compare_selection);
			viewHolder.showHint = (ImageButton) convertView.findViewById(R.id.hint_selection);

			viewHolder.singleLayout = (RelativeLayout) convertView.findViewById(R.id.secondItem);
			viewHolder.singleResultTitle = (TextView) convertView.findViewById(R.id.singleResultTitle);
			viewHolder.singleResultUnit = (TextView) convertView.findViewById(R.id.singleResultUnit);
			viewHolder.singleResult = (TextView) convertView.findViewById(R.id.singleResult);
			viewHolder.singleResultIcon = (ImageView) convertView.findViewById(R.id.singleResultIcon);

			viewHolder.compareLayout = (RelativeLayout) convertView.findViewById(R.id.thirdItem);
			viewHolder.compareCurrentResult = (TextView) convertView.findViewById(R.id.compare_current_unit);
			viewHolder.compareCurrentIcon = (ImageView) convertView.findViewById(R.id.compare_current_image);
			viewHolder.compareProposedResult = (TextView) convertView.findViewById(R.id.compare_proposed_unit);
			viewHolder.compareProposedIcon = (ImageView) convertView.findViewById(R.id.compare_proposed_image);
			viewHolder.compareResultTitle = (TextView) convertView.findViewById(R.id.compare_result_title);
			viewHolder.compareResultUnit = (TextView) convertView.findViewById(R.id.compare_result_unit);

			viewHolder.isoLayout = (LinearLayout)convertView.findViewById(R.id.fourthItem);
			viewHolder.standardToleranceResult = (TextView) convertView.findViewById(R.id.standardTolerance);
			viewHolder.maxToleranceText = (TextView) convertView.findViewById(R.id.isoResultUnitOne);
			viewHolder.minToleranceText = (TextView) convertView.findViewById(R.id.isoResultUnitTwo);
			viewHolder.maxToleranceValue= (TextView) convertView.findViewById(R.id.isoResultUnitThree);
			viewHolder.minToleranceValue= (TextView) convertView.findViewById(R.id.isoResultUnitFour);
			viewHolder.applicationType=(ImageView) convertView.findViewById(R.id.applicationTypeImage);
			
			
			// Storing the holder on the tag lets a recycled row skip the findViewById lookups; the
			// else branch relies on every row having passed through here.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		ResultEntity resultEntity = resultEntities.get(position);


		// Any other type value matches no case, so the row keeps whatever it showed when inflated
		// or last bound.
		switch (resultEntity.getType()) {
		case 1:
			// Type 1 sets visibility inline because none of the visibility helpers shows the
			// header section.
			viewHolder.resultRadio.setVisibility(View.VISIBLE);

			viewHolder.singleLayout.setVisibility(View.GONE);
			viewHolder.compareLayout.setVisibility(View.GONE);
			viewHolder.isoLayout.setVisibility(View.GONE);
			// The switches are redrawn from the adapter fields on every bind, so a recycled header
			// row shows the current mode and hint state; the tag strings set here are what
			// HintClickListener reads.
			if (isSingleChecked) {
				viewHolder.compareInput.setTag("false");
				viewHolder.compareInput
						.setBackgroundResource(R.drawable.switch_off);

			} else {
				viewHolder.compareInput.setTag("true");
				viewHolder.compareInput
						.setBackgroundResource(R.drawable.switch_on);
			}
			if (isHintEnable) {
				viewHolder.showHint.setTag("true");
				viewHolder.showHint.setBackgroundResource(R.drawable.switch_on);
			} else {
				viewHolder.showHint.setTag("false");
				viewHolder.showHint
						.setBackgroundResource(R.drawable.switch_off);
			}
			// A fresh listener on each bind replaces the previous one; both buttons share the
			// class, which tells them apart by view id.
			viewHolder.compareInput.setOnClickListener(new HintClickListener());
			viewHolder.showHint.setOnClickListener(new HintClickListener());
			break;
		case 2:

			// Type 2 also passes the tap text, which is shown instead of the number when it is not
			// null.
			singleLayoutInputValues(viewHolder, resultEntity.getTitle(),
					resultEntity.getUnit(), resultEntity.getCurrentValue(),resultEntity.getTapCurrentValue(),
					resultEntity.getTag());

			break;
			
		case 3:
			compareLayoutInputValues(viewHolder, resultEntity.getTitle(),
					resultEntity.getUnit(), resultEntity.getCurrentValue(),
					resultEntity.getProposedValue(), resultEntity.getTag());
			break;
		case 4:
			isoLayoutInputValues(viewHolder, resultEntity.getTitle(),
					resultEntity.getMaxUnit(), resultEntity.getMinUnit(),
					resultEntity.getFirstUnitValue(), resultEntity.getSecondUnitValue(),resultEntity.getApplicationType());
			break;
			
			
			case 5:

				// Type 5 uses the same single section but always shows the number, ignoring the
				// tap text and the tag.
				singleLayoutInputValuesCoolent(viewHolder, resultEntity.getTitle(),
						resultEntity.getUnit(), resultEntity.getCurrentValue(),resultEntity.getTapCurrentValue(),
						resultEntity.getTag());

				break;

		}

		return convertView;
	}

	/**
	 * This model class holds the view numbers to set the labels.
	 * 
	 */
	class ViewHolder {
		RelativeLayout resultRadio;
		ImageButton compareInput;
		ImageButton showHint;

		LinearLayout isoLayout;

		RelativeLayout singleLayout;
		TextView singleResultTitle;
		TextView singleResultUnit;
		TextView singleResult;
		ImageView singleResultIcon;

		RelativeLayout compareLayout;
		TextView compareCurrentResult;
		ImageView compareCurrentIcon;
		TextView compareProposedResult;
		ImageView compareProposedIcon;
		TextView compareResultTitle;
		TextView compareResultUnit;

		TextView standardToleranceResult;
		TextView maxToleranceText;
		TextView minToleranceText;
		TextView maxToleranceValue;
		TextView minToleranceValue;
		ImageView applicationType;

	}

	
	/*
	 * This method is set the result for Display of layout
	 */
	private void compareLayoutInputValues(ViewHolder viewHolder,
			String resultTitle, String unit, double current, double proposed,int tag) {

		compareLayoutVisibility(viewHolder);

		viewHolder.compareResultTitle.setText(resultTitle);
		viewHolder.compareResultUnit.setText(unit);
		// The double becomes text by string concatenation, e.g. 12.5 becomes "12.5"; the text and
		// tag are set before the TextView is handed to roundOffTextEntryTop.
		viewHolder.compareCurrentResult.setText(""+current);
		viewHolder.compareCurrentResult.setTag(tag);
		SyrezoDrillingUtils.roundOffTextEntryTop(viewHolder.compareCurrentResult);
		viewHolder.compareProposedResult.setText(""+proposed);
		viewHolder.compareProposedResult.setTag(tag);
		SyrezoDrillingUtils.roundOffTextEntryTop(viewHolder.compareProposedResult);
		// The bitmap calls come last, so they receive each TextView after roundOffTextEntryTop has
		// run on it.
		SyrezoMillingUtils.createBitmapForView(viewHolder.compareCurrentResult,
				viewHolder.compareCurrentIcon);
		SyrezoMillingUtils.createBitmapForView(viewHolder.compareProposedResult,
				viewHolder.compareProposedIcon);
	}

	/*
	 * This method is set the result for Display of layout
	 */
	private void isoLayoutInputValues(ViewHolder viewHolder,
			String resultStandardToleranceUnit, String maxToleranceUnit,
			String minToleranceUnit, double firstUnit, double secondUnit, String applicationType) {
		isoLayoutVisibility(viewHolder);
		// Five fixed decimals: 0.012 formats as "0.01200" and -0.005 as "-0.00500".
		DecimalFormat formatter = new DecimalFormat( "0.00000" );
		viewHolder.standardToleranceResult.setText(resultStandardToleranceUnit);
		// TextUtils.isEmpty treats null as empty, and one missing label puts the placeholder in
		// both labels.
		if(TextUtils.isEmpty(maxToleranceUnit)  || TextUtils.isEmpty(minToleranceUnit)){
			viewHolder.maxToleranceText.setText("+00"+"\u00B5m");
			viewHolder.minToleranceText.setText("+00"+"\u00B5m");
		}else{
			viewHolder.maxToleranceText.setText(maxToleranceUnit);
			viewHolder.minToleranceText.setText(minToleranceUnit);
		}
		// Case is ignored; "shaft" gets the shaft symbol, while "bore", null and any other text
		// get the hole symbol.
		if(applicationType!=null && applicationType.equalsIgnoreCase("bore")){
			viewHolder.applicationType.setImageResource(R.drawable.hole_symbol);
		}else if(applicationType!=null && applicationType.equalsIgnoreCase("shaft")){
			viewHolder.applicationType.setImageResource(R.drawable.shaft_symbol);
		}
		else{
			viewHolder.applicationType.setImageResource(R.drawable.hole_symbol);
		}
		
		// When the label reads "Max tolerance:" in any case, the string resource is shown instead
		// of firstUnit.
		if(maxToleranceUnit!=null && maxToleranceUnit.equalsIgnoreCase("Max tolerance:")){
			viewHolder.maxToleranceValue.setText(context.getString(R.string.max_tolerance));
		}else{
			// The sign test uses Double's string form: a non-negative 0.012 gets an explicit plus
			// and reads "+0.01200" before the suffix, while a negative value already carries its
			// minus sign from the formatter.
			if(!String.valueOf(firstUnit).startsWith("-")){
			viewHolder.maxToleranceValue.setText("+"+formatter.format(firstUnit)+"\u0093");
			}
			else{
				viewHolder.maxToleranceValue.setText(formatter.format(firstUnit)+"\u0093");
			}

		}
		// Mirrors the max side, keyed on "Min tolerance:" and secondUnit.
		if(minToleranceUnit!=null && minToleranceUnit.equalsIgnoreCase("Min tolerance:")){
			viewHolder.minToleranceValue.setText(context.getString(R.string.min_tolerance));
		}else{
			if(!String.valueOf(secondUnit).startsWith("-")){
				viewHolder.minToleranceValue.setText("+"+formatter.format(secondUnit)+"\u0093");
			}
			else{
				viewHolder.minToleranceValue.setText(formatter.format(secondUnit)+"\u0093");
			}


			
		}
	}

	/*
	 * This method is set the result for Display of layout
	 */
	private void singleLayoutInputValues(ViewHolder viewHolder,
			String resultTitle, String unit, double resultOutput, String resultTapOutput, int tag) {
		singleLayoutVisibility(viewHolder);
		viewHolder.singleResultTitle.setText(resultTitle);
		viewHolder.singleResultUnit.setText(unit);
		// Null tap text means a numeric result, which is shown, tagged and passed through
		// roundOffTextEntryTop; otherwise the tap text is shown as given, with no tag set and no
		// rounding call.
		if(resultTapOutput==null){
		viewHolder.singleResult.setText(""+resultOutput);
		viewHolder.singleResult.setTag(tag);
		SyrezoDrillingUtils.roundOffTextEntryTop(viewHolder.singleResult);
		SyrezoMillingUtils.createBitmapForView(viewHolder.singleResult,
				viewHolder.singleResultIcon);
		}else{
			viewHolder.singleResult.setText(resultTapOutput);
			SyrezoMillingUtils.createBitmapForView(viewHolder.singleResult,
					viewHolder.singleResultIcon);
		}
	}

	
	/*
	 * This method is set the result for Display of layout
	 */
	private void singleLayoutInputValuesCoolent(ViewHolder viewHolder,
			String resultTitle, String unit, double resultOutput, String resultTapOutput, int tag) {
		singleLayoutVisibility(viewHolder);
		viewHolder.singleResultTitle.setText(resultTitle);
		viewHolder.singleResultUnit.setText(unit);
		
		// Unlike singleLayoutInputValues, this method sets no tag and makes no rounding call, so
		// the text is the number as Double prints it, e.g. 3.0 as "3.0".
		viewHolder.singleResult.setText(""+resultOutput);
		SyrezoMillingUtils.createBitmapForView(viewHolder.singleResult,
				viewHolder.singleResultIcon);
		
	}
	
	/**
	 * Set the result view to the single mode display
	 * */
	public void singleLayoutVisibility(ViewHolder viewHolder){
		// Each visibility helper shows exactly one of the four sections, so a recycled row never
		// keeps a section from its previous type.
		viewHolder.resultRadio.setVisibility(View.GONE);
		viewHolder.singleLayout.setVisibility(View.VISIBLE);
		viewHolder.compareLayout.setVisibility(View.GONE);
		viewHolder.isoLayout.setVisibility(View.GONE);
	}

	/**
	 * Set the result view to the compare mode display
	 * */
	public void compareLayoutVisibility(ViewHolder viewHolder){
		viewHolder.resultRadio.setVisibility(View.GONE);
		viewHolder.singleLayout.setVisibility(View.GONE);
		viewHolder.compareLayout.setVisibility(View.VISIBLE);
		viewHolder.isoLayout.setVisibility(View.GONE);
	}

	/**
	 * Set the result view to the ISO tolerance display
	 * */
	public void isoLayoutVisibility(ViewHolder viewHolder){
		viewHolder.resultRadio.setVisibility(View.GONE);
		viewHolder.singleLayout.setVisibility(View.GONE);
		viewHolder.compareLayout.setVisibility(View.GONE);
		viewHolder.isoLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * This Listener class set the result for corresponding radio button based
	 * on the selection
	 * */
	private class GalleryCheckChangeListener implements
			RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Ids other than single and compare leave isSingleChecked and the listener untouched.
			if (checkedId == R.id.single) {
				isSingleChecked = true;
				galleryRadioGroupListener.singleModeClicked();
			} else if (checkedId == R.id.compare) {
				isSingleChecked = false;
				galleryRadioGroupListener.compareModeClicked();
			}
		}
	}

	private class HintChangeListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Hint changes update the static SyrezoConstants.hintDisplay, the field and the stored
			// preference; compare changes flip isSingleChecked and notify the listener.
			if (buttonView.getId() == R.id.hint_selection) {
				if (isChecked) {
					SyrezoConstants.hintDisplay = true;
					isHintEnable = true;
					buttonView.setBackgroundResource(R.drawable.switch_on);
				} else {
					SyrezoConstants.hintDisplay = false;
					buttonView.setBackgroundResource(R.drawable.switch_off);
					isHintEnable = false;
				}

				// commit writes synchronously, and the stored value is the new checked state.
				context.getSharedPreferences(
						"SYREZO_DRILLING_CALCULATOR", Context.MODE_PRIVATE).edit()
						.putBoolean("hint_display",
								isChecked).commit();

			} else if (buttonView.getId() == R.id.compare_selection) {
				if (isChecked) {
					isSingleChecked = false;
					galleryRadioGroupListener.compareModeClicked();
					buttonView.setBackgroundResource(R.drawable.switch_on);
				} else {
					isSingleChecked = true;
					galleryRadioGroupListener.singleModeClicked();
					buttonView.setBackgroundResource(R.drawable.switch_off);
				}
			}
		}
	}
	
	/**
	 * This Listener class toggles the hint and compare switches; the tag
	 * holds the current switch state
	 * */
private class HintClickListener implements View.OnClickListener {

	@Override
	public void onClick(View buttonView) {
		// The tag string holds the state before the click; getView always sets it before attaching
		// this listener, so getTag is not null here.
		boolean isPressed=false;

		if (buttonView.getId() == R.id.hint_selection) {
			if (buttonView.getTag().toString().equals("true")) {
				isPressed = true;
			} else {
				isPressed = false;
			}
			// A switch that was on turns off and vice versa; the tag, background, adapter field
			// and, for hints, SyrezoConstants.hintDisplay change together, so the next click and
			// the next bind agree.
			if (isPressed) {
				SyrezoConstants.hintDisplay = false;
				buttonView.setBackgroundResource(R.drawable.switch_off);
				isHintEnable = false;
				buttonView.setTag("false");
			} else {
				SyrezoConstants.hintDisplay = true;
				isHintEnable = true;
				buttonView.setBackgroundResource(R.drawable.switch_on);
				buttonView.setTag("true");
			}

			// The write comes after the toggle, so it stores the new value: a hint switch tagged
			// "true" before the click stores false.
			context.getSharedPreferences(
					"SYREZO_DRILLING_CALCULATOR", Context.MODE_PRIVATE).edit()
					.putBoolean("hint_display",
							isHintEnable).commit();

		} else if (buttonView.getId() == R.id.compare_selection) {
			if (buttonView.getTag().toString().equals("true")) {
				isPressed = true;
			} else {
				isPressed = false;
			}
			// isSingleChecked is updated before the callback, so a rebind triggered from
			// singleModeClicked or compareModeClicked already draws the new switch state.
			if (isPressed) {
				isSingleChecked = true;
				galleryRadioGroupListener.singleModeClicked();
				buttonView.setBackgroundResource(R.drawable.switch_off);
				buttonView.setTag("false");
			} else {
				isSingleChecked = false;
				galleryRadioGroupListener.compareModeClicked();
				buttonView.setBackgroundResource(R.drawable.switch_on);
				buttonView.setTag("true");
			}
		}
	}
	}

}
