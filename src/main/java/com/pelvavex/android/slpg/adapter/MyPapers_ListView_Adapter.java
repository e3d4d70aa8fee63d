/*
 * Binds each of the user's papers to a list row, showing the title, the start date and a status
 * label, and wiring buttons that open DoInAnswer_Activity or MyQuestionList_Activity. getView
 * reuses rows through a ViewHolder tag, then switches on the numeric paper status to decide which
 * label, colour, teacher name and buttons are visible and what extras the launched Intent carries.
 * All buttons in a row share one Intent and one Pop_Viewpager_item_pj built for that row's item.
 * Most launches use startActivityForResult with request code 101, so the activity gets a result on
 * return.
 */
package com.pelvavex.android.slpg.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvavex.android.slpg.DoInAnswer_Activity;
import com.pelvavex.android.slpg.MyQuestionList_Activity;
import com.pelvavex.android.slpg.R;
import com.pelvavex.android.slpg.entity.MyPapers_Item_Entity;
import com.pelvavex.android.slpg.view.Pop_Viewpager_item_pj;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyPapers_ListView_Adapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * Never null after construction, since a null argument is replaced by an empty list; setList
	 * does not keep that guarantee.
	 */
	private ArrayList<MyPapers_Item_Entity> mypapers_list;
	/**
	 * Used as the context for inflation, the popup and every Intent, and as the caller of every
	 * launch, so results come back to it.
	 */
	private Activity activity;
	public MyPapers_ListView_Adapter(Activity activity,ArrayList<MyPapers_Item_Entity> mypapers_list) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		if(mypapers_list == null){
			this.mypapers_list = new ArrayList<MyPapers_Item_Entity>();
		}else{
			this.mypapers_list = mypapers_list;
		}
	}
	/**
	 * 设置list
	 * @param mypapers_list
	 */
	public void setList(ArrayList<MyPapers_Item_Entity> mypapers_list) {
		// Swaps the backing list without calling notifyDataSetChanged, so the caller must call it
		// for the ListView to redraw.
		this.mypapers_list = mypapers_list;
	}
	@Override
	public int getCount() {
		return mypapers_list.size();
	}

	@Override
	public MyPapers_Item_Entity getItem(int position) {
		return mypapers_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is just the position, so ids change when the list is replaced or reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A fresh row is inflated and its child views are looked up once and stored in the tag. A
		// recycled row reuses them, which is why each case below has to set the visibility of
		// every view it relies on.
		if (convertView == null) {
			holder = new ViewHolder();

			// Inflating with a null parent means the layout root's own layout parameters are
			// ignored and the ListView supplies its own.
			convertView = inflater.inflate(R.layout.mypapers_list_item, null);
			holder.title = (TextView) convertView
					.findViewById(R.id.item_title);// 试卷标题
			holder.type = (TextView) convertView.findViewById(R.id.item_type);// 试卷类型
			holder.teacher = (TextView) convertView
					.findViewById(R.id.item_teacher);// 老师
			holder.time = (TextView) convertView.findViewById(R.id.item_time);// 时间
			holder.erci = (TextView) convertView.findViewById(R.id.item_erci);
			holder.select = (TextView) convertView
					.findViewById(R.id.item_select);
			holder.pj = (TextView) convertView.findViewById(R.id.item_pj);// 评价
			holder.toquestion = (TextView) convertView.findViewById(R.id.item_toquestion);
			holder.item_r2 = (LinearLayout) convertView.findViewById(R.id.item_r2);

			convertView.setTag(holder);// 绑定ViewHolder对象
		} else {
			holder = (ViewHolder) convertView.getTag();// 取出ViewHolder对象
		}
		final MyPapers_Item_Entity item = getItem(position);

		holder.title.setText(item.getPaper_name());// 试卷标题


		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		// start_time holds whole seconds as text. Multiplying by 1000L in long arithmetic turns it
		// into milliseconds, so "1500000000" becomes 1500000000000. Non-numeric text or values
		// beyond int range throw NumberFormatException, and the date is formatted in the device's
		// default time zone.
		String date = sdf.format(new Date(Integer.parseInt(item
				.getStart_time()) * 1000L));
		holder.time.setText(date);

		// One Intent serves every listener in this row, so extras such as num or isFromMyPager put
		// by one click stay on it if another button of the same row fires later.
		final Intent intent = new Intent();
		// Built on every bind, even for statuses that never show the pj button.
		final Pop_Viewpager_item_pj pop_pj = new Pop_Viewpager_item_pj(activity,item);
		// The status text must parse as an int. Values other than 1 to 6 match no case, so the
		// recycled row keeps its earlier label, visibility and listeners.
		switch (Integer.parseInt(item.getPaper_status())) {
		case 1:
			// 已选题
			// type
			holder.type.setText("已选题");
			holder.type.setTextColor(Color.parseColor("#000000"));
			// teacher

			holder.teacher.setVisibility(View.GONE);
			// select

			holder.item_r2.setVisibility(View.VISIBLE);
			// Statuses 1 and 2 both offer to continue answering; they differ only in the
			// paper_status extra sent.
			holder.select.setText("继续作答");
			holder.select.setVisibility(View.VISIBLE);
			holder.select.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					intent.setClass(activity, DoInAnswer_Activity.class);
					intent.putExtra("id", item.getId());
					intent.putExtra("type", "do_in");
					intent.putExtra("paper_status", "1");
					intent.putExtra("q_title", item.getPaper_name());
					intent.putExtra("item", item);
					intent.putExtra("isFromMyPager",true);
					// Request code 101 is shared by every for-result launch in this adapter, so
					// the activity cannot tell them apart by code alone.
					activity.startActivityForResult(intent, 101);
				}
			});
			// 评价
			holder.pj.setVisibility(View.GONE);
			holder.toquestion.setVisibility(View.GONE);
			// 二次
			holder.erci.setVisibility(View.GONE);

			break;
		case 2:
			// 已选题
			holder.type.setText("已选题");
			holder.type.setTextColor(Color.parseColor("#000000"));
			// teacher

			holder.teacher.setVisibility(View.GONE);

			// select

			holder.item_r2.setVisibility(View.VISIBLE);
			holder.select.setText("继续作答");

			holder.select.setVisibility(View.VISIBLE);
			holder.select.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					intent.setClass(activity, DoInAnswer_Activity.class);
					intent.putExtra("id", item.getId());
					intent.putExtra("type", "do_in");
					intent.putExtra("paper_status", "2");
					intent.putExtra("q_title", item.getPaper_name());
					intent.putExtra("item", item);
					intent.putExtra("isFromMyPager",true);
					activity.startActivityForResult(intent, 101);
				}
			});

			// 评价
			holder.pj.setVisibility(View.GONE);
			holder.toquestion.setVisibility(View.GONE);
			// 二次
			holder.erci.setVisibility(View.GONE);

			break;
		case 3:
			// 批改中
			holder.type.setText("批改中");
			holder.type.setTextColor(Color.parseColor("#58d690"));
			// teacher

			holder.teacher.setVisibility(View.GONE);
			// select

			holder.item_r2.setVisibility(View.GONE);

			// 二次
			if (item.getNum() == 1) {
				// Inside the num == 1 check, the erci button appears only when sj_jc_jq is "2". It
				// launches DoInAnswer_Activity with paper_status "1" and num "1", whatever the
				// row's actual status.
				if ("2".equals(item.getSj_jc_jq())) {
					holder.erci.setVisibility(View.VISIBLE);

					holder.erci.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							intent.setClass(activity, DoInAnswer_Activity.class);
							intent.putExtra("id", item.getId());
							intent.putExtra("type", "do_in");
							intent.putExtra("paper_status", "1");
							intent.putExtra("q_title", item.getPaper_name());
							intent.putExtra("item", item);
							intent.putExtra("num", "1");

							activity.startActivityForResult(intent, 101);
						}
					});
				}else{
					holder.erci.setVisibility(View.GONE);
				}
			}else{
				holder.erci.setVisibility(View.GONE);
			}

			break;
		case 4:
			// 批改中
			holder.type.setText("批改中");
			holder.type.setTextColor(Color.parseColor("#58d690"));
			// teacher

			holder.teacher.setVisibility(View.GONE);
			// select

			holder.item_r2.setVisibility(View.GONE);

			// 二次
			if (item.getNum() == 1) {
				if ("2".equals(item.getSj_jc_jq())) {
					holder.erci.setVisibility(View.VISIBLE);

					holder.erci.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							intent.setClass(activity, DoInAnswer_Activity.class);
							intent.putExtra("id", item.getId());
							intent.putExtra("type", "do_in");
							intent.putExtra("paper_status", "1");
							intent.putExtra("q_title", item.getPaper_name());
							intent.putExtra("item", item);
							intent.putExtra("num", "1");

							activity.startActivityForResult(intent, 101);
						}
					});
				}else{
					holder.erci.setVisibility(View.GONE);
				}
			}else{
				holder.erci.setVisibility(View.GONE);
			}


			break;
		case 5:
			// 已批复
			holder.type.setText("已批复");
			holder.type.setTextColor(Color.parseColor("#fd8d14"));
			// teacher
			holder.teacher.setText(item.getTeacher());
			holder.teacher.setVisibility(View.VISIBLE);
			// select

			holder.item_r2.setVisibility(View.VISIBLE);
			holder.select.setText("查看");
			holder.select.setVisibility(View.VISIBLE);
			holder.select.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					intent.setClass(activity, DoInAnswer_Activity.class);
					intent.putExtra("id", item.getId());
					// Statuses 5 and 6 open the screen in "select" mode with plain startActivity,
					// so no result comes back to the activity for this button.
					intent.putExtra("type", "select");
					intent.putExtra("paper_status", "5");
					intent.putExtra("q_title", item.getPaper_name());
					intent.putExtra("item", item);

					activity.startActivity(intent);
				}
			});
			// 评价
			if(item.getIsappraisal() == 1 && "1".equals(item.getIs_comment())){
				holder.pj.setVisibility(View.VISIBLE);
				holder.pj.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pop_pj.show();

					}
				});
			}else{
				holder.pj.setVisibility(View.GONE);
			}
			
			// Here the toquestion button needs is_que other than 1 and is_comment "1"; the status
			// 6 branch checks only is_que.
			if(item.getIs_que() != 1 && "1".equals(item.getIs_comment())){
				holder.toquestion.setVisibility(View.VISIBLE);
				holder.toquestion.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						intent.setClass(activity, MyQuestionList_Activity.class);
						intent.putExtra("is_papers", true);
						intent.putExtra("item", item);
						activity.startActivityForResult(intent, 101);
					}
				});
			}else{
				holder.toquestion.setVisibility(View.GONE);
			}

			// 二次
			if (item.getNum() == 1) {
				if ("2".equals(item.getSj_jc_jq())) {
					holder.erci.setVisibility(View.VISIBLE);

					holder.erci.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							intent.setClass(activity, DoInAnswer_Activity.class);
							intent.putExtra("id", item.getId());
							intent.putExtra("type", "do_in");
							intent.putExtra("paper_status", "1");
							intent.putExtra("q_title", item.getPaper_name());
							intent.putExtra("item", item);
							intent.putExtra("num", "1");

							activity.startActivityForResult(intent, 101);
						}
					});
				}else{
					holder.erci.setVisibility(View.GONE);
				}
			}else{
				holder.erci.setVisibility(View.GONE);
			}

			break;
		case 6:
			// 已批复
			holder.type.setText("已批复");
			holder.type.setTextColor(Color.parseColor("#fd8d14"));
			// teacher
			holder.teacher.setText(item.getTeacher());
			holder.teacher.setVisibility(View.VISIBLE);
			// select

			holder.item_r2.setVisibility(View.VISIBLE);
			holder.select.setText("查看");
			holder.select.setVisibility(View.VISIBLE);
			holder.select.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					intent.setClass(activity, DoInAnswer_Activity.class);
					intent.putExtra("id", item.getId());
					intent.putExtra("type", "select");
					intent.putExtra("paper_status", "6");
					intent.putExtra("q_title", item.getPaper_name());
					intent.putExtra("item", item);

					activity.startActivity(intent);
				}
			});
			// 评价
			if(item.getIsappraisal() == 1 && item.getIs_pj() != 1 && "1".equals(item.getIs_comment())){
				holder.pj.setVisibility(View.VISIBLE);
				holder.pj.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						pop_pj.show();
					}
				});
			}else{
				holder.pj.setVisibility(View.GONE);
			}
			
			// Unlike status 5, is_comment is not checked, so the button shows whenever is_que is
			// anything but 1.
			if(item.getIs_que() != 1){
				holder.toquestion.setVisibility(View.VISIBLE);
				holder.toquestion.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						intent.setClass(activity, MyQuestionList_Activity.class);
						intent.putExtra("is_papers", true);
						intent.putExtra("item", item);
						activity.startActivityForResult(intent, 101);
					}
				});
			}else{
				holder.toquestion.setVisibility(View.GONE);
			}

			// 二次
			if (item.getNum() == 1) {
				if ("2".equals(item.getSj_jc_jq())) {
					holder.erci.setVisibility(View.VISIBLE);

					holder.erci.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							intent.setClass(activity, DoInAnswer_Activity.class);
							intent.putExtra("id", item.getId());
							intent.putExtra("type", "do_in");
							intent.putExtra("paper_status", "1");
							intent.putExtra("q_title", item.getPaper_name());
							intent.putExtra("item", item);
							intent.putExtra("num", "1");

							activity.startActivityForResult(intent, 101);
						}
					});
				}else{
					holder.erci.setVisibility(View.GONE);
				}
			}else{
				holder.erci.setVisibility(View.GONE);
			}

			break;
		}

		return convertView;
	}



	/**
	 * Caches the row's child views in the row tag so recycled rows skip findViewById; each field
	 * is filled once, when the row is first inflated.
	 */
	private class ViewHolder {
		TextView title;// 试卷标题
		TextView type;// 试卷类型
		TextView teacher;// 老师
		TextView time;// 时间
		TextView erci;
		TextView select;
		TextView pj;
		TextView toquestion;
		LinearLayout item_r2;

	}
}
