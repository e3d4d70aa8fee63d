/*
 * Menu screen with six panels, each opening another activity when tapped. Five of them start a
 * target activity with no extras. The pgsll panel opens DoInAnswer_Activity for the fixed paper id
 * "6284" in "select" mode with status "6", source "tj" and a fixed title. It also passes a
 * MyPapers_Item_Entity carrying the same id.
 */
package com.pelvavex.android.slpg;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvavex.android.slpg.entity.MyPapers_Item_Entity;

public class Exam_Point_Activity extends BaseActivity{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		// The layout must contain every id looked up below; if one is missing, findViewById
		// returns null and the setOnClickListener call on it throws.
		setContentView(R.layout.newusersqj);
		TextView head_title = (TextView) findViewById(R.id.head_title);
		head_title.setText("新手快速入门");
		ImageView back = (ImageView) findViewById(R.id.head_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		LinearLayout slpgg = (LinearLayout) findViewById(R.id.slpgg);
		slpgg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent= new Intent(Exam_Point_Activity.this,newusers_slpg_Activity.class);
				startActivity(intent);			
			} 
		});
		
		LinearLayout txtff = (LinearLayout) findViewById(R.id.txtff);
		txtff.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent= new Intent(Exam_Point_Activity.this,newusers_txtf_Activityy.class);
				startActivity(intent);			
			} 
		});
		
		LinearLayout pglcc = (LinearLayout) findViewById(R.id.pglcc);
		pglcc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent= new Intent(Exam_Point_Activity.this,newusers_pglc_Activity.class);
				startActivity(intent);			
			} 
		});
		
		LinearLayout pgsll = (LinearLayout) findViewById(R.id.pgsll);
		pgsll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MyPapers_Item_Entity item = new MyPapers_Item_Entity();
				// The paper id appears both on the entity and as the "id" extra, so changing the
				// paper means updating both.
				item.setId("6284");
				Intent intent = new Intent(Exam_Point_Activity.this, DoInAnswer_Activity.class);
				intent.putExtra("id","6284");
				// Uses "select" mode and status "6", where the list screen passes "do" and "1"
				// when it starts DoInAnswer_Activity.
				intent.putExtra("type", "select");
				intent.putExtra("paper_status", "6");
				intent.putExtra("from", "tj");
				intent.putExtra("q_title", "正在查看：2012年度中央机关及其直属机构录用公务员考试《申论》市（地）以下");
				// This putExtra overload only compiles if MyPapers_Item_Entity is Serializable or
				// Parcelable.
				intent.putExtra("item", item);
				startActivity(intent);			
			} 
		});
		
		LinearLayout pgtdd = (LinearLayout) findViewById(R.id.pgtdd);
		pgtdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent= new Intent(Exam_Point_Activity.this,NewUsers_pgtd_Activity.class);
				startActivity(intent);			
			} 
		});
		
		LinearLayout wypg = (LinearLayout) findViewById(R.id.wypg);
		wypg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent= new Intent(Exam_Point_Activity.this,CourseSelection_Activity.class);
				startActivity(intent);			
			} 
		});
	}
	

	 
}
