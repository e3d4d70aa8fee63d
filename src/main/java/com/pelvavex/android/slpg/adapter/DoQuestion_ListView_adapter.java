/*
 * Backs a list with one row per DoQuestion_List_Item_Entity. Each row is built from a title view
 * and a tag view, both cached in a ViewHolder. Rows are filled with empty text rather than item
 * data, and the tag view is made visible only when the adapter was built with isvitag true.
 */
package com.pelvavex.android.slpg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvavex.android.slpg.R;
import com.pelvavex.android.slpg.entity.DoQuestion_List_Item_Entity;

import java.util.ArrayList;

public class DoQuestion_ListView_adapter extends BaseAdapter {
	/**
	 * 列表项LayoutInflater
	 */
	private LayoutInflater inflater;
	private ArrayList<DoQuestion_List_Item_Entity> item_list;
	/**
	 * Fixed at construction. getView uses it to decide whether the tag view is shown and cleared.
	 */
	private boolean isvitag;

	public DoQuestion_ListView_adapter(Context context,
			ArrayList<DoQuestion_List_Item_Entity> exams, boolean isvitag) {
		inflater = LayoutInflater.from(context);
		setExams(exams);
		this.isvitag = isvitag;
	}

	private void setExams(ArrayList<DoQuestion_List_Item_Entity> exams) {
		// A null list becomes an empty one, so the list shows no rows.
		if (exams == null) {
			item_list = new ArrayList<DoQuestion_List_Item_Entity>();
		} else {
			item_list = exams;
		}
	}

	public int getCount() {
		return item_list.size();
	}

	public DoQuestion_List_Item_Entity getItem(int position) {
		return item_list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A non-null convertView is a recycled row whose holder was stored with setTag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.do_question_listview_item,
					null);
			holder.title = (TextView) convertView
					.findViewById(R.id.hotstudy_list_item_title);
			holder.tag = (TextView) convertView
					.findViewById(R.id.hotstudy_list_item_date);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText("");
		// When isvitag is false, the tag view's visibility and text stay as the layout or a
		// recycled row left them.
		if (isvitag) {
			holder.tag.setVisibility(View.VISIBLE);
			holder.tag.setText("");
		}
		return convertView;
	}

	private class ViewHolder {
		TextView title;
		TextView tag;
	}
}
