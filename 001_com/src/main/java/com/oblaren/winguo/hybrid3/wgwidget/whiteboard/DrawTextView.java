package com.oblaren.winguo.hybrid3.wgwidget.whiteboard;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

class DrawTextView extends View {
	final OldHouseThemeLayout layout;
	private Paint mPaint = null;
	private String mText = "";
	
	public DrawTextView(OldHouseThemeLayout layout, Context context) {
		super(context);
		this.layout = layout;
		mPaint = new Paint();
		mPaint.setAntiAlias(true); // 抗锯齿
		mPaint.setTextAlign(Paint.Align.CENTER); // 对齐方式
		// Ensures onDraw is called, so the text is actually painted.
		this.setWillNotDraw(false);
	}
	
	private void drawText(Canvas canvas) {
		if (canvas == null || mText == null || mText.length() <= 0) {
			return;
		}
		Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
		float textHeight = fontMetrics.bottom - fontMetrics.top;
		// Baseline that vertically centres the text box. Example: height 100, top -30, bottom 10
		// gives textHeight 40 and startY 60, so the glyphs span 30 to 70.
		float startY = getMeasuredHeight()
				- (getMeasuredHeight() - textHeight) / 2 - fontMetrics.bottom;
		canvas.drawText(mText, getMeasuredWidth() / 2, startY, mPaint);
	}
	
	/**
	 * Null is treated as empty text. The view redraws only when the text really changes.
	 */
	final void setText(String text) {
		if (text == null) {
			text = "";
		}
		if (!text.equals(mText)) {
			mText = text;
			invalidate();
		}
	}
	
	final void setTextColor(int color) {
		if (mPaint.getColor() != color) {	
			mPaint.setColor(color);
			invalidate();
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		drawText(canvas);
	}

	/**
	 * Set the default text size to the given value, interpreted as "scaled
	 * pixel" units. This size is adjusted based on the current density and user
	 * font size preference.
	 * 
	 * @param size
	 *            The scaled pixel size.
	 */
	public void setTextSize(float size) {
		setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	/**
	 * Set the default text size to a given unit and value. See {@link TypedValue} for
	 * the possible dimension units.
	 *
	 * @param unit The desired dimension unit.
	 * @param size The desired size in the given units.
	 */
	public void setTextSize(int unit, float size) {
		Context c = getContext();
		Resources r;

		// With no context, system resources are used, so sp units scale by system display metrics.
		if (c == null) r = Resources.getSystem();
		else r = c.getResources();

		setRawTextSize(TypedValue.applyDimension(
			unit, size, r.getDisplayMetrics()));
	}

	private void setRawTextSize(float size) {
		// Skips the redraw when the size is unchanged.
		if (size != mPaint.getTextSize()) {
			mPaint.setTextSize(size);
			invalidate();
		}
	}
}
