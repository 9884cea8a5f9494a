// Stand-in for the Baidu map SDK's MapView (a map renderer). A plain view, usable from a layout, that
// keeps its centre, zoom and overlays and draws the overlays' markers on a blank ground. Child 0 shows
// the centre, child 1 holds the zoom buttons. A tap is handed to the overlays as a place.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
	private static final int MIN_ZOOM = 3;
	private static final int MAX_ZOOM = 19;

	private GeoPoint mCenter = new GeoPoint(0, 0);
	private int mZoom = 12;
	private List<ItemizedOverlay<?>> mOverlays = new ArrayList<ItemizedOverlay<?>>();
	private MapController mController = new MapController();
	private TextView mCenterText;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		setBackgroundColor(0xFFE8E4D8);
		mCenterText = new TextView(context);
		mCenterText.setTextColor(0xFF333333);
		addView(mCenterText, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.BOTTOM));
		LinearLayout zoom = new LinearLayout(context);
		zoom.addView(zoomButton(context, "+", 1));
		zoom.addView(zoomButton(context, "-", -1));
		addView(zoom, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.BOTTOM));
		showCenter();
	}

	private Button zoomButton(Context context, String text, final int step) {
		Button button = new Button(context);
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mController.setZoom(mZoom + step);
			}
		});
		return button;
	}

	public class MapController {

		public void setZoom(int zoom) {
			mZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
			showCenter();
			invalidate();
		}

		public void setCenter(GeoPoint center) {
			mCenter = center;
			showCenter();
			invalidate();
		}
	}

	public MapController getController() {
		return mController;
	}

	public List<ItemizedOverlay<?>> getOverlays() {
		return mOverlays;
	}

	public void refresh() {
		invalidate();
	}

	/**
	 * This and onResume have empty bodies here, unlike the SDK's MapView, whose lifecycle calls
	 * pause and resume its map rendering.
	 */
	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
		mOverlays.clear();
	}

	private void showCenter() {
		mCenterText.setText(String.format("%.6f, %.6f  (%d)", mCenter.getLatitudeE6() / 1E6,
				mCenter.getLongitudeE6() / 1E6, mZoom));
	}

	/** Screen pixels per degree: a 256-pixel world that doubles with each zoom level. */
	private double pixelsPerDegree() {
		return 256.0 * Math.pow(2, mZoom) / 360.0;
	}

	Point toPixels(GeoPoint p) {
		double ppd = pixelsPerDegree();
		return new Point((int) Math.round(getWidth() / 2.0
				+ (p.getLongitudeE6() - mCenter.getLongitudeE6()) / 1E6 * ppd),
				(int) Math.round(getHeight() / 2.0
				- (p.getLatitudeE6() - mCenter.getLatitudeE6()) / 1E6 * ppd));
	}

	private GeoPoint fromPixels(float x, float y) {
		double ppd = pixelsPerDegree();
		return new GeoPoint(
				(int) (mCenter.getLatitudeE6() - (y - getHeight() / 2.0) / ppd * 1E6),
				(int) (mCenter.getLongitudeE6() + (x - getWidth() / 2.0) / ppd * 1E6));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (ItemizedOverlay<?> overlay : mOverlays) {
			for (int i = 0; i < overlay.size(); i++) {
				Drawable marker = overlay.marker(i);
				if (marker != null) {
					marker.setBounds(overlay.bounds(i, this));
					marker.draw(canvas);
				}
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the finger lift is read, so a drag never pans the map as it does in the SDK. Every
		// lift, even one that ends a drag, is handed on as a tap at the lift point.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			GeoPoint point = fromPixels(event.getX(), event.getY());
			for (int i = mOverlays.size() - 1; i >= 0; i--) {
				if (mOverlays.get(i).onTap(point, this)) {
					break;
				}
			}
		}
		return true;
	}
}
