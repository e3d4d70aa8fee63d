package com.pelvavex.android.slpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvavex.android.slpg.utils.File_Tool;
import com.pelvavex.android.slpg.utils.HttpUtil;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 21: a paper from a list: material, may-do check, answer pages, photo, upload, submit, mobile check. */
@RunWith(RobolectricTestRunner.class)
public class AnswerSubmitTest extends StandInTest {

	/** Logs a new user in; with a package bought through the stand-in's pay_balance when buy. */
	static String user(String name, boolean buy) throws Exception {
		String sid = s.accounts.addUser(name, "pw123456");
		Ui.logIn(sid, name);
		if (buy) {
			// The balance of 100 covers the pay_money of 80, so the pay_balance request is
			// expected to answer "1".
			s.wallet.credit(name, 100);
			MySLPG_Date_Application app = (MySLPG_Date_Application) RuntimeEnvironment.getApplication();
			assertEquals("1", HttpUtil.getData(app, app.getUrl_host() + "port&a=pay_balance&id=1&pay_money=80&selectnum=1&sid=" + sid, null, 1));
		}
		return sid;
	}

	/** Paper 6201 as the full-paper list opens it, once its material shows. */
	private static DoInAnswer_Activity open() throws Exception {
		// The question tags on the answer pages are built from this id ("6201" plus the question
		// number). The other extras match what the full-paper list sends for a paper not yet done.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), DoInAnswer_Activity.class).putExtra("id", "6201")
				.putExtra("type", "do").putExtra("paper_status", "1").putExtra("q_title", "2015年国考")
				.putExtra("is_From_DoQuestion", true).putExtra("from", "tj");
		DoInAnswer_Activity a = Robolectric.buildActivity(DoInAnswer_Activity.class, i).setup().get();
		// Returns only once the material request has come back and "材料1" is on screen.
		Ui.waitUntil(() -> Ui.texts(a).contains("材料1"));
		return a;
	}

	/** "我要做题", then "确定" in the confirmation dialog. */
	private static void confirm(DoInAnswer_Activity a) throws Exception {
		a.findViewById(R.id.head_right).performClick();
		// The click shows the confirmation dialog, and _yes is its accept button.
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(R.id._yes).performClick();
	}

	/** Types an answer on each of the three pages, then presses 提交. */
	private static void answerAll(DoInAnswer_Activity a) throws Exception {
		ViewPager vp = (ViewPager) a.findViewById(R.id.viewpager);
		// Questions are numbered from 1, so the EditTexts carry the tags 62011, 62012 and 62013.
		for (int q = 1; q <= 3; q++) {
			((EditText) vp.findViewWithTag("6201" + q)).setText("答案" + q);
			// The next button sits in the same page row as the EditText, so it is found through
			// the parent. On pages 1 and 2 it moves on. On page 3 the same button, pressed after
			// the loop, submits.
			if (q < 3) {
				((View) vp.findViewWithTag("6201" + q).getParent()).findViewById(R.id.viewpager_item_next).performClick();
				Ui.waitUntil(() -> true);
			}
		}
		((View) vp.findViewWithTag("62013").getParent()).findViewById(R.id.viewpager_item_next).performClick();
	}

	@Test
	public void answerAndSubmitWithoutPhoto() throws Exception {
		String sid = user("ans_plain", true);
		s.accounts.userOf(sid).mobile = "13800000001";
		DoInAnswer_Activity a = open();
		confirm(a);
		Ui.waitUntil(() -> a.findViewById(R.id.body).getVisibility() == View.VISIBLE);
		// Once answering begins, the header's right label reads 材料.
		assertEquals("材料", ((TextView) a.findViewById(R.id.head_right_tv)).getText().toString());
		answerAll(a);
		// a mobile number on file: on to My papers
		Ui.waitUntil(() -> a.isFinishing());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// getNextStartedActivity pops the intent, so only the screen started by the submit is
		// checked here.
		assertEquals(MyPapers_Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		MySLPG_Date_Application app = (MySLPG_Date_Application) RuntimeEnvironment.getApplication();
		String list = HttpUtil.getData(app, app.getUrl_host() + "port&a=myPapersList&sid=" + sid, null, 1);
		// Status 3 in the server's list shows the submit was recorded; the paper was opened with
		// status 1.
		assertTrue(list, list.contains("\"paper_status\":\"3\""));
	}

	@Test
	public void answerWithAlbumPhotoUploadsIt() throws Exception {
		user("ans_photo", true);
		DoInAnswer_Activity a = open();
		confirm(a);
		Ui.waitUntil(() -> a.findViewById(R.id.body).getVisibility() == View.VISIBLE);
		ViewPager vp = (ViewPager) a.findViewById(R.id.viewpager);
		View page = (View) vp.findViewWithTag("62011").getParent();
		// xj shows the photo slots of question 1, and 62011pz1 is its first slot. Choosing xc in
		// the slot dialog asks for an ACTION_PICK from the album.
		page.findViewById(R.id.viewpager_item_xj).performClick();
		vp.findViewWithTag("62011pz1").performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.viewpager_pop_pz_xc).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());

		// A real 40x120 PNG under File_Tool.SDPATH gives the picked Uri a file that can be read
		// back.
		File photo = new File(File_Tool.SDPATH, "album.png");
		ImageIO.write(new BufferedImage(40, 120, BufferedImage.TYPE_INT_RGB), "png", photo);
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		// Filling slot 1 reveals slot 2.
		assertEquals(View.VISIBLE, vp.findViewWithTag("62011pz2").getVisibility());
		// two pages on and back: the page is built again with the thumbnail read from its file
		Bitmap thumb = ((BitmapDrawable) ((ImageView) vp.findViewWithTag("62011pz1")).getDrawable()).getBitmap();
		// The ViewPager keeps one page on each side of the current one by default. Moving to index
		// 2 drops page 0, and moving back rebuilds it, so the second bitmap is read from the file
		// again. Equal heights show the same picture came back.
		vp.setCurrentItem(2, false);
		vp.setCurrentItem(0, false);
		Bitmap again = ((BitmapDrawable) ((ImageView) vp.findViewWithTag("62011pz1")).getDrawable()).getBitmap();
		assertEquals(thumb.getHeight(), again.getHeight());
		// another photo for the same slot takes the first one's place
		File second = new File(File_Tool.SDPATH, "album2.png");
		ImageIO.write(new BufferedImage(40, 120, BufferedImage.TYPE_INT_RGB), "png", second);
		// Picking again for slot 1 replaces its photo. The upload intent below then holds one
		// image, the second file.
		vp.findViewWithTag("62011pz1").performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.viewpager_pop_pz_xc).performClick();
		pick = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(second)));

		answerAll(a);
		Ui.waitUntil(() -> a.isFinishing());
		// With photos attached, the submit starts the upload screen for a result. Its extras carry
		// img_sum and one path list per question tag.
		Intent up = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(1, up.getIntExtra("img_sum", 0));
		assertEquals(second.getPath(), up.getStringArrayListExtra("62011").get(0));

		// This user has no mobile number, so after "上传成功" the upload screen shows a dialog. Its OK
		// button leads to UserInfo_Activity.
		UploadImage_Activity u = Robolectric.buildActivity(UploadImage_Activity.class, up).setup().get();
		// no mobile number yet: the dialog asks for one
		Ui.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok) != null);
		assertTrue(Ui.texts(u).contains("上传成功"));
		assertEquals(false, UploadImage_Activity.isBack);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_ok).performClick();
		assertEquals(UserInfo_Activity.class.getName(), shadowOf(u).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aFailedSubmitLetsTheUserTryAgainOrLeave() throws Exception {
		// Bought package, but the submit runs inside offline and gets 提交失败.
		user("ans_failed", true);
		DoInAnswer_Activity a = open();
		confirm(a);
		Ui.waitUntil(() -> a.findViewById(R.id.body).getVisibility() == View.VISIBLE);
		offline(() -> {
			answerAll(a);
			Ui.waitUntil(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
		});
		// After the failure, the submit text and the back button stay clickable and isBack stays
		// false, so the user can try again or leave.
		assertTrue(a.findViewById(R.id.viewpager).findViewWithTag("submit_tv").isClickable());
		assertTrue(a.findViewById(R.id.head_back).isClickable());
		assertFalse(DoInAnswer_Activity.isBack);
	}

	@Test
	public void refusedWithoutPackage() throws Exception {
		// No package was bought, so confirming only shows the wallet toast. The body stays GONE
		// and the do-button stays usable.
		user("ans_nopkg", false);
		DoInAnswer_Activity a = open();
		confirm(a);
		Ui.waitUntil(() -> "您还没有购买套餐,请先去我的钱包购买!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, a.findViewById(R.id.body).getVisibility());
		assertTrue(a.findViewById(R.id.head_right).isClickable());
	}
}
