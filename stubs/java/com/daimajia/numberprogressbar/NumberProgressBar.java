/*
 * Small replacement for the NumberProgressBar library (the registry's artifact needs resources of
 * its own): a horizontal bar with its percentage written at the reached end.
 */
package com.daimajia.numberprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class NumberProgressBar extends View {

	/**
	 * Fixed at 100 here, whereas the library reads its maximum from layout attributes and has
	 * setMax.
	 */
	private final int max = 100;
	private int progress;
	private OnProgressBarListener listener;
	private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public NumberProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Colours and text size are fixed; unlike the library, the custom attributes in attrs are
		// never read.
		reachedPaint.setColor(Color.rgb(255, 61, 127));
		unreachedPaint.setColor(Color.rgb(204, 204, 204));
		textPaint.setColor(Color.rgb(255, 61, 127));
		textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
	}

	public int getProgress() {
		return progress;
	}

	/** Values outside 0..max are ignored. */
	public void setProgress(int progress) {
		if (progress < 0 || progress > max) {
			return;
		}
		this.progress = progress;
		invalidate();
		if (listener != null) {
			listener.onProgressChange(progress, max);
		}
	}

	public void setOnProgressBarListener(OnProgressBarListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		String text = progress + "%";
		float textWidth = textPaint.measureText(text);
		float usable = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth;
		float reachedEnd = getPaddingLeft() + usable * progress / max;
		float middle = getHeight() / 2f;
		float half = Math.max(1, getHeight() / 8f);
		canvas.drawRect(getPaddingLeft(), middle - half, reachedEnd, middle + half, reachedPaint);
		canvas.drawText(text, reachedEnd, middle - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
		canvas.drawRect(reachedEnd + textWidth, middle - half, getWidth() - getPaddingRight(),
				middle + half, unreachedPaint);
	}
}
