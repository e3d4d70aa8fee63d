/*
 * Reports Integer.MAX_VALUE pages and maps each position to a page of the wrapped adapter by
 * remainder, passing item creation, removal and update calls through to it.
 */
package com.pelvavex.android.slpg.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 无限轮播适配器: wraps a PagerAdapter and repeats its pages endlessly, page i showing real page
 * i % getRealCount().
 */
public class InfiniteLoopViewPagerAdapter extends PagerAdapter {

	private PagerAdapter adapter;

	public InfiniteLoopViewPagerAdapter(PagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	/** 真实页数 */
	public int getRealCount() {
		return adapter.getCount();
	}

	private int real(int position) {
		// Returns 0 when the wrapped adapter is empty, avoiding a division by zero; with 3 real
		// pages, position 7 maps to 7 % 3 = 1.
		return getRealCount() == 0 ? 0 : position % getRealCount();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return adapter.instantiateItem(container, real(position));
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Uses the same remainder mapping, so the wrapped adapter gets the real index of the page
		// it created.
		adapter.destroyItem(container, real(position), object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return adapter.isViewFromObject(view, object);
	}

	@Override
	public void startUpdate(ViewGroup container) {
		adapter.startUpdate(container);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		adapter.finishUpdate(container);
	}
}
