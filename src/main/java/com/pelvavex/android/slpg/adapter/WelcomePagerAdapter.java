/*
 * Pages a fixed list of prepared ImageViews: each page is the list's view itself, added to the
 * pager when created and removed when destroyed.
 */
package com.pelvavex.android.slpg.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 引导页: one page a guide image.
 */
public class WelcomePagerAdapter extends PagerAdapter {

	private List<ImageView> lists;

	public WelcomePagerAdapter(List<ImageView> lists) {
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself, so identity is the match.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager) container).addView(lists.get(position), 0);
		return lists.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(lists.get(position));
	}
}
