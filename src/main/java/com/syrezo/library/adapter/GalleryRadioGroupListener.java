/*
 * Implementers get one callback per mode: single result or comparison.
 */
package com.syrezo.library.adapter;

/**
 * Told by GalleryAdapter when the compare switch changes the result mode.
 */
public interface GalleryRadioGroupListener {
	void singleModeClicked();

	void compareModeClicked();
}
