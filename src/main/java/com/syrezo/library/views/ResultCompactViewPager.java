/*
 * Shows one result as a pager page: the factory stores the position and ResultEntity in the
 * arguments, onCreateView reads them back, binds the views and fills them in setDetails, and a
 * click anywhere on the page goes to the host RawActivity with the page position. The entity's
 * type decides whether one value or a current and proposed pair is shown.
 */
package com.syrezo.library.views;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrezo.library.R;
import com.syrezo.library.activities.RawActivity;
import com.syrezo.library.entity.ResultEntity;
import com.syrezo.library.units.SyrezoDrillingUtils;

/**
 * Fragment for one page of a result pager. The position and the ResultEntity go into the arguments
 * Bundle, so that a page the system recreates still has them.
 */
public class ResultCompactViewPager extends Fragment {

	TextView title;
	TextView unit;
	TextView singleResult;
	TextView proposedSingleResult;
	TextView proposedSecondResult;
	RawActivity activity;
	int position;
	LinearLayout proposedLayout;
	ResultEntity resultEntity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Page clicks are forwarded through this reference, so the host is expected to be a
			// RawActivity.
			this.activity = (RawActivity) activity;
		} catch (ClassCastException cce) {
			cce.printStackTrace();
		}
	}

	public static final ResultCompactViewPager getFragmentInstance(int position,ResultEntity resultEntity) {

		ResultCompactViewPager resultFragment = new ResultCompactViewPager();
		Bundle bdl = new Bundle(1);
		bdl.putInt("current_position", position);
		bdl.putSerializable("result_entity", resultEntity);
		resultFragment.setArguments(bdl);
		// The field is set here too, but onCreateView replaces it with the copy read back from the
		// arguments.
		resultFragment.setResultEntity(resultEntity);
		return resultFragment;
	}

	public void setResultEntity(ResultEntity resultEntity){
		this.resultEntity=resultEntity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View compactResult = inflater.inflate(R.layout.layout_compact_result,
				null, false);
		title = (TextView) compactResult.findViewById(R.id.txt_result_title);
		unit = (TextView) compactResult.findViewById(R.id.txt_units);
		proposedLayout = (LinearLayout) compactResult.findViewById(R.id.proposed_layout);
		singleResult=(TextView) compactResult.findViewById(R.id.single_result);
		proposedSingleResult = (TextView) compactResult.findViewById(R.id.proposed_main_result);
		proposedSecondResult=(TextView) compactResult.findViewById(R.id.proposed_second_result);

		position = getArguments().getInt("current_position");
		// Both values are read from the arguments rather than kept from the factory, so a page
		// rebuilt from saved arguments gets the same entity and position.
		resultEntity = (ResultEntity) getArguments().getSerializable("result_entity");
		// pageClickListener is the click listener for the whole page.
		compactResult.setOnClickListener(pageClickListener);
		setDetails();
		return compactResult;
	}
	
	public void setDetails(){
		title.setText(resultEntity.getTitle());
		unit.setText(resultEntity.getUnit());
		// type 2 shows a single value, otherwise current and proposed values
		if(resultEntity.getType()==2){
			singleResult.setVisibility(View.VISIBLE);
			proposedLayout.setVisibility(View.GONE);
			// The number becomes text by string concatenation, and only then does
			// roundOffTextEntryTop get the view.
			singleResult.setText(""+ resultEntity.getCurrentValue());
			// Each value view carries the entity's tag as well as its text, in both branches.
			singleResult.setTag(resultEntity.getTag());
			SyrezoDrillingUtils.roundOffTextEntryTop(singleResult);
		}else{
			proposedLayout.setVisibility(View.VISIBLE);
			singleResult.setVisibility(View.GONE);
			proposedSingleResult.setText(""+ resultEntity.getCurrentValue());
			proposedSingleResult.setTag(resultEntity.getTag());
			SyrezoDrillingUtils.roundOffTextEntryTop(proposedSingleResult);
			proposedSecondResult.setText(""+resultEntity.getProposedValue());
			proposedSecondResult.setTag(resultEntity.getTag());
			SyrezoDrillingUtils.roundOffTextEntryTop(proposedSecondResult);
		}
	}

	/**
	 * The listener is created with the fragment but reads position only when clicked, so it passes
	 * the value loaded in onCreateView.
	 */
	protected View.OnClickListener pageClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			activity.onCLick(view, position);
		}
	};

	/**
	 * Returns the position from the arguments once onCreateView has run; before that the field is
	 * still 0.
	 */
	public int getPosition() {
		return position;
	}

	 
}
