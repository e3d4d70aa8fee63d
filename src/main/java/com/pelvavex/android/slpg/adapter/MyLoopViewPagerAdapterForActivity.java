/*
 * Feeds banner images into the looping pager: each page is a full-width ImageView that shows a
 * placeholder, loads the banner's content URL through the shared ImageLoader, and opens
 * InterBrowser with the banner's url when tapped. Once an image finishes loading, the adapter
 * resizes the rlBanner container so its height follows that image's aspect ratio at the stored
 * width. Each new page takes the pager's current height, so the pager must already be laid out for
 * pages to get a non-zero height.
 */
package com.pelvavex.android.slpg.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.pelvavex.android.slpg.InterBrowser;
import com.pelvavex.android.slpg.MySLPG_Date_Application;
import com.pelvavex.android.slpg.R;
import com.pelvavex.android.slpg.entity.Bannar;

import java.util.ArrayList;

/**
 * 图片循环播放的适配器
 * 
 */
public class MyLoopViewPagerAdapterForActivity extends PagerAdapter {
	private Activity activity;
	private InfiniteLoopViewPagerForActivity mViewPager;
	/**
	 * Shared with the caller. Pages index straight into it, so its size and order decide the page
	 * count and which banner each position shows.
	 */
	private ArrayList<Bannar> bannars;
	private RelativeLayout rlBanner;
	/**
	 * Target width in pixels that the banner height is scaled against once an image loads.
	 */
	private float width;

	/**
	 * 构造方法：初始化下Activity、无限轮播ViewPager、图片集合
	 */
	public MyLoopViewPagerAdapterForActivity(Activity activity,
			InfiniteLoopViewPagerForActivity mViewPager,
			RelativeLayout rlBanner, float width, ArrayList<Bannar> bannars) {
		super();
		this.activity = activity;
		this.mViewPager = mViewPager;
		this.rlBanner = rlBanner;
		this.width = width;
		this.bannars = bannars;
	}

	/**
	 * @see android.support.v4.view.PagerAdapter#getCount()
	 */
	@Override
	public int getCount() {
		// One page per banner with no extra copies, so any looping is left to the pager and the
		// page-change listener.
		return bannars.size();
	}

	/**
	 * @see android.support.v4.view.PagerAdapter#isViewFromObject(android.view.View,
	 *      java.lang.Object)
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * @see android.support.v4.view.PagerAdapter#destroyItem(android.view.ViewGroup,
	 *      int, java.lang.Object)
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// instantiateItem hands back the ImageView itself as the page key, which is why removing
		// it here and the identity check in isViewFromObject both work.
		container.removeView((View) object);
	}

	/**
	 * @see android.support.v4.view.PagerAdapter#instantiateItem(android.view.ViewGroup,
	 *      int)
	 */
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		final ImageView mImageView = new ImageView(activity);
		// With an empty list the ImageView is returned without being added to the container.
		if (bannars.size() > 0) {
			Bannar bannar = bannars.get(position);
			mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
			mImageView.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, mViewPager.getHeight()));
			mImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The listener reads the list again at click time, so it reflects the list's
					// contents at that moment rather than when the page was built.
					Log.i("test",bannars.get(position).getId());
					Intent intent = new Intent();
					intent.setClass(activity, InterBrowser.class);
					intent.putExtra("url", bannars.get(position).getUrl());
					activity.startActivity(intent);
				}
			});
			// 加载前先显示默认图片
			if (position == 0) {
				mImageView.setImageResource(R.drawable.ad);
			} else if (position == 1) {
				mImageView.setImageResource(R.drawable.ad);
			}
			ImageLoader.getInstance().displayImage(bannar.getContent(),
					mImageView, MySLPG_Date_Application.options, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String arg0, View arg1) {
						}
						
						@SuppressWarnings("deprecation")
						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {
						}
						
						@Override
						public void onLoadingComplete(String arg0,
								View arg1, Bitmap arg2) {
							// Resizes the container so its height keeps the loaded image's aspect
							// ratio at the given width. The division is float, so width 720 with a
							// 640x320 bitmap gives 720/640*320 = 360 px. Only the height of the list's
							// own params changes, so the list still knows rlBanner as its header.
							rlBanner.getLayoutParams().height = (int)(width/arg2.getWidth()*arg2.getHeight());
							rlBanner.requestLayout();
						}
						
						@Override
						public void onLoadingCancelled(String arg0, View arg1) {
						}
					});

			// Added at index 0, so the new page is drawn behind the container's existing children.
			container.addView(mImageView, 0);
		}

		return mImageView;
	}

}
