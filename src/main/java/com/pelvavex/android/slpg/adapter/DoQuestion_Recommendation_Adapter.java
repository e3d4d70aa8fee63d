/*
 * Shows recommended items as clickable rows, and tapping a row opens DoInAnswer_Activity for that
 * item. The context passed in is kept both to inflate rows and to start that activity. Each row's
 * click listener is rebuilt on every bind, so recycled rows open the item they currently show.
 */
package com.pelvavex.android.slpg.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvavex.android.slpg.DoInAnswer_Activity;
import com.pelvavex.android.slpg.R;
import com.pelvavex.android.slpg.entity.DoQuestion_Recommendation_Entity;

import java.util.ArrayList;

public class DoQuestion_Recommendation_Adapter extends BaseAdapter {
	/**
	 * 列表项LayoutInflater
	 */
	private LayoutInflater inflater;
	private ArrayList<DoQuestion_Recommendation_Entity> recommendation_list;
	/**
	 * Used to start DoInAnswer_Activity from row clicks, so it must be able to start activities
	 * for as long as the adapter is in use.
	 */
	private Context context;

	public DoQuestion_Recommendation_Adapter(Context context,
			ArrayList<DoQuestion_Recommendation_Entity> exams) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		setExams(exams);
	}

	public void setExams(ArrayList<DoQuestion_Recommendation_Entity> exams) {
		// Keeps the caller's list rather than a copy. A null list becomes an empty one.
		if (exams != null) {
			recommendation_list = exams;
		} else {
			recommendation_list = new ArrayList<DoQuestion_Recommendation_Entity>();
		}
	}

	public int getCount() {
		return recommendation_list.size();
	}

	public DoQuestion_Recommendation_Entity getItem(int position) {
		return recommendation_list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.do_recommendation_list_item,
					null);
			holder.item_title = (TextView) convertView
					.findViewById(R.id.do_recommendation_list_item_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Declared final so the click listener below captures this row's item. A recycled view
		// gets a new listener pointing at its new item.
		final DoQuestion_Recommendation_Entity exam = getItem(position);
		holder.item_title.setText(exam.getTitle());
		// Set on every bind, so new and recycled rows get the same background resource.
		convertView
				.setBackgroundResource(R.drawable.bt_bg_selector_whitetobg_tv);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// DoInAnswer_Activity reads these extras by key. Only the id and title vary per
				// row; the other values are the same for every row from this adapter.
				Intent intent = new Intent(context, DoInAnswer_Activity.class);
				intent.putExtra("id", exam.getId());
				intent.putExtra("type", "do");
				intent.putExtra("paper_status", "1");
				intent.putExtra("q_title", exam.getTitle());
				intent.putExtra("is_From_DoQuestion", true);
				intent.putExtra("from", "tj");
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		TextView item_title;
	}
}
