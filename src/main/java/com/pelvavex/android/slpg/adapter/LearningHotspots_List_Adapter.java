/*
 * Supplies list rows for learning-hotspot entries, showing each title in 《》 brackets and its time
 * text unchanged. Rows are inflated once, and their two text views are cached in a ViewHolder
 * stored as the view's tag, so recycled rows skip the lookups.
 */
package com.pelvavex.android.slpg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvavex.android.slpg.R;
import com.pelvavex.android.slpg.entity.LearningHotspots_List_entity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class LearningHotspots_List_Adapter extends BaseAdapter {
	/**
	 * 学习热点列表LayoutInflater
	 */
	private LayoutInflater inflater;
	private ArrayList<LearningHotspots_List_entity> xxrd_list;
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	public LearningHotspots_List_Adapter(Context context,
			ArrayList<LearningHotspots_List_entity> exams) {
		inflater = LayoutInflater.from(context);
		setExams(exams);
	}

	public void setExams(ArrayList<LearningHotspots_List_entity> exams) {
		// Keeps the caller's list rather than a copy. A null list becomes an empty one, so the
		// count is 0.
		if (exams != null) {
			xxrd_list = exams;
		} else {
			xxrd_list = new ArrayList<LearningHotspots_List_entity>();
		}
	}

	public int getCount() {
		return xxrd_list.size();
	}

	public LearningHotspots_List_entity getItem(int position) {
		return xxrd_list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to recycle; otherwise the holder saved by
		// setTag below is reused.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(
					R.layout.learning_hotspots_list_item, null);
			holder.tvTitle = (TextView) convertView
					.findViewById(R.id.hotstudy_list_item_title);
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.hotstudy_list_item_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		LearningHotspots_List_entity exam = getItem(position);
		holder.tvTitle.setText( "《" + exam.getTitle() + "》" );
		// The time is shown exactly as the entity supplies it; no date formatting happens here.
		holder.tvTime.setText(exam.getTime());
		return convertView;
	}

	private class ViewHolder {
		TextView tvTitle;
		TextView tvTime;
	}

}
