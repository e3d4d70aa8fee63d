/*
 * Supplies list rows for Ucategory items. Each row shows the title in 《》 brackets and the add time
 * as a yyyy-MM-dd date. Rows are inflated once, and their two text views are cached in a
 * ViewHolder stored as the view's tag for reuse.
 */
package com.pelvavex.android.slpg.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvavex.android.slpg.R;
import com.pelvavex.android.slpg.entity.Ucategory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class BulletinAdapter extends BaseAdapter {
	/**
	 * 列表项LayoutInflater
	 */
	private LayoutInflater inflater;
	private ArrayList<Ucategory> xxrd_list;
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	public BulletinAdapter(Context context, ArrayList<Ucategory> exams) {
		inflater = LayoutInflater.from(context);
		setExams(exams);
	}

	public void setExams(ArrayList<Ucategory> exams) {
		// Keeps the caller's list rather than a copy. A null list becomes an empty one, so
		// getCount returns 0 instead of throwing.
		if (exams != null) {
			xxrd_list = exams;
		} else {
			xxrd_list = new ArrayList<Ucategory>();
		}
	}

	public int getCount() {
		return xxrd_list.size();
	}

	public Ucategory getItem(int position) {
		return xxrd_list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to recycle; otherwise the holder saved by
		// setTag is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_bullerin, null);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.hotstudy_list_item_title);
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.hotstudy_list_item_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Ucategory exam = getItem(position);
		holder.tvTitle.setText("《" + exam.getC_title() + "》");
		// An empty or null add time leaves the date blank, which also clears text left over from a
		// recycled row.
		if (!TextUtils.isEmpty(exam.getAddtime())) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			// The add time is a string of seconds. It is multiplied by 1000 to give the
			// milliseconds the formatter expects, and non-numeric text throws
			// NumberFormatException.
			String time = format.format(Long.valueOf(exam.getAddtime()) * 1000);
			holder.tvTime.setText(time);
		} else {
			holder.tvTime.setText("");
		}
		return convertView;
	}

	private class ViewHolder {
		TextView tvTitle;
		TextView tvTime;
	}

}
