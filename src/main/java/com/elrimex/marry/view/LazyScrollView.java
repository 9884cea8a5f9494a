/*
 * ScrollView that forwards every scroll change as onAutoScroll and, on finger release, classifies
 * the gesture as a tap, a rightward swipe or a scroll. The classification is posted to a Handler
 * that calls onClickImg, onLRScroll, or one of onBottom, onTop and onScroll. getView must be
 * called once the child exists, because it installs the touch listener and the handler.
 */
package com.elrimex.marry.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.elrimex.marry.common.DensityUtil;

public class LazyScrollView extends ScrollView {

	private static final String tag = "LazyScrollView";

	private OnScrollListener onScrollListener;

	public interface OnScrollListener {
		void onAutoScroll(int l, int t, int oldl, int oldt);

		void onScroll();

		void onBottom();

		void onTop();

		void onLRScroll();

		void onClickImg(int position);
	}

	private View view;

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (onScrollListener != null) {
			onScrollListener.onAutoScroll(l, t, oldl, oldt);
		}
	}

	private Handler handler;

	/**
	 * -1 means no image is selected. A non-tap gesture resets it to -1, and onClickImg fires only
	 * when it is not -1.
	 */
	private int position = -1;

	public LazyScrollView(Context context) {
		super(context);
		mTouchSlop = DensityUtil.dp2px(context, 7);
	}

	public LazyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = DensityUtil.dp2px(context, 7);
	}

	public LazyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTouchSlop = DensityUtil.dp2px(context, 7);
	}

	public void setPosition(int position) {
		this.position = position;
	}

	@Override
	public int computeVerticalScrollRange() {
		return super.computeVerticalScrollRange();
	}

	@Override
	public int computeVerticalScrollOffset() {
		return super.computeVerticalScrollOffset();
	}

	private int mTouchSlop;

	int oldx = 0;
	int oldy = 0;

	OnTouchListener onTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			// Raw screen coordinates keep the deltas unaffected by the view's own scrolling.
			int x = (int) event.getRawX();
			int y = (int) event.getRawY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				oldx = x;
				oldy = y;
				break;
			case MotionEvent.ACTION_UP:
				int dX = x - oldx;
				int dY = y - oldy;
				// Until getView has found a child, or while no listener is set, releases are
				// ignored.
				if (view == null || onScrollListener == null) {
					break;
				}
				// A tap means both deltas stay within mTouchSlop, which is 7dp converted to
				// pixels.
				if (Math.abs(dX) <= mTouchSlop
						&& Math.abs(dY) <= mTouchSlop) {
					handler.sendMessageDelayed(handler
							.obtainMessage(3),
							0);
				} else {
					position = -1;
					// Only a rightward move counts as a swipe: dX 150 with dY 30 sends message 2,
					// while dX -150 falls through to message 1.
					if (dX > 100 && Math.abs(dY) < 100) {
						handler.sendMessageDelayed(handler
								.obtainMessage(2),
								0);
					} else {
						// Message 1 is delayed 200 ms, so the scroll position it reads includes
						// any scrolling that continues after release.
						handler.sendMessageDelayed(handler
								.obtainMessage(1), 200);
					}
				}
				break;
			}
			// Returning false leaves the event to ScrollView, so normal scrolling still works.
			return false;
		}
	};

	private void init() {
		this.setOnTouchListener(onTouchListener);
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 1:
					// With a 2000 px child and an 800 px view, scrollY 1180 gives 1980 ≤ 1980,
					// which counts as the bottom.
					if (view.getMeasuredHeight() - 20 <= getScrollY() + getHeight()) {
						if (onScrollListener != null) {
							onScrollListener.onBottom();
						}
					} else if (getScrollY() == 0) {
						if (onScrollListener != null) {
							onScrollListener.onTop();
						}
					} else {
						if (onScrollListener != null) {
							onScrollListener.onScroll();
						}
					}
					break;
				case 2:
					if (onScrollListener != null) {
						onScrollListener.onLRScroll();
					}
					break;
				case 3:
					if (onScrollListener != null && position != -1) {
						onScrollListener.onClickImg(position);
					}
					break;
				}
			}
		};
	}

	/**
	 * Each call builds a new handler and re-installs the touch listener.
	 */
	public void getView() {
		view = getChildAt(0);
		if (view != null) {
			init();
		}
	}

	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}

}
