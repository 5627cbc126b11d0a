package com.mivolor.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * A bitmap sticker laid over the photo. It covers its whole parent but answers only touches on
 * its bitmap, so touches elsewhere reach the views below. In edit mode it draws a frame around
 * the bitmap and a delete handle on the frame's top-left corner.
 */
public class StickerView extends View {

	public interface OperationListener {
		/** The bitmap was touched. */
		void onEdit(StickerView stickerView);

		void onTop(StickerView stickerView);

		/** The bitmap was tapped without a drag. */
		void onClick(StickerView stickerView);

		/** The delete handle was tapped. */
		void onDeleteClick(StickerView stickerView);
	}

	private Bitmap mBitmap;
	private boolean isText;
	private boolean isInEdit;
	private boolean isPlaced;
	private OperationListener operationListener;

	private final Matrix matrix = new Matrix();
	private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float handleRadius;
	private final int touchSlop;

	private float downX, downY, lastX, lastY;
	private boolean isTracking, isDragging;

	public StickerView(Context context) {
		super(context);
		float density = getResources().getDisplayMetrics().density;
		handleRadius = 12 * density;
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(2 * density);
		framePaint.setColor(Color.WHITE);
		handlePaint.setColor(Color.RED);
	}

	public void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		isPlaced = false;
		placeIfSized();
		invalidate();
	}

	public void setIsText(boolean isText) {
		this.isText = isText;
	}

	public void setInEdit(boolean isInEdit) {
		this.isInEdit = isInEdit;
		invalidate();
	}

	public void setOperationListener(OperationListener operationListener) {
		this.operationListener = operationListener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		placeIfSized();
	}

	/** Centres the bitmap once the view has a size. */
	private void placeIfSized() {
		if (!isPlaced && mBitmap != null && getWidth() > 0 && getHeight() > 0) {
			matrix.setTranslate((getWidth() - mBitmap.getWidth()) / 2f,
					(getHeight() - mBitmap.getHeight()) / 2f);
			isPlaced = true;
		}
	}

	private RectF bitmapBounds() {
		RectF rect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
		matrix.mapRect(rect);
		return rect;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mBitmap == null) {
			return;
		}
		canvas.drawBitmap(mBitmap, matrix, null);
		if (isInEdit) {
			RectF rect = bitmapBounds();
			canvas.drawRect(rect, framePaint);
			canvas.drawCircle(rect.left, rect.top, handleRadius, handlePaint);
		}
	}

	private boolean onDeleteHandle(float x, float y) {
		RectF rect = bitmapBounds();
		return isInEdit && Math.hypot(x - rect.left, y - rect.top) <= handleRadius;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mBitmap == null) {
			return false;
		}
		float x = event.getX(), y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (onDeleteHandle(x, y)) {
				isTracking = false;
				if (operationListener != null) {
					operationListener.onDeleteClick(this);
				}
				return true;
			}
			if (!bitmapBounds().contains(x, y)) {
				return false;
			}
			downX = lastX = x;
			downY = lastY = y;
			isTracking = true;
			isDragging = false;
			if (operationListener != null) {
				operationListener.onEdit(this);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!isDragging && Math.hypot(x - downX, y - downY) > touchSlop) {
				isDragging = true;
			}
			if (isTracking && isDragging) {
				matrix.postTranslate(x - lastX, y - lastY);
				lastX = x;
				lastY = y;
				invalidate();
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (isTracking && !isDragging && operationListener != null) {
				operationListener.onClick(this);
			}
			return true;
		default:
			return true;
		}
	}
}
