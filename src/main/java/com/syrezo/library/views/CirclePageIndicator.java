/*
 * A view that draws one circle per gallery item in a centred row and fills the circle at the
 * gallery's selected position. setViewPager must be called after the gallery has its adapter. From
 * then on, a change in the adapter's data triggers a redraw.
 */
package com.syrezo.library.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Gallery;

import com.syrezo.library.R;

/**
 * One dot per item of a result gallery; the dot of the selected item is filled.
 */
public class CirclePageIndicator extends View {

	private Gallery gallery;
	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * The dot radius comes from resources. Dots are spaced 3 radii apart, and the view is 4 radii
	 * tall plus padding.
	 */
	private final float radius;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = getResources().getDimension(R.dimen.default_circle_indicator_radius);
		pagePaint.setColor(getResources().getColor(R.color.default_circle_indicator_page_color));
		fillPaint.setColor(getResources().getColor(R.color.default_circle_indicator_fill_color));
	}

	/** Follows the gallery's items and selection. */
	public void setViewPager(Gallery gallery) {
		this.gallery = gallery;
		gallery.getAdapter().registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				invalidate();
			}
		});
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width is whatever size the parent offers.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
				(int) (4 * radius) + getPaddingTop() + getPaddingBottom());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Nothing is drawn before setViewPager has been called.
		if (gallery == null) {
			return;
		}
		int count = gallery.getCount();
		float step = 3 * radius;
		// Centres the row. With radius 4, three items and width 100, the step is 12 and the
		// centres fall at 38, 50 and 62.
		float x = (getWidth() - (count - 1) * step) / 2;
		float y = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(x + i * step, y, radius,
					i == gallery.getSelectedItemPosition() ? fillPaint : pagePaint);
		}
	}
}
