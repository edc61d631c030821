/*
 * Two static helpers for typed and shown numbers. One strips extra dots from a typed decimal. The
 * other rounds a result view to the decimals that its rounding model gives.
 */
package com.syrezo.library.units;

import android.widget.TextView;

import com.syrezo.library.ApplicationEx;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Text helpers of the calculator screens.
 */
public class SyrezoDrillingUtils {

	/**
	 * Keeps the first dot of a text with several and drops the others, so "1.2.5" reads 1.25.
	 */
	public static String excludeDots(String text) {
		int first = text.indexOf('.');
		// Text without a dot gives first = -1 and comes back unchanged.
		return text.substring(0, first + 1) + text.substring(first + 1).replace(".", "");
	}

	/**
	 * Rounds the number shown in a result view to the decimals that the current rounding model
	 * gives the result named by the view's tag (its title's string id); a result the model does
	 * not list shows two decimals in metric and three in inch. Text that is no finite number stays.
	 */
	public static void roundOffTextEntryTop(TextView resultView) {
		double value;
		try {
			value = Double.parseDouble(resultView.getText().toString());
		} catch (NumberFormatException e) {
			return;
		}
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return;
		}
		int decimals = SyrezoConstants.inch_mode ? 3 : 2;
		Object tag = resultView.getTag();
		// Untagged views, or a tag of 0, skip the model lookup and keep the 2 or 3 decimal
		// default.
		if (tag instanceof Integer && (Integer) tag != 0) {
			String field = resultView.getResources().getResourceEntryName((Integer) tag);
			int modelDecimals = ApplicationEx.getAppInstance().getDecimals(field,
					SyrezoConstants.inch_mode);
			// A negative answer means the model does not list the field.
			if (modelDecimals >= 0) {
				decimals = modelDecimals;
			}
		}
		// BigDecimal.valueOf works from the double's shortest decimal text, so 2.675 rounds to
		// 2.68 rather than the 2.67 its binary value would give. toPlainString avoids exponent
		// notation for tiny or huge results.
		resultView.setText(BigDecimal.valueOf(value).setScale(decimals, RoundingMode.HALF_UP)
				.toPlainString());
	}
}
