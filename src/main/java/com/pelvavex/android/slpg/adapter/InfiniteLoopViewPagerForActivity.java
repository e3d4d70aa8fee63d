/*
 * A ViewPager that shifts each requested page when its adapter is an InfiniteLoopViewPagerAdapter.
 * The shift adds 100000 times that adapter's real count to the requested page, taken modulo the
 * adapter's count. Other adapters get no shift, only the modulo. Setting an adapter immediately
 * moves to the shifted position of page 0.
 */
package com.pelvavex.android.slpg.adapter;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pelvavex.android.slpg.BaseActivity;

public class InfiniteLoopViewPagerForActivity extends ViewPager{
	
	private BaseActivity activity;
	private Handler handler;
	public InfiniteLoopViewPagerForActivity(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}
	
	public InfiniteLoopViewPagerForActivity(Context context)
	{
		super(context);
	}
	
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);
		// setCurrentItem reads getAdapter().getCount(), so this call needs the adapter just set.
		setCurrentItem(0);
	}

	/**
	 * activity and handler are only stored; the adapter is then set through setAdapter, which also
	 * moves to page 0.
	 */
	public void setInfiniteAdapter(BaseActivity activity,Handler handler, PagerAdapter adapter) {
		this.activity=activity;
		this.handler=handler;
		setAdapter(adapter);
	}

	public void setCurrentItem(int item) {
		// Example: with a real count of 3 the offset is 300000, so item 4 becomes 300000 + (4 %
		// getCount()). An adapter count of 0 makes the modulo throw ArithmeticException.
		item = getOffsetAmount() + (item % getAdapter().getCount());
		System.out.println(item + "a");
		super.setCurrentItem(item);
	}

	private int getOffsetAmount() {
		if (getAdapter() instanceof InfiniteLoopViewPagerAdapter) {
			InfiniteLoopViewPagerAdapter infiniteAdapter = (InfiniteLoopViewPagerAdapter) getAdapter();
			System.out.println(100000 * infiniteAdapter.getRealCount() + "");
			return 100000 * infiniteAdapter.getRealCount();
		} else {
			return 0;
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}
	
	@Override
	public void setOffscreenPageLimit(int limit) {
		super.setOffscreenPageLimit(limit);
	}
}
