// Stand-in for the Baidu map SDK's ItemizedOverlay: a set of markers that MapView draws and hands taps to.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<Item extends OverlayItem> {
	private Drawable mDefaultMarker;
	private List<Item> mItems = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		mDefaultMarker = defaultMarker;
	}

	public void addItem(Item item) {
		mItems.add(item);
	}

	public int size() {
		return mItems.size();
	}

	public Item getItem(int index) {
		return mItems.get(index);
	}

	/** Called with the index of the marker a tap hit. */
	protected boolean onTap(int index) {
		return false;
	}

	/** Finds the topmost marker under the tapped place and hands its index to onTap(int). */
	public boolean onTap(GeoPoint point, MapView mapView) {
		Point tap = mapView.toPixels(point);
		for (int i = mItems.size() - 1; i >= 0; i--) {
			if (bounds(i, mapView).contains(tap.x, tap.y)) {
				return onTap(i);
			}
		}
		return false;
	}

	/** The marker of item i, its bottom centre on the item's place. */
	Rect bounds(int i, MapView mapView) {
		Drawable marker = marker(i);
		Point p = mapView.toPixels(mItems.get(i).getPoint());
		int w = marker == null ? 0 : marker.getIntrinsicWidth();
		int h = marker == null ? 0 : marker.getIntrinsicHeight();
		return new Rect(p.x - w / 2, p.y - h, p.x + w - w / 2, p.y);
	}

	Drawable marker(int i) {
		Drawable marker = mItems.get(i).getMarker();
		return marker != null ? marker : mDefaultMarker;
	}
}
