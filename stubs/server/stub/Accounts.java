package stub;

import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Users and sessions of the stand-in (m=session, and the account calls of m=port).
 */
public final class Accounts implements StandIn.Api {

	/** A registered user. */
	public static final class User {
		public final String name;
		public String password;
		public String examType = "";
		public String realname = "";
		public String qq = "";
		public String mobile = "";
		public String province = "";

		User(String name, String password) {
			this.name = name;
			this.password = password;
		}
	}

	final Map<String, User> users = new HashMap<>();
	/** sid → user name; a sid handed out by getSid and not yet logged in maps to "". */
	final Map<String, String> sessions = new HashMap<>();
	/** data/accounts.json: "examTypes" and "regions", both lists of names. */
	private JsonObject data;

	/** The user logged in under the sid, or null when it is unknown or not logged in. */
	public synchronized User userOf(String sid) {
		String name = sessions.get(sid);
		return name == null ? null : users.get(name);
	}

	/** Test call: registers a user directly and returns a logged-in sid for it. */
	public synchronized String addUser(String name, String password) {
		users.put(name, new User(name, password));
		String sid = "sid" + (sessions.size() + 1) + name.hashCode();
		sessions.put(sid, name);
		return sid;
	}

	@Override
	public synchronized Object handle(StandIn.Request r) throws IOException {
		String m = r.get("m");
		String a = r.get("a");
		boolean session = "session".equals(m) && a.matches("getSid|login|register");
		if (!session && !("port".equals(m) && a.matches("getExamtype|getRegional2|getpersonal|personal|password"))) {
			return null;
		}
		if (data == null) {
			data = StandIn.data("accounts.json").getAsJsonObject();
		}
		switch (a) {
		case "getSid":
			String sid = UUID.randomUUID().toString().replace("-", "");
			sessions.put(sid, "");
			JsonObject o = new JsonObject();
			o.addProperty("sid", sid);
			return o.toString();
		case "login":
			// 0: unknown sid, unknown name or wrong password; 1: the sid is now logged in.
			// Passwords are read from the form body alone, never from the URL.
			User known = users.get(r.get("username"));
			if (!sessions.containsKey(r.get("sid")) || known == null || !known.password.equals(r.form("password"))) {
				return "0";
			}
			sessions.put(r.get("sid"), known.name);
			return "1";
		case "register":
			return "{\"result\":\"" + register(r.get("username"), r.form("password"), r.get("exam_type")) + "\"}";
		case "getExamtype":
			return data.get("examTypes").toString();
		case "getRegional2":
			return data.get("regions").toString();
		default:
			break;
		}
		User u = userOf(r.get("sid"));
		if (u == null) {
			return "0";
		}
		switch (a) {
		case "getpersonal":
			JsonObject p = new JsonObject();
			p.addProperty("realname", u.realname);
			p.addProperty("qq", u.qq);
			p.addProperty("mobile", u.mobile);
			p.addProperty("exam_type", u.examType);
			p.addProperty("exam_prov", u.province);
			return p.toString();
		case "personal":
			// exam_type is one-based, province the region's position
			if (!inList("examTypes", r.get("exam_type"), 1) || !inList("regions", r.get("province"), 0)) {
				return "0";
			}
			u.realname = r.get("real_name");
			u.mobile = r.get("mobile");
			u.qq = r.get("qq");
			u.examType = r.get("exam_type");
			u.province = r.get("province");
			return "1";
		default: // password
			if (!u.password.equals(r.form("oldpassword")) || r.form("password").isEmpty()) {
				return "0";
			}
			u.password = r.form("password");
			return "1";
		}
	}

	/** 0: refused, 1: the name is taken, 2: registered. exam_type is the position in the list. */
	private String register(String name, String password, String examType) {
		if (name.isEmpty() || password.isEmpty() || !inList("examTypes", examType, 0)) {
			return "0";
		}
		if (users.containsKey(name)) {
			return "1";
		}
		User u = new User(name, password);
		u.examType = String.valueOf(Integer.parseInt(examType) + 1);
		users.put(name, u);
		return "2";
	}

	/** Whether value is a number naming an entry of the data list, counted from first. */
	private boolean inList(String list, String value, int first) {
		if (!value.matches("\\d{1,4}")) {
			return false;
		}
		int i = Integer.parseInt(value) - first;
		return i >= 0 && i < data.getAsJsonArray(list).size();
	}
}
