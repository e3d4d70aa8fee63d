/*
 * Walks course package buying against the class's server. A package picked from the list opens its
 * info screen with val "&id=N", and quantity choices reprice it. The buy button asks the server
 * whether buying is allowed, then starts the pay screen with pay_money, selectnum and val. Paying
 * by balance debits the server wallet. Further tests cover a repeat purchase, a balance that is
 * too low, both course screens with the server down, and the students' centre listing what was
 * bought and ordered.
 */
package com.pelvavex.android.slpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 11-13: course packages → package info → may-buy check → pay screen; paying; students' centre. */
@RunWith(RobolectricTestRunner.class)
public class WalletPurchaseTest extends StandInTest {

	/**
	 * Registers the user, logs the app in with the sid it gets back, and credits the wallet. Each
	 * test uses its own name because the server's users and wallets outlive a single test.
	 */
	private static void logIn(String name, double balance) {
		Ui.logIn(s.accounts.addUser(name, "pw123456"), name);
		s.wallet.credit(name, balance);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static CourseSelection_Info_Activity info(String val) throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CourseSelection_Info_Activity.class).putExtra("val", val);
		CourseSelection_Info_Activity info = Robolectric.buildActivity(CourseSelection_Info_Activity.class, i).setup().get();
		// The price field only gains the yuan sign once the server's package data is shown, so the
		// wait ends when the screen is filled.
		Ui.waitUntil(() -> text(info, R.id.info_yhxf_tv).contains("￥"));
		return info;
	}

	/** The pay screen as package info opens it, once it shows the balance. */
	private static MyToPay_Activity payScreen(String val, int money, int num) throws Exception {
		// Builds the pay screen with the same extras the info screen sends, skipping the earlier
		// steps.
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MyToPay_Activity.class)
				.putExtra("pay_money", money).putExtra("selectnum", num).putExtra("val", val);
		MyToPay_Activity pay = Robolectric.buildActivity(MyToPay_Activity.class, i).setup().get();
		Ui.waitUntil(() -> text(pay, R.id.zhye).contains("元"));
		return pay;
	}

	private static void payByBalance(MyToPay_Activity pay, String toast) throws Exception {
		pay.findViewById(R.id.qrfk).performClick();
		// The test passes only if this exact toast appears within Ui.waitUntil's time limit.
		Ui.waitUntil(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void packageChosenFromTheListIsRepricedByQuantityAndMayBeBought() throws Exception {
		logIn("wal_choose", 0);
		CourseSelection_Activity list = Robolectric.buildActivity(CourseSelection_Activity.class).setup().get();
		Ui.waitUntil(() -> Ui.texts(list).contains("专项训练 (按题计费)"));
		((View) Ui.withText(list.getWindow().getDecorView(), "套卷精批 (按篇计费)").getParent()).performClick();
		// The click goes to the parent row of the matching text view. The chosen package travels
		// as val "&id=1".
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals("&id=1", open.getStringExtra("val"));

		CourseSelection_Info_Activity info = info(open.getStringExtra("val"));
		assertEquals("班次类型 : 整篇套卷批改", text(info, R.id.info_bclx_tv));
		assertEquals("优惠学费 : ￥80", text(info, R.id.info_yhxf_tv));
		assertEquals("(原价 : 100元)", text(info, R.id.info_yhxf_yj_tv));
		Spinner quantity = (Spinner) info.findViewById(R.id.Spinner01);
		// The spinner offers 10 quantities.
		assertEquals(10, quantity.getCount());
		// Index 2 is quantity 3, so the price becomes 3 × 80 = 240 and the original price 3 × 100
		// = 300.
		quantity.setSelection(2);
		Ui.waitUntil(() -> text(info, R.id.info_yhxf_tv).equals("优惠学费 : ￥240"));
		assertEquals("(原价 : 300元)", text(info, R.id.info_yhxf_yj_tv));

		info.findViewById(R.id.info_ljgm_tv).performClick();
		// The screen finishes only after the server's may-buy check answers, so the test waits for
		// that.
		Ui.waitUntil(() -> info.isFinishing());
		Intent toPay = shadowOf(info).getNextStartedActivity();
		assertEquals(MyToPay_Activity.class.getName(), toPay.getComponent().getClassName());
		assertEquals(240, toPay.getIntExtra("pay_money", 0));
		assertEquals(3, toPay.getIntExtra("selectnum", 0));
		assertEquals("&id=1", toPay.getStringExtra("val"));
	}

	@Test
	public void fixedTotalPackageKeepsItsPriceWhateverTheQuantity() throws Exception {
		logIn("wal_fixed", 0);
		CourseSelection_Info_Activity info = info("&id=2");
		assertEquals("优惠学费 : ￥600", text(info, R.id.info_yhxf_tv));
		((Spinner) info.findViewById(R.id.Spinner01)).setSelection(2);
		info.findViewById(R.id.info_ljgm_tv).performClick();
		Ui.waitUntil(() -> info.isFinishing());
		// For package 2 the discounted total stays at 600 at quantity 3 while the original price
		// reads 900. pay_money carries the fixed 600 and selectnum still carries 3.
		assertEquals("优惠学费 : ￥600", text(info, R.id.info_yhxf_tv));
		assertEquals("(原价 : 900元)", text(info, R.id.info_yhxf_yj_tv));
		Intent toPay = shadowOf(info).getNextStartedActivity();
		assertEquals(600, toPay.getIntExtra("pay_money", 0));
		assertEquals(3, toPay.getIntExtra("selectnum", 0));
	}

	@Test
	public void payingByBalanceBuysOnceAndBlocksTheGroupUntilItEnds() throws Exception {
		logIn("wal_pay", 300);
		MyToPay_Activity pay = payScreen("&id=1", 240, 3);
		assertTrue(text(pay, R.id.zhye).contains("300.0元"));
		// Paying 240 of 300 succeeds and opens the recommendation screen.
		payByBalance(pay, "套餐余额购买成功.");
		assertEquals(DoQuestion_Recommendation_Activity.class.getName(),
				shadowOf(pay).getNextStartedActivity().getComponent().getClassName());

		// Crediting the 240 back restores the balance to 300 − 240 + 240 = 300. The refusal that
		// follows therefore comes from the repeat purchase, not from the balance.
		s.wallet.credit("wal_pay", 240);
		MyToPay_Activity again = payScreen("&id=1", 240, 3);
		assertTrue(text(again, R.id.zhye).contains("300.0元"));
		payByBalance(again, "您已经购买过该套餐了.");

		CourseSelection_Info_Activity other = info("&id=2");
		// After package 1 was bought, the may-buy check refuses package 2: a toast is shown and no
		// pay screen starts.
		other.findViewById(R.id.info_ljgm_tv).performClick();
		Ui.waitUntil(() -> "您购买的整篇套卷套餐还有没有结束的套餐，不能购买新的套餐，谢谢！".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(other).getNextStartedActivity());
	}

	@Test
	public void balanceTooLowIsRefusedOnScreenAndByTheServer() throws Exception {
		logIn("wal_low", 100);
		MyToPay_Activity special = payScreen("&id=3", 80, 2);
		// All three screens are opened before any payment, so each one reads the balance of 100.
		MyToPay_Activity career = payScreen("&id=4", 49, 1);
		MyToPay_Activity big = payScreen("&id=2", 600, 1);
		big.findViewById(R.id.qrfk).performClick();
		// 600 exceeds the shown 100, so the screen refuses during the click, before any request is
		// made.
		assertEquals("余额不足,请充值.", ShadowToast.getTextOfLatestToast());

		// Paying 80 leaves 100 − 80 = 20 on the server.
		payByBalance(special, "套餐余额购买成功.");
		assertTrue(special.isFinishing());
		// Consumes the intent from this payment so it does not mix with later checks.
		shadowOf(special).getNextStartedActivity();
		// the second screen still shows 100 yuan, but only 20 are left
		payByBalance(career, "您个人账户金额不足，请充值后购买套餐，谢谢.");
		assertNull(shadowOf(career).getNextStartedActivity());
	}

	@Test
	public void courseScreensWithTheServerDownSayItAndLetGo() throws Exception {
		// The sid is unknown to the server, which is stopped below anyway.
		Ui.logIn("no-such-sid", "wal_down");
		offline(() -> {
			Robolectric.buildActivity(CourseSelection_Activity.class).setup();
			// Each screen shows a progress dialog while loading and dismisses it when the request
			// fails.
			Ui.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
			assertEquals("数据错误, 请稍后再试. ", ShadowToast.getTextOfLatestToast());
			Intent i = new Intent(RuntimeEnvironment.getApplication(), CourseSelection_Info_Activity.class).putExtra("val", "&id=2");
			Robolectric.buildActivity(CourseSelection_Info_Activity.class, i).setup();
			Ui.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
			// One toast per screen: the list screen's and the info screen's.
			assertEquals(2, ShadowToast.shownToastCount());
		});
	}

	@Test
	public void studentsCentreShowsPackagesBoughtOrderedAndTheBalance() throws Exception {
		logIn("wal_centre", 100);
		// 100 − 80 leaves 20, which the centre later shows as "20.0元".
		payByBalance(payScreen("&id=3", 80, 2), "套餐余额购买成功.");
		assertTrue(s.wallet.takePaper("wal_centre") > 0);

		MyToPay_Activity alipay = payScreen("&id=4", 49, 1);
		// This button makes an order for 49 and opens the web pay page. The order number, starting
		// with "SL", is passed in the "url" extra.
		alipay.findViewById(R.id.zfb).performClick();
		Ui.waitUntil(() -> alipay.isFinishing());
		Intent page = shadowOf(alipay).getNextStartedActivity();
		assertEquals(ALiPay_WebView_Activity.class.getName(), page.getComponent().getClassName());
		assertTrue(page.getStringExtra("url").startsWith("SL"));

		StudentsCenter_Activity centre = Robolectric.buildActivity(StudentsCenter_Activity.class).setup().get();
		// The centre loads in the background, so the test waits for both the balance and the
		// ordered package to appear.
		Ui.waitUntil(() -> Ui.texts(centre).contains("20.0元") && Ui.texts(centre).contains("临时套餐"));
		String shown = Ui.texts(centre);
		// The listed package is number 3, bought above at quantity 2.
		assertTrue(shown, shown.contains("套餐分类 : 专项批改 · 专项训练 (按题计费) ( 2025届 )"));
		assertTrue(shown, shown.contains("已作答1篇,还有1篇"));
		assertTrue(shown, shown.contains("金额 : 49元"));
		centre.findViewById(R.id.cz_tv).performClick();
		assertEquals(Recharge_Activity.class.getName(),
				shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
	}
}
