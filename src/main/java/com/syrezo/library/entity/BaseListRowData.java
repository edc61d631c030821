/*
 * A mutable holder that a screen's getListDetails fills and SyrezoActivity's adapter reads. An
 * unset row has string id 0 and no space.
 */
package com.syrezo.library.entity;

/**
 * One row of a list screen: its title's string id, and whether a space stands above it.
 */
public class BaseListRowData {
	private int rowNameId;
	private boolean spaceRequired;

	public int getRowNameId() {
		return rowNameId;
	}

	public void setRowNameId(int rowNameId) {
		this.rowNameId = rowNameId;
	}

	public boolean isSpaceRequired() {
		return spaceRequired;
	}

	public void setSpaceRequired(boolean spaceRequired) {
		this.spaceRequired = spaceRequired;
	}
}
