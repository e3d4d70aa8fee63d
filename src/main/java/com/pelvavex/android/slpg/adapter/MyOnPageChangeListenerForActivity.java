/*
 * Keeps the dot row under the looping pager in step with the selected page and, after a drag,
 * moves the pager between its first pages. onPageScrollStateChanged records drag and settle states
 * in lastState and checks it when scrolling goes idle. onPageSelected maps the page to a dot and
 * moves the enabled state from the old dot to the new one.
 */
package com.pelvavex.android.slpg.adapter;

import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

/**
 * 图片轮播改变监听事件
 * 
 */
public class MyOnPageChangeListenerForActivity implements ViewPager.OnPageChangeListener {
	/**
	 * These values match ViewPager's own scroll-state constants 0, 1 and 2, so the switch and the
	 * check below can use either set.
	 */
	public static final int SCROLL_STATE_IDLE = 0;// 空闲状态
	public static final int SCROLL_STATE_DRAGGING = 1;// 拖拽状态
	public static final int SCROLL_STATE_SETTLING = 2;// 惯性状态

	private InfiniteLoopViewPagerForActivity mViewPager;
	private LinearLayout ll_points;
	// 记录上一次选中的位置
	private int previousPosition;
	
	// 记录上次滑动的状态
	private int lastState;

	/**
	 * 构造方法：初始化下ViewPager、点
	 */
	public MyOnPageChangeListenerForActivity(int lastState,
			InfiniteLoopViewPagerForActivity mViewPager,
			LinearLayout ll_points, int previousPosition) {
		super();
		this.lastState = lastState;
		this.mViewPager = mViewPager;
		this.ll_points = ll_points;
		this.previousPosition = previousPosition;
	}

	/**
	 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrollStateChanged(int)
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		// 当滑动状态改变时调用
		switch (state) {
		
		case SCROLL_STATE_DRAGGING:
			// 开始滑动
			lastState = state;
			break;
		case SCROLL_STATE_SETTLING:
			// 惯性滑动
			lastState = state;
			break;

		case SCROLL_STATE_IDLE:
			// 空闲状态
			/**
			 * 拖拽结束后，当前在第1张时跳到第0张，在第0张时跳到第2张
			 */
			if(lastState == ViewPager.SCROLL_STATE_DRAGGING){
				if (mViewPager.getCurrentItem() == 1) {
					mViewPager.setCurrentItem(0);
				} else if (mViewPager.getCurrentItem() == 0) {
					mViewPager.setCurrentItem(2);
				}
			}

			break;

		default:
			break;
		}

	}

	/**
	 * 当页面滑动的时候调用该方法
	 * 
	 * @param -选择的页面0-(n)
	 * @param -滑动比率
	 * @param -滑动的像素
	 */

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// 当前页面对应的点的位置
		int currentPosition = position % ll_points.getChildCount();
		/**
		 * 只有一个点的情况 position%1 都是0
		 */
		if (ll_points.getChildCount() <= 1) {
			currentPosition = 0;
		}
		// previousPosition starts from the constructor argument and must be a valid child index of
		// ll_points.
		ll_points.getChildAt(previousPosition).setEnabled(false);
		ll_points.getChildAt(currentPosition).setEnabled(true);

		// 更新previousPosition的值
		previousPosition = currentPosition;

	}

}
