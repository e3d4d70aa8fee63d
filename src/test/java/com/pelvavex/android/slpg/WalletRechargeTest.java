/*
 * Covers the wallet and recharge screens against the class's server. The wallet shows the server
 * balance with two decimals and links to recharge and the course list, or sends a logged-out user
 * to the login screen. Recharge checks the amount on the screen, asks the server for an order and
 * opens the web pay page. The page loads the order's pay info, which shows it unpaid while the
 * balance stays unchanged.
 */
package com.pelvavex.android.slpg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvavex.android.slpg.utils.HttpUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Jobs 9-10: wallet balance; recharge → order → Alipay pay page. */
@RunWith(RobolectricTestRunner.class)
public class WalletRechargeTest extends StandInTest {

	/**
	 * Returns the sid so a test can also ask the server for the balance directly.
	 */
	private static String logIn(String name, double balance) {
		String sid = s.accounts.addUser(name, "pw123456");
		Ui.logIn(sid, name);
		s.wallet.credit(name, balance);
		return sid;
	}

	/**
	 * Calls the myAccountBalance port through the app's own HttpUtil, bypassing every screen. The
	 * reply is JSON whose money value has two decimals.
	 */
	private static String balanceOf(String sid) throws Exception {
		return HttpUtil.getData(RuntimeEnvironment.getApplication(),
				"http://sl.sample-edu.example/admin?g=admin&m=port&a=myAccountBalance&sid=" + sid, null, 1);
	}

	@Test
	public void walletShowsTheBalanceAndOpensRechargeAndCourses() throws Exception {
		logIn("wal_balance", 25.5);
		MyWallet_Activity wallet = Robolectric.buildActivity(MyWallet_Activity.class).setup().get();
		// The credited 25.5 must be shown as "25.50元", with two decimals.
		Ui.waitUntil(() -> "25.50元".contentEquals(((TextView) wallet.findViewById(R.id.overage)).getText()));

		wallet.findViewById(R.id.wycz).performClick();
		assertEquals(Recharge_Activity.class.getName(),
				shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
		wallet.findViewById(R.id.wyxk).performClick();
		assertEquals(CourseSelection_Activity.class.getName(),
				shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void walletWithoutLoginGoesToTheLoginScreen() {
		// This test logs no one in, and Robolectric builds a fresh application for each test, so
		// the app is logged out.
		MyWallet_Activity wallet = Robolectric.buildActivity(MyWallet_Activity.class).setup().get();
		assertEquals(User_NOLogon_Activity.class.getName(),
				shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
		assertTrue(wallet.isFinishing());
	}

	@Test
	public void rechargeMakesAnOrderWhosePayPageStaysUnpaid() throws Exception {
		String sid = logIn("wal_recharge", 10);
		Recharge_Activity recharge = Robolectric.buildActivity(Recharge_Activity.class).setup().get();
		TextView next = (TextView) recharge.findViewById(R.id.xyb);
		EditText amount = (EditText) recharge.findViewById(R.id.ed);

		// An empty field gets the first toast. "0" and a lone point both get the second, since
		// neither is a positive amount.
		next.performClick();
		assertEquals("请输入充值金额!", ShadowToast.getTextOfLatestToast());
		amount.setText("0");
		next.performClick();
		assertEquals("请输入大于0的充值金额!", ShadowToast.getTextOfLatestToast());
		// a lone point is no amount either
		amount.setText(".");
		next.performClick();
		assertEquals("请输入大于0的充值金额!", ShadowToast.getTextOfLatestToast());
		assertTrue(next.isClickable());
		// The button stays clickable and no screen starts, so none of the three attempts was sent.
		assertNull(shadowOf(recharge).getNextStartedActivity());

		amount.setText("50");
		next.performClick();
		// The screen finishes only once the server has returned the order.
		Ui.waitUntil(() -> recharge.isFinishing());
		Intent toPay = shadowOf(recharge).getNextStartedActivity();
		assertEquals(ALiPay_WebView_Activity.class.getName(), toPay.getComponent().getClassName());
		// The "url" extra holds the order number, not a URL. The page builds its address from it,
		// as the next check shows.
		String order = toPay.getStringExtra("url");
		assertTrue(order, order.startsWith("SL"));

		ALiPay_WebView_Activity page = Robolectric.buildActivity(ALiPay_WebView_Activity.class, toPay).setup().get();
		String url = shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl();
		assertEquals("http://sl.sample-edu.example/admin?g=admin&m=paywap&a=getPayinfo&order_no=" + order, url);
		// Fetches the same page through HttpUtil to read what it would show: the amount with two
		// decimals and the order's status.
		String shown = HttpUtil.getData(page, url, null, 1);
		assertTrue(shown, shown.contains("50.00元") && shown.contains("未支付"));
		// the pay page never raises the balance
		assertEquals("{\"money\":\"10.00\"}", balanceOf(sid));

		page.findViewById(R.id.head_right_tv).performClick();
		assertEquals(StudentsCenter_Activity.class.getName(),
				shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rechargeWithAnExpiredSessionAsksToLogInAgain() throws Exception {
		// The server does not know this sid, so it rejects the order request. The screen stays
		// open and its button becomes clickable again.
		Ui.logIn("no-such-sid", "wal_gone");
		Recharge_Activity recharge = Robolectric.buildActivity(Recharge_Activity.class).setup().get();
		((EditText) recharge.findViewById(R.id.ed)).setText("30");
		recharge.findViewById(R.id.xyb).performClick();
		Ui.waitUntil(() -> "用户信息失效,请重新登录.".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(recharge.isFinishing());
		assertTrue(recharge.findViewById(R.id.xyb).isClickable());
	}
}
