/*
 * Turns drags on the wrapped list into pull gestures. onInterceptTouchEvent decides from the
 * list's scroll position whether a drag is a pull and records its direction in mPullState;
 * onTouchEvent then moves the header's top margin on each move and, on release, either starts a
 * refresh and calls its listener or snaps back. New pulls wait until onHeaderRefreshComplete or
 * onFooterRefreshComplete resets the state.
 */
package com.elrimex.marry.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Wraps a list (ListView or GridView, a direct child in the layout) with a header pulled down to
 * refresh and a footer pulled up to load more. The header sits above the list with a negative top
 * margin; moving that margin slides header, list and footer together.
 */
public class PullToRefreshView extends LinearLayout {

	/**
	 * States of mHeaderState and mFooterState: a pull short of the threshold, a pull past it, and
	 * a refresh that runs until its complete call.
	 */
	private static final int PULL_TO_REFRESH = 2;
	private static final int RELEASE_TO_REFRESH = 3;
	private static final int REFRESHING = 4;
	private static final int PULL_UP_STATE = 0;
	private static final int PULL_DOWN_STATE = 1;

	private RefreshViewInfo mHeaderInfo;
	private RefreshViewInfo mFooterInfo;
	private View mHeaderView;
	private View mFooterView;
	private ImageView mHeaderImageView;
	private ImageView mFooterImageView;
	private TextView mHeaderTextView;
	private TextView mFooterTextView;
	private ProgressBar mHeaderProgressBar;
	private ProgressBar mFooterProgressBar;
	/**
	 * Measured once in init; the thresholds and resting margins are all derived from these two
	 * heights.
	 */
	private int mHeaderViewHeight;
	private int mFooterViewHeight;
	private AdapterView<?> mAdapterView;

	/**
	 * Raw screen Y of the last event handled: set on a down, then moved forward on each move in
	 * onTouchEvent so each step passes only its increment.
	 */
	private int mLastMotionY;
	private int mTouchSlop;
	private int mPullState;
	private int mHeaderState = PULL_TO_REFRESH;
	private int mFooterState = PULL_TO_REFRESH;
	private boolean mHeadExist = true;
	/** Shown under the pull message once a refresh has completed, e.g. "更新于:...". */
	private CharSequence mLastUpdated;

	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context) {
		super(context);
		init();
	}

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

		// The header goes in at index 0 with a top margin of minus its height, so it lies just
		// above the visible area and the list starts at the top.
		mHeaderInfo = new RefreshHeaderViewInfo(getContext());
		mHeaderView = createView(mHeaderInfo);
		mHeaderImageView = (ImageView) mHeaderView.findViewById(mHeaderInfo.drawableResId);
		mHeaderTextView = (TextView) mHeaderView.findViewById(mHeaderInfo.messageResId);
		mHeaderProgressBar = (ProgressBar) mHeaderView.findViewById(mHeaderInfo.progressResId);
		mHeaderTextView.setText(mHeaderInfo.pullMessage);
		mHeaderViewHeight = mHeaderView.getMeasuredHeight();
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderViewHeight);
		params.topMargin = -mHeaderViewHeight;
		addView(mHeaderView, 0, params);

		mFooterInfo = new RefreshFooterViewInfo(getContext());
		mFooterView = createView(mFooterInfo);
		mFooterImageView = (ImageView) mFooterView.findViewById(mFooterInfo.drawableResId);
		mFooterTextView = (TextView) mFooterView.findViewById(mFooterInfo.messageResId);
		mFooterProgressBar = (ProgressBar) mFooterView.findViewById(mFooterInfo.progressResId);
		mFooterTextView.setText(mFooterInfo.pullMessage);
		mFooterViewHeight = mFooterView.getMeasuredHeight();
	}

	private View createView(RefreshViewInfo info) {
		// Inflated against this layout to get its layout params, but not attached; init and
		// onFinishInflate add it with params of their own.
		View view = LayoutInflater.from(getContext()).inflate(info.layoutResId, this, false);
		view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return view;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// If several AdapterView children exist, the last one found wins; with none, mAdapterView
		// stays null and isRefreshViewScroll never reports a pull.
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof AdapterView) {
				mAdapterView = (AdapterView<?>) getChildAt(i);
			}
		}
		// The footer comes after the list, below the visible area until pulled up.
		addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterViewHeight));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// While not yet intercepting, a move's delta is measured from the down point, so the slop
		// check compares the whole drag so far.
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_MOVE:
			// Returning true takes the rest of the gesture from the list; the following events go
			// to onTouchEvent.
			if (isRefreshViewScroll(y - mLastMotionY)) {
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * Whether a move of deltaY is a pull: down with the list at its top, or up with its last row
	 * in full view.
	 */
	private boolean isRefreshViewScroll(int deltaY) {
		// No new pull while either side is refreshing, and moves smaller than the system touch
		// slop stay with the list.
		if (mHeaderState == REFRESHING || mFooterState == REFRESHING
				|| mAdapterView == null || Math.abs(deltaY) < mTouchSlop) {
			return false;
		}
		if (deltaY > 0) {
			View first = mAdapterView.getChildAt(0);
			// An empty list counts as being at its top; otherwise the first row must be position 0
			// and not scrolled above the top padding.
			if (mHeadExist && (first == null || (mAdapterView.getFirstVisiblePosition() == 0
					&& first.getTop() >= mAdapterView.getPaddingTop()))) {
				mPullState = PULL_DOWN_STATE;
				return true;
			}
		} else {
			View last = mAdapterView.getChildAt(mAdapterView.getChildCount() - 1);
			// A pull up needs at least one row, the last adapter row visible and its bottom inside
			// the bottom padding, so an empty list never pulls up.
			if (last != null && mAdapterView.getLastVisiblePosition() == mAdapterView.getCount() - 1
					&& last.getBottom() <= mAdapterView.getHeight() - mAdapterView.getPaddingBottom()) {
				mPullState = PULL_UP_STATE;
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			return false;
		case MotionEvent.ACTION_MOVE:
			if (mPullState == PULL_DOWN_STATE) {
				headerPrepareToRefresh(y - mLastMotionY);
			} else {
				footerPrepareToRefresh(y - mLastMotionY);
			}
			mLastMotionY = y;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// On release, the header margin alone says how far the pull got: 0 or more means the
			// header is fully shown, and a margin at or below minus both heights means the footer
			// is fully shown.
			int topMargin = getHeaderTopMargin();
			if (mPullState == PULL_DOWN_STATE) {
				if (topMargin >= 0) {
					headerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			} else {
				if (Math.abs(topMargin) >= mHeaderViewHeight + mFooterViewHeight) {
					footerRefreshing();
				} else {
					setHeaderTopMargin(-mHeaderViewHeight);
				}
			}
			break;
		}
		return true;
	}

	private void headerPrepareToRefresh(int deltaY) {
		int topMargin = changingHeaderViewTopMargin(deltaY);
		// The state field keeps text and arrow from being reset on every move; they change only
		// when the margin crosses 0.
		if (topMargin >= 0 && mHeaderState != RELEASE_TO_REFRESH) {
			mHeaderTextView.setText(mHeaderInfo.releaseMessage);
			mHeaderImageView.setRotation(180);
			mHeaderState = RELEASE_TO_REFRESH;
		} else if (topMargin < 0 && mHeaderState != PULL_TO_REFRESH) {
			showHeaderPull();
		}
	}

	private void footerPrepareToRefresh(int deltaY) {
		int topMargin = changingHeaderViewTopMargin(deltaY);
		// Example with a 60-pixel header and a 50-pixel footer: the footer is ready once the
		// margin reaches -110, that is, 50 past the header's resting -60.
		if (Math.abs(topMargin) >= mHeaderViewHeight + mFooterViewHeight
				&& mFooterState != RELEASE_TO_REFRESH) {
			mFooterTextView.setText(mFooterInfo.releaseMessage);
			mFooterImageView.setRotation(180);
			mFooterState = RELEASE_TO_REFRESH;
		} else if (Math.abs(topMargin) < mHeaderViewHeight + mFooterViewHeight
				&& mFooterState != PULL_TO_REFRESH) {
			showFooterPull();
		}
	}

	/**
	 * Moves the header by a third of the finger's move, never past its hidden place in the
	 * direction opposite to the pull.
	 */
	private int changingHeaderViewTopMargin(int deltaY) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		// Example: from -60, a finger move of 100 pixels down adds 30, giving -30; another 200
		// adds 60, giving 30, past 0, so a release would refresh.
		int topMargin = params.topMargin + Math.round(deltaY * 0.3f);
		// A pull down cannot take the margin below minus the header height and a pull up cannot
		// take it above that, so reversing a drag stops at the resting place.
		if (mPullState == PULL_DOWN_STATE) {
			topMargin = Math.max(topMargin, -mHeaderViewHeight);
		} else {
			topMargin = Math.min(topMargin, -mHeaderViewHeight);
		}
		setHeaderTopMargin(topMargin);
		return topMargin;
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		mHeaderView.setLayoutParams(params);
	}

	private void showHeaderPull() {
		mHeaderImageView.setVisibility(View.VISIBLE);
		mHeaderImageView.setRotation(0);
		mHeaderProgressBar.setVisibility(View.GONE);
		mHeaderTextView.setText(mLastUpdated == null ? mHeaderInfo.pullMessage
				: mHeaderInfo.pullMessage + "\n" + mLastUpdated);
		mHeaderState = PULL_TO_REFRESH;
	}

	private void showFooterPull() {
		mFooterImageView.setVisibility(View.VISIBLE);
		mFooterImageView.setRotation(0);
		mFooterProgressBar.setVisibility(View.GONE);
		mFooterTextView.setText(mFooterInfo.pullMessage);
		mFooterState = PULL_TO_REFRESH;
	}

	private void headerRefreshing() {
		mHeaderState = REFRESHING;
		// Margin 0 keeps the whole header in view while the refresh runs; REFRESHING blocks new
		// pulls until showHeaderPull resets the state.
		setHeaderTopMargin(0);
		mHeaderImageView.setVisibility(View.GONE);
		mHeaderProgressBar.setVisibility(View.VISIBLE);
		mHeaderTextView.setText(mHeaderInfo.loadingMessage);
		if (mOnHeaderRefreshListener != null) {
			mOnHeaderRefreshListener.onHeaderRefresh(this);
		}
	}

	private void footerRefreshing() {
		mFooterState = REFRESHING;
		// Shifts everything up by both heights so the footer sits fully in view while more rows
		// load.
		setHeaderTopMargin(-(mHeaderViewHeight + mFooterViewHeight));
		mFooterImageView.setVisibility(View.GONE);
		mFooterProgressBar.setVisibility(View.VISIBLE);
		mFooterTextView.setText(mFooterInfo.loadingMessage);
		if (mOnFooterRefreshListener != null) {
			mOnFooterRefreshListener.onFooterRefresh(this);
		}
	}

	/**
	 * Shows the header refreshing and calls the header listener, as a pull down does: this is how
	 * a screen makes its first load.
	 */
	public void showheaderRefreshing() {
		headerRefreshing();
	}

	/**
	 * Hides the header again; lastUpdated is shown under the pull message from now on.
	 */
	public void onHeaderRefreshComplete(CharSequence lastUpdated) {
		mLastUpdated = lastUpdated;
		setHeaderTopMargin(-mHeaderViewHeight);
		showHeaderPull();
	}

	public void onFooterRefreshComplete() {
		// Puts the header back at minus its height, which drops the footer below the list again,
		// and resets mFooterState so pulls can start again.
		setHeaderTopMargin(-mHeaderViewHeight);
		showFooterPull();
	}

	/**
	 * Scrolls the list to the given row, e.g. its end (the row count) after more rows were loaded.
	 */
	public void setPosition(ListView list, int position) {
		// Clamped to the last row: with 20 rows, position 20 selects row 19; with an empty list
		// the value passed is -1.
		list.setSelection(Math.min(position, list.getCount() - 1));
	}

	/**
	 * false turns the pull-down header off.
	 */
	public void setHeadExist(boolean headExist) {
		mHeadExist = headExist;
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
