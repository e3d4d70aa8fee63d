/*
 * Reuses the parent's list handling and replaces only getView, putting name and title into two
 * separate text views of a different row layout.
 */
package com.pelvavex.android.slpg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvavex.android.slpg.R;
import com.pelvavex.android.slpg.entity.DoQuestion_Main_List_Item_Entity;

import java.util.ArrayList;

/**
 * 其它考试类型的试卷列表: 每行显示 name 和 title (sj), 点击由列表的 OnItemClickListener 处理.
 */
public class DoQuestion_Other_listView_Adapter extends DoQuestion_Main_listView_Adapter {

	/**
	 * Its own inflater, since the parent's is private; both come from the same context.
	 */
	private LayoutInflater inflater;

	public DoQuestion_Other_listView_Adapter(Context context,
			ArrayList<DoQuestion_Main_List_Item_Entity> exams) {
		super(context, exams);
		inflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A reused view comes from this getView, so it already holds the name and sj views.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.do_question_other_listview_item, null);
		}
		TextView name = (TextView) convertView.findViewById(R.id.name);
		name.setText(getItem(position).getName());
		TextView sj = (TextView) convertView.findViewById(R.id.sj);
		sj.setText(getItem(position).getTitle());
		return convertView;
	}
}
