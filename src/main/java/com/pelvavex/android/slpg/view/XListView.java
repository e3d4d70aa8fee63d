/*
 * Adds a pull-down header that triggers a refresh and a footer that triggers loading more when
 * pulled up or tapped. onTouchEvent turns finger movement into header height or a footer pull
 * counter, and on release it either starts the action or collapses. startRefresh and startLoadMore
 * then call the IXListViewListener. mPullRefreshing and mPullLoading stay true until the owner
 * calls stopRefresh or stopLoadMore, and while set they block new pulls of the same kind.
 */
package com.pelvavex.android.slpg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvavex.android.slpg.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、上拉加载更多的ListView. The refresh header is always the list's first row (position 0)
 * and the load-more footer its last; both stay collapsed until their pull is enabled and made.
 */
public class XListView extends ListView {

	/** 拉动距离与显示高度之比 */
	private static final float OFFSET_RADIO = 1.8f;
	/** 上拉超过此距离（px）松开即加载更多 */
	private static final int PULL_LOAD_MORE_DELTA = 50;

	/**
	 * -1 means no reference point; a release resets it, and the next event then supplies a fresh
	 * one.
	 */
	private float mLastY = -1;
	private IXListViewListener mListViewListener;

	// header
	private LinearLayout mHeaderView;
	private View mHeaderContent;
	private View mHeaderArrow;
	private View mHeaderProgress;
	private TextView mHeaderHint;
	private TextView mHeaderTime;
	/**
	 * The resting height of the open header; the layout must give the header content a fixed pixel
	 * height for the thresholds below to work.
	 */
	private int mHeaderViewHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	// footer
	private LinearLayout mFooterView;
	private View mFooterContent;
	private View mFooterProgress;
	private TextView mFooterHint;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mIsFooterReady = false;
	/**
	 * Accumulated upward pull in pixels for the current gesture; it only picks the footer hint and
	 * whether release loads, and never resizes the footer.
	 */
	private int mFooterPull;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);
		mHeaderView = (LinearLayout) inflater.inflate(R.layout.xlistview_header, null);
		mHeaderContent = mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderArrow = mHeaderView.findViewById(R.id.xlistview_header_arrow);
		mHeaderProgress = mHeaderView.findViewById(R.id.xlistview_header_progressbar);
		mHeaderHint = (TextView) mHeaderView.findViewById(R.id.xlistview_header_hint_textview);
		mHeaderTime = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		// The layout's height is read before setHeaderHeight(0) overwrites it.
		mHeaderViewHeight = mHeaderContent.getLayoutParams().height;
		setHeaderHeight(0);
		addHeaderView(mHeaderView);

		mFooterView = (LinearLayout) inflater.inflate(R.layout.xlistview_footer, null);
		mFooterContent = mFooterView.findViewById(R.id.xlistview_footer_content);
		mFooterProgress = mFooterView.findViewById(R.id.xlistview_footer_progressbar);
		mFooterHint = (TextView) mFooterView.findViewById(R.id.xlistview_footer_hint_textview);
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mEnablePullLoad) {
					startLoadMore();
				}
			}
		});
		// The footer starts hidden and inactive until the owner enables loading.
		setPullLoadEnable(false);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部加载更多放在最后，只加一次
		if (!mIsFooterReady) {
			// The flag keeps repeated setAdapter calls from adding a second footer, and adding it
			// before super.setAdapter keeps it the last row.
			mIsFooterReady = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	/** 开启或关闭下拉刷新 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// A refresh that is already running is left visible; stopRefresh collapses it later.
		if (!enable && !mPullRefreshing) {
			setHeaderHeight(0);
		}
	}

	/** 开启或关闭加载更多：关闭时底部隐藏 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			mPullLoading = false;
			mFooterContent.setVisibility(View.VISIBLE);
			setFooterState(false);
		} else {
			mFooterContent.setVisibility(View.GONE);
		}
	}

	/** 收起底部（没有更多数据时） */
	public void resetFooterHeightHide() {
		mFooterPull = 0;
		mFooterContent.setVisibility(View.GONE);
	}

	/** 停止刷新，收起头部 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			// The finish time is stamped in the default locale's formatting, so the header shows
			// when the last refresh ended at the next pull.
			mHeaderTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			setHeaderHeight(0);
		}
	}

	/** 停止加载更多 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			setFooterState(false);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	private void setHeaderHeight(int height) {
		if (height < 0) {
			height = 0;
		}
		ViewGroup.LayoutParams lp = mHeaderContent.getLayoutParams();
		// Height is capped at twice the resting height; for a 60 px header, a pull can open it to
		// at most 120 px.
		lp.height = Math.min(height, mHeaderViewHeight * 2);
		mHeaderContent.setLayoutParams(lp);
		mHeaderContent.setVisibility(height == 0 ? View.GONE : View.VISIBLE);
		// While refreshing, the loading arrow, progress and hint set by startRefresh are left
		// untouched.
		if (!mPullRefreshing) {
			// 普通 / 松开刷新
			mHeaderArrow.setVisibility(View.VISIBLE);
			mHeaderProgress.setVisibility(View.INVISIBLE);
			// Passing the resting height while pulling switches the hint to "release to refresh".
			mHeaderHint.setText(height > mHeaderViewHeight ? R.string.xlistview_header_hint_ready
					: R.string.xlistview_header_hint_normal);
		}
	}

	private int getHeaderHeight() {
		return mHeaderContent.getVisibility() == View.GONE ? 0 : mHeaderContent.getLayoutParams().height;
	}

	private void setFooterState(boolean ready) {
		mFooterProgress.setVisibility(mPullLoading ? View.VISIBLE : View.GONE);
		mFooterHint.setVisibility(mPullLoading ? View.GONE : View.VISIBLE);
		mFooterHint.setText(ready ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
	}

	private void startRefresh() {
		// The flag is set before setHeaderHeight, so that call keeps the loading hint instead of
		// restoring the pull hint.
		mPullRefreshing = true;
		mHeaderArrow.setVisibility(View.INVISIBLE);
		mHeaderProgress.setVisibility(View.VISIBLE);
		mHeaderHint.setText(R.string.xlistview_header_hint_loading);
		setHeaderHeight(mHeaderViewHeight);
		if (mListViewListener != null) {
			mListViewListener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Repeated triggers, such as a footer tap during a load, call onLoadMore only once until
		// stopLoadMore.
		if (mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterState(false);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A gesture whose DOWN never reached this view starts its delta from its first MOVE.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header grows by deltaY / 1.8, so a 90 px drag down from closed opens it 50 px.
			// The branch also runs while the header is open, so pushing up shrinks it until
			// setHeaderHeight clamps at 0.
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (getHeaderHeight() > 0 || deltaY > 0)) {
				// 在顶部下拉：头部跟着手指变高
				setHeaderHeight((int) (getHeaderHeight() + deltaY / OFFSET_RADIO));
				// Pinning the list to row 0 keeps the growing header in view instead of letting
				// the list scroll.
				setSelection(0);
			} else if (mEnablePullLoad && !mPullLoading && getLastVisiblePosition() == getCount() - 1
					&& (mFooterPull > 0 || deltaY < 0)) {
				// 在底部上拉
				mFooterPull = Math.max(0, (int) (mFooterPull - deltaY / OFFSET_RADIO));
				// A 100 px upward move gives deltaY -100 and adds about 55, which passes the 50 px
				// threshold and shows the ready hint.
				setFooterState(mFooterPull > PULL_LOAD_MORE_DELTA);
			}
			break;
		// UP, CANCEL and every other action not handled above end the gesture here.
		default:
			// 松开
			mLastY = -1;
			if (getHeaderHeight() > 0 && !mPullRefreshing) {
				// Released past the resting height starts a refresh; a shorter pull collapses to
				// 0.
				if (mEnablePullRefresh && getHeaderHeight() > mHeaderViewHeight) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			if (mFooterPull > 0) {
				if (mEnablePullLoad && mFooterPull > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				// The counter is cleared whether or not loading started, so each gesture measures
				// from zero.
				mFooterPull = 0;
				if (!mPullLoading) {
					setFooterState(false);
				}
			}
			break;
		}
		// Passing the event on keeps normal scrolling and item clicks working alongside the pull
		// handling.
		return super.onTouchEvent(ev);
	}

	/** 下拉刷新与加载更多的回调 */
	public interface IXListViewListener {
		/**
		 * Runs on the touch thread; the listener must call stopRefresh when done, or every later
		 * pull-down is ignored.
		 */
		public void onRefresh();

		/**
		 * Likewise needs stopLoadMore, which is the only call besides setPullLoadEnable(true) that
		 * clears mPullLoading.
		 */
		public void onLoadMore();
	}
}
