// Stand-in for the SlidingMenu library (a left menu and a right, secondary menu beside an activity's
// content). A small replacement written from the app's calls: attachToActivity moves the activity's
// content into this layout, and an open menu simply shows over the content, leaving the behind offset
// of the content in sight (no sliding, shadow or fade). A horizontal swipe opens and closes the menus
// in full-screen touch mode; a swipe that starts on an ignored view opens a menu only when the view's
// pages are at that end (setFirstPosition / setLastPosition). A touch on the content beside an open
// menu closes it.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int SLIDING_CONTENT = 1;

	private static final int CONTENT = 0;
	private static final int MENU = 1;
	private static final int SECONDARY = 2;

	private int mMode = LEFT;
	private int mTouchMode;
	private int mBehindOffset;
	private boolean mFirstPosition = true;
	private boolean mLastPosition = true;
	private View mMenu;
	private View mSecondaryMenu;
	private int mShowing = CONTENT;
	private List<View> mIgnoredViews = new ArrayList<View>();
	private OnOpenedListener mOpenedListener;
	private OnClosedListener mClosedListener;

	private int mTouchSlop;
	private float mDownX, mDownY;
	private boolean mDownIgnored;
	private boolean mGestureTaken;

	public interface OnOpenedListener {
		void onOpened();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	public SlidingMenu(Context context) {
		super(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/** Moves the activity's content views into this layout and puts it in their place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		int count = content.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			addView(child, i);
		}
		content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View menu) {
		mMenu = setMenuView(mMenu, menu, Gravity.LEFT, mShowing == MENU);
	}

	public void setSecondaryMenu(View menu) {
		mSecondaryMenu = setMenuView(mSecondaryMenu, menu, Gravity.RIGHT, mShowing == SECONDARY);
	}

	private View setMenuView(View old, View menu, int gravity, boolean showing) {
		if (old != null) {
			removeView(old);
		}
		// Clickable, so that touches on an open menu do not reach the content below it.
		menu.setClickable(true);
		menu.setVisibility(showing ? View.VISIBLE : View.GONE);
		addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, gravity));
		setBehindOffset(mBehindOffset);
		return menu;
	}

	/** The width of content left in sight beside an open menu. */
	public void setBehindOffset(int offset) {
		mBehindOffset = offset;
		if (mMenu != null) {
			((LayoutParams) mMenu.getLayoutParams()).rightMargin = offset;
			mMenu.requestLayout();
		}
		if (mSecondaryMenu != null) {
			((LayoutParams) mSecondaryMenu.getLayoutParams()).leftMargin = offset;
			mSecondaryMenu.requestLayout();
		}
	}

	public void setMode(int mode) {
		mMode = mode;
	}

	public void setTouchModeAbove(int touchMode) {
		mTouchMode = touchMode;
	}

	/** The stand-in draws no shadow and no fade: these settings are taken and not used. */
	public void setShadowWidth(int width) {
	}

	public void setShadowDrawable(int resId) {
	}

	public void setSecondaryShadowDrawable(int resId) {
	}

	public void setFadeDegree(float degree) {
	}

	/** Whether the pages of an ignored view are at their first page, so a right swipe may open the menu. */
	public void setFirstPosition(boolean first) {
		mFirstPosition = first;
	}

	/** Whether the pages of an ignored view are at their last page, so a left swipe may open the secondary menu. */
	public void setLastPosition(boolean last) {
		mLastPosition = last;
	}

	public void addIgnoredView(View v) {
		if (!mIgnoredViews.contains(v)) {
			mIgnoredViews.add(v);
		}
	}

	public void removeIgnoredView(View v) {
		mIgnoredViews.remove(v);
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		mOpenedListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		mClosedListener = listener;
	}

	/** True while either menu is open. */
	public boolean isMenuShowing() {
		return mShowing != CONTENT;
	}

	public boolean isSecondaryMenuShowing() {
		return mShowing == SECONDARY;
	}

	public void showMenu() {
		if (mMenu != null && mMode != RIGHT) {
			show(MENU);
		}
	}

	public void showSecondaryMenu() {
		if (mSecondaryMenu != null && mMode != LEFT) {
			show(SECONDARY);
		}
	}

	public void showContent() {
		show(CONTENT);
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	private void show(int which) {
		if (which == mShowing) {
			return;
		}
		mShowing = which;
		if (mMenu != null) {
			mMenu.setVisibility(which == MENU ? View.VISIBLE : View.GONE);
		}
		if (mSecondaryMenu != null) {
			mSecondaryMenu.setVisibility(which == SECONDARY ? View.VISIBLE : View.GONE);
		}
		if (which == CONTENT) {
			if (mClosedListener != null) {
				mClosedListener.onClosed();
			}
		} else if (mOpenedListener != null) {
			mOpenedListener.onOpened();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			mGestureTaken = false;
			View open = mShowing == MENU ? mMenu : mShowing == SECONDARY ? mSecondaryMenu : null;
			if (open != null && !isUnder(open, ev)) {
				mGestureTaken = true;
				showContent();
				return true;
			}
			mDownIgnored = false;
			for (View v : mIgnoredViews) {
				mDownIgnored |= isUnder(v, ev);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - mDownX;
			if (!mGestureTaken && Math.abs(dx) > mTouchSlop
					&& Math.abs(dx) > 2 * Math.abs(ev.getY() - mDownY) && swipe(dx > 0)) {
				mGestureTaken = true;
				// The views below lose the gesture that the menu took.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
			}
			break;
		}
		if (mGestureTaken) {
			return true;
		}
		// In full-screen touch mode the whole gesture is followed, even where no view below takes it.
		return super.dispatchTouchEvent(ev)
				|| ev.getAction() == MotionEvent.ACTION_DOWN && mTouchMode == TOUCHMODE_FULLSCREEN;
	}

	/** Opens or closes a menu for a swipe to the right (toRight) or to the left; false if it does nothing. */
	private boolean swipe(boolean toRight) {
		if (mTouchMode != TOUCHMODE_FULLSCREEN) {
			return false;
		}
		int before = mShowing;
		if (mShowing == MENU) {
			if (!toRight) {
				showContent();
			}
		} else if (mShowing == SECONDARY) {
			if (toRight) {
				showContent();
			}
		} else if (toRight) {
			if (!mDownIgnored || mFirstPosition) {
				showMenu();
			}
		} else if (!mDownIgnored || mLastPosition) {
			showSecondaryMenu();
		}
		return mShowing != before;
	}

	private static boolean isUnder(View v, MotionEvent ev) {
		Rect r = new Rect();
		return v.getGlobalVisibleRect(r) && r.contains((int) ev.getRawX(), (int) ev.getRawY());
	}
}
