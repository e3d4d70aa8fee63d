/*
 * Drives a ViewPager over the questions of one paper in one of two modes chosen by status. Up to
 * status 4, each page is an answer form with the question HTML, a text box and up to four photo
 * slots. Answers live in user_answer_list, keyed by question id. destroyItem fills it as pages
 * leave, setImageViewByTask fills it after a photo is chosen for the slot that onClick recorded,
 * and the final page's submit fills it before posting everything through Put_UserAnser_Task. Above
 * status 4, the pages are read-only reviews from answer_hm, plus one extra summary page with score
 * totals and an evaluation popup. After a successful post that includes photos, control passes to
 * UploadImage_Activity with the answer ids and their image paths.
 */
package com.pelvavex.android.slpg.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.BitmapUtils;
import com.pelvavex.android.slpg.DoInAnswer_Activity;
import com.pelvavex.android.slpg.MySLPG_Date_Application;
import com.pelvavex.android.slpg.R;
import com.pelvavex.android.slpg.UploadImage_Activity;
import com.pelvavex.android.slpg.UserInfo_Activity;
import com.pelvavex.android.slpg.entity.DoInAnswer_Answer_Entity;
import com.pelvavex.android.slpg.entity.DoInAnswer_Entity;
import com.pelvavex.android.slpg.entity.DoInAnswer_Question_Entity;
import com.pelvavex.android.slpg.entity.MyPapers_Item_Entity;
import com.pelvavex.android.slpg.entity.User_Answer_Entity;
import com.pelvavex.android.slpg.utils.BitmapCachePathUtils;
import com.pelvavex.android.slpg.utils.CheckMobileUtils;
import com.pelvavex.android.slpg.utils.File_Tool;
import com.pelvavex.android.slpg.utils.HttpUtil;
import com.pelvavex.android.slpg.utils.URLImageParser;
import com.pelvavex.android.slpg.view.Pop_ShowImageView;
import com.pelvavex.android.slpg.view.Pop_Viewpager_item_pj;
import com.pelvavex.android.slpg.view.Pop_Viewpager_item_pz;
import com.pelvavex.android.slpg.view.PublicDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Serves as the click listener of every photo slot (see onClick), so the slot's tag is the only
 * link between a tap and the question and slot it belongs to.
 */
public class DoInAnswer_ViewPager_Apapter extends PagerAdapter implements OnClickListener {

	/**
	 * Above 4, the pager shows read-only review pages plus one summary page; up to 4, it shows
	 * editable answer pages.
	 */
	private int status;
	private LayoutInflater inflater;
	/**
	 * Page position n shows question_list.get(n), so the sort in the constructor fixes the page
	 * order that every position index in this class relies on.
	 */
	private ArrayList<DoInAnswer_Question_Entity> question_list = new ArrayList<DoInAnswer_Question_Entity>();
	/**
	 * Graded answers keyed by question id, read only in review mode. When the paper carries none,
	 * this stays null, and review pages then show an error toast and an empty view.
	 */
	private HashMap<String, DoInAnswer_Answer_Entity> answer_hm;
	private DoInAnswer_Entity doinanswer;
	private ViewPager viewpager;
	private Activity activity;
	private String type;
	private MySLPG_Date_Application myslpg;
	/**
	 * Draft answers keyed by question id. This map, not the views, is what gets posted, so every
	 * edit must reach it before Put_UserAnser_Task runs.
	 */
	private HashMap<String, User_Answer_Entity> user_answer_list;
	/**
	 * One Toast is reused for all messages, so a new message replaces the text of the old one.
	 */
	private Toast toast;
	/**
	 * Screen width less 12dp of padding on both sides, passed to URLImageParser as the width for
	 * inline images. For example, a 1080 px screen with 12dp = 36 px gives 1008.
	 */
	private int containerWidth;
	/**
	 * Set once the server accepts the answers; from then on the final page's button ignores taps.
	 */
	private Boolean is_submit = false;
	private Boolean is_from_5 = false;
	/**
	 * Incremented for each answer that carries photos during a post; any value above zero sends
	 * is_img=1 and routes to the upload screen.
	 */
	private int is_img = 0;
	private MyPapers_Item_Entity item;
	/**
	 * Tag of the photo slot tapped last, shaped as question id + "pz" + k with k from 1 to 4.
	 * setImageViewByTask and setAnswerImgList parse it, so onClick must have set it first.
	 */
	private String oncline_image_tag;
	private ImageView back;
	private Pop_Viewpager_item_pz pop_pz;
	private PublicDialog pDialog;
	private BitmapUtils bitmapUtils;

	public DoInAnswer_ViewPager_Apapter(DoInAnswer_Entity doinanswer, int status, String type, Activity activity, ViewPager viewpager, MyPapers_Item_Entity item, Boolean is_from_5, ImageView back) {
		inflater = LayoutInflater.from(activity);
		this.doinanswer = doinanswer;
		this.status = status;
		this.type = type;
		this.activity = activity;
		this.viewpager = viewpager;
		this.item = item;
		this.is_from_5 = is_from_5;
		this.back = back;
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		int padding = activity.getResources().getDimensionPixelSize(R.dimen.size_12dp);
		containerWidth = wm.getDefaultDisplay().getWidth() - padding * 2;
		if (doinanswer.getAnswer() != null) {
			answer_hm = doinanswer.getAnswer();
		}

		if (doinanswer.getQuestion() != null) {
			question_list.addAll(doinanswer.getQuestion().values());
		}
		Collections.sort(question_list, new PersonComparator());
		toast = Toast.makeText(activity, "", Toast.LENGTH_SHORT);
		user_answer_list = new HashMap<String, User_Answer_Entity>();
		pop_pz = new Pop_Viewpager_item_pz(activity);
		myslpg = (MySLPG_Date_Application) activity.getApplication();
		pDialog = new PublicDialog(activity);
		bitmapUtils = BitmapCachePathUtils.getBitMapUtils(activity);
	}

	@Override
	public int getCount() {
		// Review mode adds one page after the questions for the summary. For example, 5 questions
		// give 6 pages, and the sixth is built by initView_ZP.
		if (status > 4) {
			return doinanswer.getQuestion().size() + 1;
		} else {
			return doinanswer.getQuestion().size();
		}
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view;
		// The last position is either the summary page (review mode) or the last question, whose
		// button submits instead of moving on.
		if (position == getCount() - 1) {
			if (status > 4) {
				view = initView_ZP();
			} else {
				view = initView_DoQuestion(position, true, container);
			}
		} else {
			if (status > 4) {
				view = initView_SelectQuestion(position);
			} else {
				view = initView_DoQuestion(position, false, container);
			}
		}
		// The page view itself is returned as the key object, which is why isViewFromObject
		// compares by identity.
		container.addView(view);
		return view;
	}

	/**
	 * Builds one answer page for question_list.get(position) and restores any text and photos
	 * already held in user_answer_list, so a page rebuilt after destroyItem shows what was typed.
	 */
	private View initView_DoQuestion(int position, final boolean is_final, final ViewGroup container) {
		View view = inflater.inflate(R.layout.do_in_answer_viewpager_item_question, null);
		final TextView item_title = (TextView) view.findViewById(R.id.viewpager_item_title);
		final String queContent = question_list.get(position).getQue_content();
		if (!TextUtils.isEmpty(queContent)) {
			URLImageParser p = new URLImageParser(item_title, activity, containerWidth);
			// When URLImageParser finishes loading inline images it calls invalidate, which parses
			// the same HTML again so the loaded images replace their placeholders.
			p.setOnLoadOkListener(new URLImageParser.OnLoadOkListener() {
				
				@Override
				public void invalidate() {
					item_title.setText(Html.fromHtml(queContent, p, null));
				}
			});
			item_title.setText(Html.fromHtml(queContent, p, null));
		}
		final EditText et = (EditText) view.findViewById(R.id.viewpager_item_edittext);
		// The question id on the EditText lets the submit code match an attached page to its
		// question without knowing its position.
		et.setTag(question_list.get(position).getId());
		final LinearLayout viewpager_item_zp_ll = (LinearLayout) view.findViewById(R.id.viewpager_item_zp_ll);
		ImageView viewpager_item_xj = (ImageView) view.findViewById(R.id.viewpager_item_xj);
		// The camera icon only toggles the photo strip between shown and hidden.
		viewpager_item_xj.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (viewpager_item_zp_ll.getVisibility() == View.VISIBLE) {
					viewpager_item_zp_ll.setVisibility(View.GONE);
				} else {
					viewpager_item_zp_ll.setVisibility(View.VISIBLE);
				}
			}
		});

		ImageView pz1 = (ImageView) view.findViewById(R.id.viewpager_item_zp_1);
		// Slot tags are the question id plus pz1 to pz4. onClick stores the tag, and
		// setImageViewByTask later strips the last three characters to get the question id and
		// reads the last digit as the slot.
		pz1.setTag(question_list.get(position).getId() + "pz1");
		pz1.setOnClickListener(this);
		ImageView pz2 = (ImageView) view.findViewById(R.id.viewpager_item_zp_2);
		pz2.setTag(question_list.get(position).getId() + "pz2");
		pz2.setOnClickListener(this);
		ImageView pz3 = (ImageView) view.findViewById(R.id.viewpager_item_zp_3);
		pz3.setTag(question_list.get(position).getId() + "pz3");
		pz3.setOnClickListener(this);
		ImageView pz4 = (ImageView) view.findViewById(R.id.viewpager_item_zp_4);
		pz4.setTag(question_list.get(position).getId() + "pz4");
		pz4.setOnClickListener(this);
		// Restores the saved text and thumbnails when this question already has a draft, for
		// example after the page was destroyed and rebuilt.
		if (user_answer_list.containsKey(question_list.get(position).getId())) {
			et.setText(user_answer_list.get(question_list.get(position).getId()).getText());
			initUser_pzView(position, viewpager_item_zp_ll, pz1, pz2, pz3, pz4);
		}
		final TextView next_tv = (TextView) view.findViewById(R.id.viewpager_item_next);
		if (is_final) {
			next_tv.setText("提交");
		} else {
			next_tv.setText("下一题");
		}
		next_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (is_final) {
					// Taps after a successful post are ignored. The button is also made
					// unclickable and tagged "submit_tv" so that a failed post can find it and
					// enable it again.
					if (!is_submit) {
						next_tv.setClickable(false);
						next_tv.setTag("submit_tv");
						// With two pages attached, the last page and the one before it have not
						// gone through destroyItem yet, so both text boxes are read here, each
						// keyed by its own EditText tag. Empty text is stored as two spaces. Pages
						// further back were saved by destroyItem as they were removed.
						if (container.getChildCount() == 2) {
							View view = container.getChildAt(0);
							EditText et = (EditText) view.findViewById(R.id.viewpager_item_edittext);
							String s = et.getText().toString();
							if (user_answer_list.containsKey(et.getTag().toString())) {
								if ("".equals(s)) {
									user_answer_list.get(et.getTag().toString()).setText("  ");
								} else {
									user_answer_list.get(et.getTag().toString()).setText(et.getText().toString());
								}
							} else {
								User_Answer_Entity e = new User_Answer_Entity();
								e.setId(et.getTag().toString());
								if ("".equals(s)) {
									e.setText("  ");
								} else {
									e.setText(et.getText().toString());
								}
								user_answer_list.put(et.getTag().toString(), e);
							}

							View view1 = container.getChildAt(1);
							EditText et1 = (EditText) view1.findViewById(R.id.viewpager_item_edittext);
							
							String s1 = et1.getText().toString();
							if (user_answer_list.containsKey(et1.getTag().toString())) {
								if ("".equals(s1)) {
									user_answer_list.get(et1.getTag().toString()).setText("  ");
								} else {
									user_answer_list.get(et1.getTag().toString()).setText(et1.getText().toString());
								}
							} else {
								User_Answer_Entity e1 = new User_Answer_Entity();
								e1.setId(et1.getTag().toString());
								if ("".equals(s1)) {
									e1.setText("  ");
								} else {
									e1.setText(et1.getText().toString());
								}
								user_answer_list.put(et1.getTag().toString(), e1);
							}
						} else {
							// With one attached page, the text is paired with the question at this
							// position, and empty text is stored as it is rather than as two
							// spaces.
							View view = container.getChildAt(0);
							DoInAnswer_Question_Entity q = question_list.get(position);
							EditText et = (EditText) view.findViewById(R.id.viewpager_item_edittext);
							if (user_answer_list.containsKey(q.getId())) {
								user_answer_list.get(q.getId()).setText(et.getText().toString());
							} else {
								User_Answer_Entity e = new User_Answer_Entity();
								e.setId(q.getId());
								e.setText(et.getText().toString());
								user_answer_list.put(q.getId(), e);
							}
						}
						new Put_UserAnser_Task().execute();
					}
				} else {
					// Other pages just advance one page with animation; the text typed here is
					// saved later, by destroyItem or by the submit.
					viewpager.setCurrentItem(position + 1, true);
				}
			}
		});

		return view;
	}
	
	/**
	 * Does the same saving and posting as the final page's submit button but skips the is_submit
	 * check; the handler's cancel button calls it.
	 */
	public void commitPager(TextView next_tv, ViewGroup container, int position){
		next_tv.setClickable(false);
		next_tv.setTag("submit_tv");
		if (container.getChildCount() == 2) {
			View view = container.getChildAt(0);
			EditText et = (EditText) view.findViewById(R.id.viewpager_item_edittext);
			String s = et.getText().toString();
			if (user_answer_list.containsKey(et.getTag().toString())) {
				if ("".equals(s)) {
					user_answer_list.get(et.getTag().toString()).setText("  ");
				} else {
					user_answer_list.get(et.getTag().toString()).setText(et.getText().toString());
				}
			} else {
				User_Answer_Entity e = new User_Answer_Entity();
				e.setId(et.getTag().toString());
				if ("".equals(s)) {
					e.setText("  ");
				} else {
					e.setText(et.getText().toString());
				}
				user_answer_list.put(et.getTag().toString(), e);
			}

			View view1 = container.getChildAt(1);
			EditText et1 = (EditText) view1.findViewById(R.id.viewpager_item_edittext);
			
			String s1 = et1.getText().toString();
			if (user_answer_list.containsKey(et1.getTag().toString())) {
				if ("".equals(s1)) {
					user_answer_list.get(et1.getTag().toString()).setText("  ");
				} else {
					user_answer_list.get(et1.getTag().toString()).setText(et1.getText().toString());
				}
			} else {
				User_Answer_Entity e1 = new User_Answer_Entity();
				e1.setId(et1.getTag().toString());
				if ("".equals(s1)) {
					e1.setText("  ");
				} else {
					e1.setText(et1.getText().toString());
				}
				user_answer_list.put(et1.getTag().toString(), e1);
			}
		} else {
			View view = container.getChildAt(0);
			DoInAnswer_Question_Entity q = question_list.get(position);
			EditText et = (EditText) view.findViewById(R.id.viewpager_item_edittext);
			if (user_answer_list.containsKey(q.getId())) {
				user_answer_list.get(q.getId()).setText(et.getText().toString());
			} else {
				User_Answer_Entity e = new User_Answer_Entity();
				e.setId(q.getId());
				e.setText(et.getText().toString());
				user_answer_list.put(q.getId(), e);
			}
		}
		new Put_UserAnser_Task().execute();
	}

	/**
	 * For n saved photos, fills slots 1 to n and also shows slot n+1 so another photo can be
	 * added. For example, 2 photos fill slots 1 and 2 and reveal slot 3, while 4 photos fill all
	 * four. Thumbnails are read through setImageView, so they must already exist under
	 * SDPATH/image/.
	 */
	private void initUser_pzView(int position, LinearLayout viewpager_item_zp_ll, ImageView pz1, ImageView pz2, ImageView pz3, ImageView pz4) {
		ArrayList<String> imglist = user_answer_list.get(question_list.get(position).getId()).getImg_list();
		if (imglist != null && imglist.size() != 0) {
			viewpager_item_zp_ll.setVisibility(View.VISIBLE);
		}
		if (imglist != null && imglist.size() > 0) {
			setImageView(pz1, imglist.get(0));
			pz1.setVisibility(View.VISIBLE);
			pz2.setVisibility(View.VISIBLE);
		}
		if (imglist != null && imglist.size() > 1) {
			setImageView(pz2, imglist.get(1));
			pz2.setVisibility(View.VISIBLE);
			pz3.setVisibility(View.VISIBLE);
		}
		if (imglist != null && imglist.size() > 2) {
			setImageView(pz3, imglist.get(2));
			pz3.setVisibility(View.VISIBLE);
			pz4.setVisibility(View.VISIBLE);
		}
		if (imglist != null && imglist.size() > 3) {
			setImageView(pz4, imglist.get(3));
			pz4.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Builds a read-only review page. It looks up answer_hm by the question id, so once the map is
	 * non-empty every question needs an entry there.
	 */
	private View initView_SelectQuestion(int position) {
		View view;
		if (answer_hm != null && answer_hm.size() != 0) {
			view = inflater.inflate(R.layout.do_in_answer_viewpager_item_answer, null);

			final TextView item_title = (TextView) view.findViewById(R.id.viewpager_item_title);
			final String titleContent = question_list.get(position).getQue_content();
			if (!TextUtils.isEmpty(titleContent)) {
				URLImageParser p = new URLImageParser(item_title, activity, containerWidth);
				p.setOnLoadOkListener(new URLImageParser.OnLoadOkListener() {
					
					@Override
					public void invalidate() {
						item_title.setText(Html.fromHtml(titleContent, p, null));
					}
				});
				item_title.setText(Html.fromHtml(titleContent, p, null));
			}
			final TextView user_answer = (TextView) view.findViewById(R.id.user_answer);
			final String userContent = answer_hm.get(question_list.get(position).getId()).getUser_que_content();
			if (!TextUtils.isEmpty(userContent)) {
				URLImageParser p = new URLImageParser(user_answer, activity, containerWidth);
				p.setOnLoadOkListener(new URLImageParser.OnLoadOkListener() {
					
					@Override
					public void invalidate() {
						user_answer.setText(Html.fromHtml(userContent, p, null));
					}
				});
				user_answer.setText(Html.fromHtml(userContent, p, null));
			}
			final TextView tec_answer = (TextView) view.findViewById(R.id.tec_answer);
			// The score suffix is appended to the teacher's remarks, so it shows only when those
			// remarks are non-empty. For example, que_score 10 and tea_que_score 8 give (总分10分,
			// 您得8分) in red figures.
			final String htmlstr = "  (总分<font color='red'>" + question_list.get(position).getQue_score() + "</font>分, 您得<font color='red'>" + answer_hm.get(question_list.get(position).getId()).getTea_que_score() + "</font>分)";
			final String queContent = answer_hm.get(question_list.get(position).getId()).getTea_que_content();
			if (!TextUtils.isEmpty(queContent)) {
				URLImageParser p = new URLImageParser(tec_answer, activity, containerWidth);
				p.setOnLoadOkListener(new URLImageParser.OnLoadOkListener() {
					
					@Override
					public void invalidate() {
						tec_answer.setText(Html.fromHtml(queContent+htmlstr, p, null));
					}
				});
				tec_answer.setText(Html.fromHtml(queContent+htmlstr, p, null));
			}

			// The i-th answer photo URL goes into the layout view tagged img_i, so the list may
			// hold no more URLs than the layout has such views.
			int i = 0;
			final ArrayList<String> answer_is_img = answer_hm.get(question_list.get(position).getId()).getIs_img();
			final Pop_ShowImageView showimg = new Pop_ShowImageView(activity);
			if (answer_is_img != null && answer_is_img.size() != 0) {
				for (final String string : answer_is_img) {
					ImageView imageview = (ImageView) view.findViewWithTag("img_" + i);
					new Get_Image_Task().execute(imageview, string);
					imageview.setVisibility(View.VISIBLE);
					// Tapping a thumbnail opens the popup and loads the same URL into its larger
					// image view.
					imageview.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							showimg.show();
							bitmapUtils.display(showimg.getShow_img(), string);
						}
					});
					i++;
				}
			}
		} else {
			toast.setText("数据错误,请稍后再试!");
			toast.show();
			view = new View(activity);
		}
		return view;
	}

	/**
	 * Returns the last path segment up to its first dot. For example, "a/b/c.d.jpg" gives "c".
	 */
	private String getImgName(String surl) {
		String[] urlarray = surl.split("\\/");
		return urlarray[urlarray.length - 1].split("\\.")[0];
	}

	/**
	 * Builds the summary page. It totals both scores over every question, parsing them as doubles,
	 * so each question needs an answer_hm entry and numeric scores. For example, scores 10 and 5
	 * with teacher scores 8 and 5 give 15.0 and 13.0, printed with the decimal.
	 */
	private View initView_ZP() {
		View view;
		if (answer_hm != null && answer_hm.size() != 0) {
			view = inflater.inflate(R.layout.do_in_answer_viewpager_item_zp, null);
			double sum = 0;
			double tea_sum = 0;
			for (DoInAnswer_Question_Entity item : question_list) {
				sum = sum + Double.parseDouble(item.getQue_score());
				tea_sum = tea_sum + Double.parseDouble(answer_hm.get(item.getId()).getTea_que_score());
			}
			final String htmlstr = "  总分<font color='red'>" + sum + "</font>分, 您得<font color='red'>" + tea_sum + "</font>分.  ";
			final TextView item_title = (TextView) view.findViewById(R.id.viewpager_item_title);
			// The totals are prefixed to the zp text, so they show only when that text is
			// non-empty.
			if (!TextUtils.isEmpty(doinanswer.getZp())) {
				URLImageParser p = new URLImageParser(item_title, activity, containerWidth);
				p.setOnLoadOkListener(new URLImageParser.OnLoadOkListener() {
					
					@Override
					public void invalidate() {
						item_title.setText(Html.fromHtml(htmlstr + doinanswer.getZp(), p, null));						
					}
				});
				item_title.setText(Html.fromHtml(htmlstr + doinanswer.getZp(), p, null));
			}
			final Pop_Viewpager_item_pj pop_pj = new Pop_Viewpager_item_pj(activity, item);
			TextView pj = (TextView) view.findViewById(R.id.viewpager_tj);
			pj.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					pop_pj.show();

				}
			});
			// When opened with type "pj", the evaluation popup appears as soon as the page is
			// built.
			if (type.equals("pj")) {
				pop_pj.show();
			}
		} else {
			toast.setText("数据错误,请稍后再试!");
			toast.show();
			view = new View(activity);
		}
		return view;
	}

	@Override
	public void destroyItem(View arg0, int arg1, Object arg2) {
		// Up to status 4 the pages are the editable ones of initView_DoQuestion.
		if (status <= 4) {
			// arg1 is the page position. The text is saved under its question id before the view
			// is removed, because a rebuilt page restores itself from user_answer_list.
			DoInAnswer_Question_Entity q = question_list.get(arg1);
			View v = (View) arg2;
			EditText et = (EditText) v.findViewById(R.id.viewpager_item_edittext);
			String s = et.getText().toString();
			if (user_answer_list.containsKey(q.getId())) {
				if ("".equals(s)) {
					user_answer_list.get(q.getId()).setText("  ");
				} else {
					user_answer_list.get(q.getId()).setText(et.getText().toString());
				}
			} else {
				User_Answer_Entity e = new User_Answer_Entity();
				e.setId(q.getId());
				e.setText(et.getText().toString());
				if ("".equals(s)) {
					e.setText("  ");
				} else {
					e.setText(et.getText().toString());
				}
				user_answer_list.put(q.getId(), e);
			}
		}
		((ViewPager) arg0).removeView((View) arg2);
	}

	/**
	 * Reads the thumbnail that ys_img wrote under SDPATH/image/. For example,
	 * ".../abc.jpg" reads "image/abc.png".
	 */
	public void setImageView(ImageView iv, String img_path) {
		String[] path_arr = img_path.split("/");
		String[] name_arr = path_arr[path_arr.length - 1].split("\\.");
		String path = File_Tool.SDPATH + "image/" + name_arr[0] + ".png";
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(path);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Bitmap bm = BitmapFactory.decodeStream(fis);
		// The stream is closed only after decoding, since decodeStream reads from it.
		if (fis != null) {
			try {
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		iv.setImageBitmap(bm);
	}

	/**
	 * Runs after a photo is picked for the slot in oncline_image_tag. It writes the photo's
	 * thumbnail, shows it in that slot, records the full path in the answer and reveals the next
	 * slot. It needs onClick to have run first and the tagged slot to be attached to the pager.
	 */
	public void setImageViewByTask(String img_path) {
		ViewPager vp = (ViewPager) activity.findViewById(R.id.viewpager);
		ImageView iv = (ImageView) vp.findViewWithTag(oncline_image_tag);
		// ys_img writes the thumbnail file first, so the path opened next already exists.
		String ys_path = ys_img(img_path);
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(ys_path);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Bitmap bm = BitmapFactory.decodeStream(fis);
		if (fis != null) {
			try {
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		iv.setImageBitmap(bm);
		// Removing the three-character pz suffix leaves the question id; for example, tag "37pz2"
		// gives "37".
		setAnswerImgList(oncline_image_tag.substring(0, oncline_image_tag.length() - 3), img_path);
		// The last character is the slot number. Slots 1 to 3 make slot i+1 visible (for example,
		// "37pz2" reveals "37pz3"), and slot 4 has no next slot.
		int i = Integer.parseInt(oncline_image_tag.substring(oncline_image_tag.length() - 1, oncline_image_tag.length()));
		String tags = oncline_image_tag.substring(0, oncline_image_tag.length() - 1);
		ImageView view = (ImageView) vp.findViewWithTag(tags + (i + 1));
		if (i != 4) {
			ImageView next_iv;
			if (i == 3) {
				next_iv = (ImageView) vp.findViewWithTag(tags + 4);
			} else {
				next_iv = (ImageView) vp.findViewWithTag(tags + (i + 1));
			}
			next_iv.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Writes a thumbnail about 60 px tall as a PNG to SDPATH/image/ plus the file name up to its
	 * first dot plus ".png", and returns that path. The first decode reads only the bounds; the
	 * sample size is the height divided by 60, at least 1. For example, 3000 px tall gives 50, and
	 * an image under 60 px tall gives 1.
	 */
	private String ys_img(String img_path) {
		String[] path_arr = img_path.split("/");
		String[] name_arr = path_arr[path_arr.length - 1].split("\\.");
		String path = File_Tool.SDPATH + "image/" + name_arr[0] + ".png";
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(img_path, options);
		options.inJustDecodeBounds = false;
		int be = options.outHeight / 60;
		if (be <= 0) {
			be = 1;
		}
		options.inSampleSize = be;
		Bitmap bitmap1 = BitmapFactory.decodeFile(img_path, options);
		int width = bitmap1.getWidth();
		int height = bitmap1.getHeight();
		ImageView iv = new ImageView(activity);
		iv.setImageBitmap(bitmap1);

		File file = new File(path);
		try {
			FileOutputStream out = new FileOutputStream(file);
			if (bitmap1.compress(Bitmap.CompressFormat.PNG, 50, out)) {
				out.flush();
				out.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}

	/**
	 * Like ys_img but sized for upload: the sample size is the height divided by 1280, at least 1
	 * (4000 px gives 3). compressImage then shrinks the result, and it is written as JPEG at
	 * quality 50 to the same .png path that ys_img uses.
	 */
	private String upload_ys_img(String img_path) {
		String[] path_arr = img_path.split("/");
		String[] name_arr = path_arr[path_arr.length - 1].split("\\.");
		String path = File_Tool.SDPATH + "image/" + name_arr[0] + ".png";
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(img_path, options);
		options.inJustDecodeBounds = false;
		int be = options.outHeight / 1280;
		if (be <= 0) {
			be = 1;
		}
		options.inSampleSize = be;
		Bitmap bitmap1 = BitmapFactory.decodeFile(img_path, options);
		int width = bitmap1.getWidth();
		int height = bitmap1.getHeight();
		Bitmap temp = Bitmap.createScaledBitmap(bitmap1, width, height, false);
		bitmap1 = compressImage(temp);

		File file = new File(path);
		try {
			FileOutputStream out = new FileOutputStream(file);
			if (bitmap1.compress(Bitmap.CompressFormat.JPEG, 50, out)) {
				out.flush();
				out.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}

	private Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 80, baos);// 质量压缩方法，把压缩后的数据存放到baos中
														// (100表示不压缩，0表示压缩到最小)
		int options = 100;
		while (baos.toByteArray().length / 1024 > 100 && options > 30) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			options -= 10;// 每次都减少10
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		return BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
	}

	/**
	 * Shrinks SDPATH/image/img_name to about 320 px wide and writes it as a PNG under the same
	 * name with an underscore appended. For example, 1280 px wide gives sample size 4.
	 */
	private String ys_imgByMatch(String img_name) {
		String img_path = File_Tool.SDPATH + "image/" + img_name;
		String path = File_Tool.SDPATH + "image/" + img_name + "_";
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(img_path, options);
		options.inJustDecodeBounds = false;
		int be = options.outWidth / 320;
		if (be <= 0) {
			be = 1;
		}
		options.inSampleSize = be;
		Bitmap bitmap1 = BitmapFactory.decodeFile(img_path, options);
		int width = bitmap1.getWidth();
		int height = bitmap1.getHeight();
		ImageView iv = new ImageView(activity);
		iv.setImageBitmap(bitmap1);

		File file = new File(path);
		try {
			FileOutputStream out = new FileOutputStream(file);
			if (bitmap1.compress(Bitmap.CompressFormat.PNG, 1, out)) {
				out.flush();
				out.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return path;
	}

	/**
	 * Records img_path for the answer whose id is index. An existing list is updated at the slot
	 * taken from oncline_image_tag. When there is no list or no answer yet, the path just becomes
	 * the first entry, whatever the slot.
	 */
	private void setAnswerImgList(String index, String img_path) {
		if (user_answer_list.containsKey(index)) {
			if (user_answer_list.get(index).getImg_list() != null) {
				ArrayList<String> l = user_answer_list.get(index).getImg_list();
				// slot k of the tapped tag holds photo k - 1; a filled slot gets its photo replaced
				int slot = Integer.parseInt(oncline_image_tag.substring(oncline_image_tag.length() - 1)) - 1;
				// For example, a tag ending in 2 gives slot 1: with two or more paths, index 1 is
				// overwritten; with one path, the new path is appended.
				if (slot < l.size()) {
					l.set(slot, img_path);
				} else {
					l.add(img_path);
				}
			} else {
				ArrayList<String> l = new ArrayList<String>();
				l.add(img_path);
				user_answer_list.get(index).setImg_list(l);
			}
		} else {
			User_Answer_Entity e = new User_Answer_Entity();
			ArrayList<String> l = new ArrayList<String>();
			l.add(img_path);
			e.setId(index);
			e.setImg_list(l);
			user_answer_list.put(index, e);
		}
	}

	@Override
	public void onClick(View arg0) {
		// Only stores the tag and opens the photo popup; setImageViewByTask later reads this tag
		// to know where the picture goes.
		oncline_image_tag = arg0.getTag().toString();
		pop_pz.show();
	}

	/**
	 * Expects msg.obj to be an Object[] holding the next TextView, the page container and an
	 * Integer position. Shows a dialog whose OK button opens UserInfo_Activity and whose cancel
	 * button submits anyway through commitPager.
	 */
	private Handler handle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Object[] objs = (Object[]) msg.obj;
			final TextView next_tv = (TextView) objs[0];
			final ViewGroup container = (ViewGroup) objs[1];
			final int position = (Integer) objs[2];
			pDialog.show();
			pDialog.setOk(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(activity, UserInfo_Activity.class);
					activity.startActivity(intent);
					pDialog.dismiss();
				}
			});
			pDialog.setCancel(new OnClickListener() {

				@Override
				public void onClick(View v) {
					commitPager(next_tv, container, position);
					pDialog.dismiss();
				}
			});
		}
	};

	/**
	 * Does no work off the UI thread. doInBackground only keeps the view and the URL, and
	 * BitmapUtils loads and shows the image from onPostExecute.
	 */
	class Get_Image_Task extends AsyncTask<Object, Integer, String> {

		String result;
		InputStream inputstream;
		Bitmap bitmap;
		ImageView imageview;
		String url;
		String imagename;

		@Override
		protected String doInBackground(Object... params) {
			imageview = (ImageView) params[0];
			url = params[1].toString();

			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			bitmapUtils.display(imageview, url);
		}

	}

	class PersonComparator implements Comparator<DoInAnswer_Question_Entity> {
		@Override
		public int compare(DoInAnswer_Question_Entity p1, DoInAnswer_Question_Entity p2) {
			// Pages follow the natural order of que_order as defined by its compareTo.
			return p1.getQue_order().compareTo(p2.getQue_order());
		}
	}

	class Put_UserAnser_Task extends AsyncTask<String, Integer, String> {
		/**
		 * Ids of answers that carry photos, collected while building the post and handed to the
		 * upload screen.
		 */
		ArrayList<String> id_list = new ArrayList<String>();

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The flag is set before sending and is cleared again only when the server does not
			// return "1", which also lets back and the submit button be pressed again.
			DoInAnswer_Activity.isBack = true;
		}

		@Override
		protected String doInBackground(String... arg0) {

			MySLPG_Date_Application myslpg = ((MySLPG_Date_Application) activity.getApplication());
			String url = myslpg.getUrl_host() + "port&a=userPaperAnswer" + "&sid=" + myslpg.getSessionid();
			String result = "";

			ArrayList<NameValuePair> val_list = new ArrayList<NameValuePair>();
			try {
				val_list.add(new BasicNameValuePair("ueid", doinanswer.getUe_id()));
				val_list.add(new BasicNameValuePair("paperid", doinanswer.getId()));
				ArrayList<User_Answer_Entity> u_a_list = new ArrayList<User_Answer_Entity>();
				u_a_list.addAll(user_answer_list.values());
				for (User_Answer_Entity user_Answer_Entity : u_a_list) {
					// Each answer is sent as "q" + question id = its text. Photos are not sent
					// here, only counted.
					val_list.add(new BasicNameValuePair("q" + user_Answer_Entity.getId(), user_Answer_Entity.getText()));
					if (user_Answer_Entity.getImg_list() != null && user_Answer_Entity.getImg_list().size() != 0) {
						id_list.add(user_Answer_Entity.getId());
						is_img++;
					}
				}
				val_list.add(new BasicNameValuePair("tjtype", doinanswer.getTj_type()));
				val_list.add(new BasicNameValuePair("iszxtj", doinanswer.getIs_zx_tj()));
				val_list.add(new BasicNameValuePair("tcid", doinanswer.getTc_id()));
				val_list.add(new BasicNameValuePair("is_img", (is_img > 0) ? "1" : "0"));
				// Any exception before this line leaves result empty, which onPostExecute reports
				// as a failure.
				result = HttpUtil.getData(activity, url, val_list, HttpUtil.METHOD_POST);
				return result;
			} catch (ConnectException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Only the exact reply "1" counts as success.
			if ("1".equals(result)) {
				// With photos, the upload screen gets the paper, ueid and tcid ids, the answer
				// ids, each id's image paths under that id as the extra key, and their total; this
				// activity then finishes.
				if (is_img > 0) {
					int img_sum = 0;
					Intent intent = new Intent(activity, UploadImage_Activity.class);
					intent.putExtra("question_id", doinanswer.getId());
					intent.putExtra("ueid", doinanswer.getUe_id());
					intent.putExtra("tcid", doinanswer.getTc_id());
					intent.putStringArrayListExtra("id_list", id_list);
					intent.putExtra("isFromMyPager", activity.getIntent().getBooleanExtra("isFromMyPager", false));
					if (activity.getIntent().getBooleanExtra("is_From_DoQuestion", false)) {
						intent.putExtra("is_From_DoQuestion", true);
					}
					// For example, two answers with 3 and 1 photos give img_sum 4.
					for (String id : id_list) {
						intent.putStringArrayListExtra(id, user_answer_list.get(id).getImg_list());
						for (String s : user_answer_list.get(id).getImg_list()) {
							img_sum++;
						}
					}
					intent.putExtra("img_sum", img_sum);
					activity.startActivityForResult(intent, 101);
					activity.finish();
				} else {
					toast.setText("提交成功");

					// Without photos the submission is complete here: back is disabled and handed
					// to CheckMobileUtils.checkMobile with the application.
					back.setClickable(false);
					CheckMobileUtils.checkMobile(myslpg, activity, back);
					toast.show();
				}
				is_submit = true;
			} else {
				toast.setText("提交失败");
				DoInAnswer_Activity.isBack = false;
				back.setClickable(true);
				// the submit button may be pressed again
				View submit_tv = viewpager.findViewWithTag("submit_tv");
				if (submit_tv != null) {
					submit_tv.setClickable(true);
				}
				toast.show();
			}
		}
	}

}
