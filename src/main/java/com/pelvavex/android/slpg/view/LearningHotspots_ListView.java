/*
 * Adds a pull-to-refresh header and bottom-scroll notifications to a ListView. The header is
 * inflated and measured once, then hidden above the list by a negative top padding equal to its
 * height. Touch events drive a four-state machine (DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH,
 * REFRESHING). Finger travel divided by RATIO moves the header down, and changeHeadViewOfState
 * redraws the header for each state. Releasing past the header height enters REFRESHING and calls
 * the refresh listener, and the caller must then call onRefreshComplete to hide the header again.
 * onScroll records the first visible index, which gates pulling to when the list is at the top,
 * and it reports changes of the last visible position to the bottom listener.
 */
package com.pelvavex.android.slpg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvavex.android.slpg.R;

import java.util.Date;

public class LearningHotspots_ListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Finger travel is divided by this before moving the header, so a 200px drag reveals 100px of
	 * header.
	 */
	private static final int RATIO = 2;
	// state
	private final static int PULL_TO_REFRESH = 0;
	private final static int RELEASE_TO_REFRESH = 1;
	private final static int REFRESHING = 2;
	private final static int DONE = 3;
	/**
	 * Set by onScroll; a pull gesture is only recorded while this is 0, meaning the list is at its
	 * top.
	 */
	private int firstVisibleIndex;
	/**
	 * True once startY has been captured for the current gesture; cleared on ACTION_UP so the next
	 * gesture records a new start.
	 */
	private boolean isRecord;
	/**
	 * Set on entering RELEASE_TO_REFRESH so that falling back to PULL_TO_REFRESH plays the arrow's
	 * rotate-back animation once; cleared after that animation or on ACTION_UP.
	 */
	private boolean isBack;

	private int state;
	private TextView title;
	private TextView last_update;
	private Animation animation;
	private Animation reverseAnimation;
	private LayoutInflater mInflater;

	private ImageView arrow;
	private ProgressBar progressbar;

	private float startY;
	private View headView;
	private int headContentWidth;
	/**
	 * Measured header height, used both as the hidden offset and as the scaled drag distance
	 * needed to reach RELEASE_TO_REFRESH.
	 */
	private int headContentHeight;

	// callback
	private OnRefreshListener refreshListener;
	private OnBottomRefreshListener bottomRefreshListener;

	// 是否可用
	private boolean refreshable;
	/**
	 * True from entering REFRESHING until onRefreshComplete, exposed through getIsRefreshing.
	 */
	private boolean isRefreshing = false;// 是否刷新中

	private GestureDetector mGestureDetector;

	public LearningHotspots_ListView(Context context) {
		super(context);
		init(context);
		mGestureDetector = new GestureDetector(new YScrollDetector());
	}

	public LearningHotspots_ListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		mGestureDetector = new GestureDetector(new YScrollDetector());
	}

	private void init(Context context) {
		mInflater = LayoutInflater.from(context);
		headView = mInflater.inflate(R.layout.header_refresh, null);
		// header_refresh
		arrow = (ImageView) headView.findViewById(R.id.arrow);
		progressbar = (ProgressBar) headView.findViewById(R.id.progressbar);
		title = (TextView) headView.findViewById(R.id.title);
		last_update = (TextView) headView.findViewById(R.id.last_update);

		arrow.setMinimumWidth(70);
		arrow.setMinimumHeight(50);
		// The header is not attached yet, so it is measured by hand; without this
		// getMeasuredHeight would be 0 and the header would not be hidden.
		measureView(headView);
		headContentWidth = headView.getMeasuredWidth();
		headContentHeight = headView.getMeasuredHeight();
		// A top padding of minus its own height pushes the header content fully out of view.
		headView.setPadding(0, -1 * headContentHeight, 0, 0);
		headView.invalidate();

		addHeaderView(headView);
		setOnScrollListener(this);

		// 动画
		animation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		animation.setFillAfter(true);
		animation.setDuration(250);
		animation.setInterpolator(new LinearInterpolator());

		reverseAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		reverseAnimation.setFillAfter(true);
		reverseAnimation.setDuration(250);
		reverseAnimation.setInterpolator(new LinearInterpolator());

		state = DONE;
		// Pulling still works visually, but onRefresh calls nothing until setOnRefreshListener
		// turns this on.
		refreshable = false;
	}

	/**
	 * 获取View的幅宽和高度
	 * 
	 * @param child
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// A parent spec of 0 is UNSPECIFIED mode with size 0, so the width is measured without a
		// parent bound.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		// A fixed positive height is measured exactly; wrap or fill heights use UNSPECIFIED so the
		// header takes its natural content height.
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		child.measure(childWidthSpec, childHeightSpec);
	}

	/**
	 * 设置Listener
	 * 
	 * @param refreshListener
	 */
	public void setOnRefreshListener(OnRefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		// Registering a listener is the only place refreshing is enabled.
		refreshable = true;
	}

	/**
	 * 设置上拉时的回调
	 * 
	 * @param bottomRefreshListener
	 */
	public void setOnBottomRefreshListener(OnBottomRefreshListener bottomRefreshListener) {
		this.bottomRefreshListener = bottomRefreshListener;
	}

	/**
	 * 下拉接口
	 */
	public interface OnRefreshListener {
		public void onRefresh();
	}

	/**
	 * 上拉刷新接口
	 */
	public interface OnBottomRefreshListener {
		public void onBottomRefresh(int firstVisibleIndex, int visibleItemCount, int totalItemCount,int lastVisiblePosition);
	}

	/**
	 * 调用完成后，界面改变，重新给下拉赋默认值
	 */
	public void onRefreshComplete() {
		// 结束顶部刷新
		state = DONE;
		// DONE restores the negative padding, so the header slides back out of view.
		changeHeadViewOfState();
		last_update.setText("最新更新：" + new Date().toLocaleString());
		isRefreshing = false;
	}

	/**
	 * 设置adapter
	 * 
	 * @param adapter
	 */
	public void setAdapter(ListAdapter adapter) {
		last_update.setText("最新更新： " + new Date().toLocaleString());
		super.setAdapter(adapter);
	}

	int lastPos;

	/**
	 * 滚动时调用，记录第一个可见项，最后可见项变化时通知上拉回调
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		firstVisibleIndex = firstVisibleItem;
		// lastPos starts at 0, so the listener fires only when the last visible position moves,
		// e.g. from 9 to 10, not on every scroll frame.
		if (bottomRefreshListener != null && lastPos != getLastVisiblePosition()) {
			bottomRefreshListener.onBottomRefresh(firstVisibleItem, visibleItemCount, totalItemCount,getLastVisiblePosition());
		}
		lastPos = getLastVisiblePosition();
	}


	/**
	 * 滚动状态改变时调用
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		
	}

	/**
	 * 触屏事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The start point is only taken when the gesture begins with the list at its top.
			if (firstVisibleIndex == 0 && !isRecord) {
				startY = event.getY();
				isRecord = true;
			}
			break;

		case MotionEvent.ACTION_UP:
			isBack = false;
			isRecord = false;
			// A release short of the threshold just hides the header; a release past it starts the
			// refresh. A drag during REFRESHING changes nothing.
			if (state != REFRESHING) {
				if (state == PULL_TO_REFRESH) {
					state = DONE;
					changeHeadViewOfState();
				}
				if (state == RELEASE_TO_REFRESH) {
					state = REFRESHING;
					changeHeadViewOfState();
					onRefresh();
				}
			}
			break;
		case MotionEvent.ACTION_MOVE:
			float tempY = event.getY();
			// Also captures the start mid-gesture, when a drag that began lower down scrolls the
			// list back to its top.
			if (firstVisibleIndex == 0 && !isRecord) {
				startY = event.getY();
				isRecord = true;
			}
			if (isRecord && state != REFRESHING) {
				if (state == PULL_TO_REFRESH) {
					// Keeps the list pinned to its first row while the header is being pulled.
					setSelection(0);
					// With headContentHeight 100, a drag of 200px gives 200/2 = 100 ≥ 100, so the
					// state becomes RELEASE_TO_REFRESH.
					if ((tempY - startY) / RATIO >= headContentHeight) {
						state = RELEASE_TO_REFRESH;
						isBack = true;
						changeHeadViewOfState();
					}
					if ((tempY - startY) / RATIO < 0) {
						state = DONE;
						changeHeadViewOfState();
					}
				}
				if (state == RELEASE_TO_REFRESH) {
					setSelection(0);
					// Moving back under the threshold while still below the start returns to
					// PULL_TO_REFRESH, and isBack makes the arrow rotate back.
					if ((tempY - startY) / RATIO < headContentHeight && tempY - startY > 0) {
						state = PULL_TO_REFRESH;
						changeHeadViewOfState();
					}
					if ((tempY - startY) / RATIO <= 0) {
						state = DONE;
						changeHeadViewOfState();
					}
				}
				// Any downward movement from the start point begins a pull.
				if (state == DONE) {
					if ((tempY - startY) / RATIO > 0) {
						state = PULL_TO_REFRESH;
						changeHeadViewOfState();
					}
				}
				if (state == PULL_TO_REFRESH || state == RELEASE_TO_REFRESH) {
					// Padding is drag/2 minus the height: a 120px drag with height 100 gives -40,
					// showing 60px of header; a 300px drag gives 50px of space above it.
					headView.setPadding(0, (int) ((tempY - startY) / RATIO - headContentHeight), 0, 0);
				}
			}
			break;
		}
		// The event is always passed on so the list keeps its normal scrolling and clicks.
		return super.onTouchEvent(event);
	}

	/**
	 * 刷新回调
	 */
	private void onRefresh() {
		if (refreshable) {
			if (refreshListener != null) {
				refreshListener.onRefresh();
			}
		}
	}

	/**
	 * 改变控件状态
	 */
	private void changeHeadViewOfState() {
		switch (state) {
		case PULL_TO_REFRESH:
			arrow.setVisibility(View.VISIBLE);
			progressbar.setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			last_update.setVisibility(View.VISIBLE);
			title.setText("下拉刷新");
			arrow.clearAnimation();
			// The rotate-back animation plays only when coming down from RELEASE_TO_REFRESH; a
			// fresh pull from DONE shows the arrow unrotated.
			if (isBack) {
				arrow.startAnimation(animation);
				isBack = false;
			}
			break;

		case RELEASE_TO_REFRESH:
			arrow.setVisibility(View.VISIBLE);
			progressbar.setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			last_update.setVisibility(View.VISIBLE);
			title.setText("松开刷新");
			arrow.clearAnimation();
			arrow.startAnimation(reverseAnimation);
			break;

		case REFRESHING:
			arrow.setVisibility(View.GONE);
			progressbar.setVisibility(View.VISIBLE);
			title.setVisibility(View.VISIBLE);
			last_update.setVisibility(View.VISIBLE);
			title.setText("加载中...");
			arrow.clearAnimation();
			// Zero padding shows the whole header while the refresh is running.
			headView.setPadding(0, 0, 0, 0);

			isRefreshing = true;
			break;
		case DONE:
			arrow.setVisibility(View.VISIBLE);
			progressbar.setVisibility(View.GONE);
			title.setVisibility(View.VISIBLE);
			last_update.setVisibility(View.VISIBLE);
			title.setText("下拉刷新");
			arrow.clearAnimation();
			headView.setPadding(0, -1 * headContentHeight, 0, 0);
			break;
		}
	}

	public boolean getIsRefreshing() {
		return isRefreshing;
	}

	/**
	 * listview中下拉事件冲突解决
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepts only when ListView itself would intercept and the gesture detector reports a
		// mostly vertical scroll.
		return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
	}

	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			// distanceY 10 against distanceX 4 counts as vertical; ties also count as vertical.
			return Math.abs(distanceY) >= Math.abs(distanceX);
		}
	}
}
