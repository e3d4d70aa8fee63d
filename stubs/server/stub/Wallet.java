package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Balances, orders and course packages bought, per user (m=port wallet calls, m=paywap).
 * Packages and their groups come from data/wallet.json; a package's "val" is "&id=N".
 */
public final class Wallet implements StandIn.Api {

	/** A package bought (or, when temporary, ordered through Alipay and never paid). */
	static final class Bought {
		int id;
		JsonObject pkg;
		int num;
		int paymoney;
		int papers;
		int used;
		long time;
		boolean temporary;

		boolean ended() {
			return used >= papers || System.currentTimeMillis() / 1000 > time + pkg.get("days").getAsLong() * 86400;
		}

		/** Paid, not ended and still has papers. */
		boolean active() {
			return !temporary && !ended();
		}
	}

	/** An order sent to Alipay: a recharge (pkg null) or a package. */
	static final class Order {
		String user;
		double amount;
		JsonObject pkg;
	}

	private final Accounts accounts;
	private JsonObject data;
	private final Map<String, Double> balances = new HashMap<>();
	private final Map<String, List<Bought>> bought = new HashMap<>();
	private final Map<String, Order> orders = new HashMap<>();
	private int seq;

	Wallet(Accounts accounts) {
		this.accounts = accounts;
	}

	/** Test call: raises the user's balance (nothing in the app or the pay page can). */
	public synchronized void credit(String user, double amount) {
		balances.put(user, balance(user) + amount);
	}

	/**
	 * Uses up one paper of a package the user bought: the package's id (positive), or -1 when
	 * the user bought none, -2 when every package bought has ended or is used up.
	 */
	public synchronized int takePaper(String user) {
		int code = -1;
		for (Bought b : list(user)) {
			if (b.temporary) {
				continue;
			}
			if (b.active()) {
				b.used++;
				return b.id;
			}
			code = -2;
		}
		return code;
	}

	@Override
	public synchronized Object handle(StandIn.Request r) throws IOException {
		String m = r.get("m");
		String a = r.get("a");
		if ("paywap".equals(m) && "getPayinfo".equals(a)) {
			return payPage(r.get("order_no"));
		}
		if (!"port".equals(m) || !a.matches("myAccountBalance|payBankGo2|totalCurriculum|taocanInfo|ifCanBuy|pay_balance|payBankGo|taocanList")) {
			return null;
		}
		if (data == null) {
			data = StandIn.data("wallet.json").getAsJsonObject();
		}
		Accounts.User u = accounts.userOf(r.get("sid"));
		if (u == null) {
			// -1: unknown session, -2: a session that has not logged in; both mean "log in again"
			synchronized (accounts) {
				return accounts.sessions.containsKey(r.get("sid")) ? "-2" : "-1";
			}
		}
		String user = u.name;
		JsonObject pkg = pkg(r.get("id"));
		switch (a) {
		case "myAccountBalance":
			JsonObject money = new JsonObject();
			money.addProperty("money", money(balance(user)));
			return money.toString();
		case "payBankGo2":
			return recharge(user, r.get("pay_money"));
		case "totalCurriculum":
			return catalogue();
		case "taocanInfo":
			return pkg == null ? "-3" : info(pkg).toString();
		case "ifCanBuy":
			return ifCanBuy(user, pkg);
		case "pay_balance":
			return payBalance(user, pkg, r.get("pay_money"), r.get("selectnum"));
		case "payBankGo":
			return payBankGo(user, pkg, r.get("pay_money"), r.get("selectnum"));
		default:
			return taocanList(user);
		}
	}

	private double balance(String user) {
		Double b = balances.get(user);
		return b == null ? 0 : b;
	}

	private List<Bought> list(String user) {
		List<Bought> l = bought.get(user);
		if (l == null) {
			l = new ArrayList<>();
			bought.put(user, l);
		}
		return l;
	}

	private static String money(double amount) {
		return String.format(Locale.US, "%.2f", amount);
	}

	private JsonObject pkg(String id) {
		for (JsonElement e : data.getAsJsonArray("packages")) {
			if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonObject group(JsonObject pkg) {
		return data.getAsJsonArray("groups").get(pkg.get("group").getAsInt()).getAsJsonObject();
	}

	/** The price of num of the package: a fixed total when calculate is 1, else per unit. */
	private static int price(JsonObject pkg, int num) {
		int favor = pkg.get("favor").getAsInt();
		return pkg.get("calculate").getAsInt() == 1 ? favor : favor * num;
	}

	private static double number(String s) {
		try {
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	/** The quantity when it lies within the package's range and pay_money is its price, else 0. */
	private static int checkedNum(JsonObject pkg, String payMoney, String selectnum) {
		double num = number(selectnum);
		if (!(num >= pkg.get("min").getAsInt() && num <= pkg.get("max").getAsInt() && num == Math.floor(num))) {
			return 0;
		}
		return Math.abs(price(pkg, (int) num) - number(payMoney)) < 0.005 ? (int) num : 0;
	}

	private String newOrder(String user, double amount, JsonObject pkg) {
		Order o = new Order();
		o.user = user;
		o.amount = amount;
		o.pkg = pkg;
		String no = String.format(Locale.US, "SL%d%04d", System.currentTimeMillis() / 1000, ++seq);
		orders.put(no, o);
		return no;
	}

	private Bought buy(String user, JsonObject pkg, int num, boolean temporary) {
		Bought b = new Bought();
		b.id = ++seq;
		b.pkg = pkg;
		b.num = num;
		b.paymoney = price(pkg, num);
		b.papers = pkg.get("papers").getAsInt() * (pkg.get("calculate").getAsInt() == 1 ? 1 : num);
		b.time = System.currentTimeMillis() / 1000;
		b.temporary = temporary;
		list(user).add(b);
		return b;
	}

	/** payBankGo2: an order for a recharge; -4 an amount that is no number, -3 one not above 0. */
	private String recharge(String user, String payMoney) {
		double amount = number(payMoney);
		if (Double.isNaN(amount)) {
			return "-4";
		}
		return amount > 0 ? newOrder(user, amount, null) : "-3";
	}

	/** The Alipay pay page: it shows the order as unpaid, always (billing is not served here). */
	private String payPage(String no) {
		Order o = orders.get(no);
		if (o == null) {
			return "<html><body><h3>订单不存在</h3></body></html>";
		}
		return "<html><body><h3>支付宝支付</h3><p>订单号: " + no + "</p><p>"
				+ (o.pkg == null ? "账户充值" : o.pkg.get("title").getAsString()) + "</p><p>金额: "
				+ money(o.amount) + "元</p><p>状态: 未支付</p></body></html>";
	}

	/** totalCurriculum: group name → [{"title","text"}], text being the package's val. */
	private String catalogue() {
		JsonObject all = new JsonObject();
		for (JsonElement e : data.getAsJsonArray("packages")) {
			JsonObject pkg = e.getAsJsonObject();
			String name = group(pkg).get("name").getAsString();
			if (!all.has(name)) {
				all.add(name, new JsonArray());
			}
			JsonObject item = new JsonObject();
			item.addProperty("title", pkg.get("title").getAsString());
			item.addProperty("text", "&id=" + pkg.get("id").getAsString());
			all.getAsJsonArray(name).add(item);
		}
		return all.toString();
	}

	private JsonObject info(JsonObject pkg) {
		JsonObject o = new JsonObject();
		o.addProperty("id", pkg.get("id").getAsString());
		o.addProperty("taocan_big_typename", group(pkg).get("name").getAsString());
		o.addProperty("taocan_sub_typename", pkg.get("sub").getAsString());
		o.addProperty("taocan_type", String.valueOf(pkg.get("group").getAsInt() + 1));
		o.addProperty("taocan_num", pkg.get("title").getAsString());
		o.addProperty("taocan_orig_price", pkg.get("orig").getAsString());
		o.addProperty("taocan_favor_price", pkg.get("favor").getAsString());
		o.addProperty("taocan_to_user", pkg.get("to_user").getAsString());
		o.addProperty("taocan_feature", pkg.get("feature").getAsString());
		o.addProperty("taocan_service", pkg.get("service").getAsString());
		o.addProperty("taocan_max_num", pkg.get("max").getAsInt());
		o.addProperty("calculate", pkg.get("calculate").getAsInt());
		o.addProperty("taocan_min_num", pkg.get("min").getAsInt());
		return o;
	}

	/** ifCanBuy: 1, or the group's code (-3…-5) while a package of that group is unfinished. */
	private String ifCanBuy(String user, JsonObject pkg) {
		if (pkg == null) {
			return "0";
		}
		for (Bought b : list(user)) {
			if (b.active() && b.pkg.get("group").equals(pkg.get("group"))) {
				return group(pkg).get("busy").getAsString();
			}
		}
		return "1";
	}

	/** pay_balance: buys from the balance, which must cover the package's own price. */
	private String payBalance(String user, JsonObject pkg, String payMoney, String selectnum) {
		if (pkg == null) {
			return "-3";
		}
		if (!(number(payMoney) > 0)) {
			return "-4";
		}
		for (Bought b : list(user)) {
			if (b.active() && b.pkg == pkg) {
				return "-7";
			}
		}
		int num = checkedNum(pkg, payMoney, selectnum);
		if (num == 0) {
			return "-8";
		}
		int price = price(pkg, num);
		if (balance(user) < price) {
			return "-5";
		}
		balances.put(user, balance(user) - price);
		buy(user, pkg, num, false);
		return "1";
	}

	/** payBankGo: a temporary package and its Alipay order; the order's number. */
	private String payBankGo(String user, JsonObject pkg, String payMoney, String selectnum) {
		if (pkg == null) {
			return "-3";
		}
		if (!(number(payMoney) > 0)) {
			return "-4";
		}
		int num = checkedNum(pkg, payMoney, selectnum);
		if (num == 0) {
			return "-6";
		}
		Bought b = buy(user, pkg, num, true);
		return newOrder(user, b.paymoney, pkg);
	}

	/** taocanList: the packages the user bought or ordered, as StudentsCenter_Entity. */
	private String taocanList(String user) {
		JsonArray all = new JsonArray();
		for (Bought b : list(user)) {
			JsonObject o = new JsonObject();
			o.addProperty("id", String.valueOf(b.id));
			o.addProperty("sj_jc_jq", b.pkg.get("session").getAsString());
			o.addProperty("taocan_num", b.pkg.get("title").getAsString());
			o.addProperty("paymoney", String.valueOf(b.paymoney));
			o.addProperty("tc_name", group(b.pkg).get("name").getAsString() + " · " + b.pkg.get("title").getAsString());
			o.addProperty("is_end", b.temporary ? "2" : b.ended() ? "1" : "0");
			o.addProperty("time", String.valueOf(b.time));
			o.addProperty("count", String.valueOf(b.used));
			o.addProperty("exc", b.papers - b.used);
			all.add(o);
		}
		return all.toString();
	}
}
