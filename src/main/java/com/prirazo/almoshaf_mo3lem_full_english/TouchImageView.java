package com.prirazo.almoshaf_mo3lem_full_english;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * A page image that can be pinch-zoomed, up to four times, and dragged while zoomed. At normal size
 * it cannot scroll, so the ViewPager takes a horizontal swipe and turns the page.
 */
public class TouchImageView extends ImageView {

	private static final float MAX_SCALE = 4f;
	private ScaleGestureDetector scaleDetector;
	private float lastX, lastY;
	private int lastPointers;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.SimpleOnScaleGestureListener() {
					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float scale = Math.max(1f, Math.min(MAX_SCALE, getScaleX() * detector.getScaleFactor()));
						setScaleX(scale);
						setScaleY(scale);
						// Zooming out pulls the page back inside its bounds; at normal size it is centred
						moveBy(0, 0);
						return true;
					}
				});
	}

	/** The ViewPager asks this before it takes a drag: only a zoomed page keeps it. */
	@Override
	public boolean canScrollHorizontally(int direction) {
		return getScaleX() > 1f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// The first move after a finger lifts only takes the remaining finger's place, so the
		// page does not jump by the distance between the two fingers
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !scaleDetector.isInProgress()
				&& event.getPointerCount() == lastPointers) {
			moveBy(event.getRawX() - lastX, event.getRawY() - lastY);
		}
		lastX = event.getRawX();
		lastY = event.getRawY();
		lastPointers = event.getPointerCount();
		return true;
	}

	// Keeps the zoomed page over the whole view: it moves at most by the part that overflows
	private void moveBy(float dx, float dy) {
		float maxX = (getScaleX() - 1f) * getWidth() / 2;
		float maxY = (getScaleY() - 1f) * getHeight() / 2;
		setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() + dx)));
		setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() + dy)));
	}
}
