/*
 * A Serializable value object with two constructors: one for value results and one for tolerance
 * results. Each constructor leaves the other's fields at null or 0. Only the current and proposed
 * values can change after construction, and no field is validated.
 */
package com.syrezo.library.entity;

import java.io.Serializable;

/**
 * One result of a calculator screen. The type picks its row in GalleryAdapter: 1 the switches, 2
 * and 5 a single value, 3 current against proposed, 4 an ISO tolerance. The tag is the string id of
 * the result's title, which picks its rounding.
 */
public class ResultEntity implements Serializable {
	private int type;
	private String title;
	private String unit;
	private double currentValue;
	private double proposedValue;
	/**
	 * A resource id rather than text, so 0 means that no title id is set.
	 */
	private int tag;
	private String tapCurrentValue;
	private String maxUnit;
	private String minUnit;
	private double firstUnitValue;
	private double secondUnitValue;
	private String applicationType;

	/**
	 * Leaves maxUnit, minUnit and applicationType null, and the two limit values at 0.
	 */
	public ResultEntity(int type, String title, String unit, double currentValue,
			double proposedValue, int tag, String tapCurrentValue) {
		this.type = type;
		this.title = title;
		this.unit = unit;
		this.currentValue = currentValue;
		this.proposedValue = proposedValue;
		this.tag = tag;
		this.tapCurrentValue = tapCurrentValue;
	}

	/**
	 * An ISO tolerance result: the upper and lower deviation texts, the two limits they give and
	 * the application type, "bore" or "shaft".
	 */
	public ResultEntity(int type, String title, String maxUnit, String minUnit,
			double firstUnitValue, double secondUnitValue, String applicationType) {
		// Leaves unit and tapCurrentValue null, and the current value, proposed value and tag at
		// 0, so a tolerance result carries no title id in its tag.
		this.type = type;
		this.title = title;
		this.maxUnit = maxUnit;
		this.minUnit = minUnit;
		this.firstUnitValue = firstUnitValue;
		this.secondUnitValue = secondUnitValue;
		this.applicationType = applicationType;
	}

	public int getType() {
		return type;
	}

	public String getTitle() {
		return title;
	}

	public String getUnit() {
		return unit;
	}

	public double getCurrentValue() {
		return currentValue;
	}

	public void setCurrentValue(double currentValue) {
		this.currentValue = currentValue;
	}

	public double getProposedValue() {
		return proposedValue;
	}

	public void setProposedValue(double proposedValue) {
		this.proposedValue = proposedValue;
	}

	public int getTag() {
		return tag;
	}

	public String getTapCurrentValue() {
		return tapCurrentValue;
	}

	public String getMaxUnit() {
		return maxUnit;
	}

	public String getMinUnit() {
		return minUnit;
	}

	public double getFirstUnitValue() {
		return firstUnitValue;
	}

	public double getSecondUnitValue() {
		return secondUnitValue;
	}

	public String getApplicationType() {
		return applicationType;
	}
}
