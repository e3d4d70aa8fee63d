package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The paper catalogue (data/practice.json: "kinds", the nine exam kinds, and "papers") with its
 * lists, and the questions users send their teachers (m=port: getRecentRecommend, getRegional,
 * getSetsPractice, getSpecialPractice, getWritingPractice, otherTypesOfExams, myLettersList,
 * sendmessage). A paper has "kind" tj (full paper, with "st" 1 真题 2 预测 3 模拟 and "sj" year),
 * zx (special, "type" ydlj…) or xz (writing, "type" 1|2), and "tid", its exam kind 1…9.
 */
public final class Practice implements StandIn.Api {

	/** Lists are paged by n (from 1), this many a page. */
	static final int PAGE = 20;

	private final Accounts accounts;
	private final Wallet wallet;
	private JsonObject data;
	/** user name → the questions sent, newest last. */
	private final Map<String, List<JsonObject>> letters = new HashMap<>();

	Practice(Accounts accounts, Wallet wallet) {
		this.accounts = accounts;
		this.wallet = wallet;
	}

	private JsonArray papers() throws IOException {
		if (data == null) {
			data = StandIn.data("practice.json").getAsJsonObject();
		}
		return data.getAsJsonArray("papers");
	}

	/**
	 * The paper of data/practice.json with that id, or null: {"id","title","name","kind",…,
	 * "data": material HTML, "questions": [{"id","que_content","que_score","que_order"}]}.
	 * The beginners' guide's sample paper 6284 also has "sample": its marked answers
	 * [{"paper_que_id","user_que_content","tea_que_content","tea_que_score"}] and "sample_zp":
	 * its summary.
	 */
	public synchronized JsonObject paper(String id) {
		try {
			for (JsonElement e : papers()) {
				if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
					return e.getAsJsonObject();
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return null;
	}

	/** Test call: the teacher answers the user's oldest unanswered question. */
	public synchronized void reply(String user, String text) {
		for (JsonObject l : list(user)) {
			if (l.get("reply").getAsString().isEmpty()) {
				l.addProperty("reply", text);
				l.addProperty("reply_time", String.valueOf(System.currentTimeMillis() / 1000));
				return;
			}
		}
	}

	@Override
	public synchronized Object handle(StandIn.Request r) throws IOException {
		String a = r.get("a");
		if (!"port".equals(r.get("m")) || !a.matches("getRecentRecommend|getRegional|getSetsPractice|getSpecialPractice"
				+ "|getWritingPractice|otherTypesOfExams|myLettersList|sendmessage")) {
			return null;
		}
		Accounts.User u = accounts.userOf(r.get("sid"));
		if (u == null) {
			// every caller takes an answer that is not its list (or 1) as a failure
			return "sendmessage".equals(a) ? "0" : "-1";
		}
		switch (a) {
		case "getRecentRecommend":
			return rows(select("recommend", "true"), false).toString();
		case "getRegional":
			papers();
			JsonArray kinds = new JsonArray();
			kinds.add("所有考试类型");
			kinds.addAll(data.getAsJsonArray("kinds"));
			return kinds.toString();
		case "getSetsPractice":
			return sets(r.get("ks"), r.get("st"), r.get("sj"));
		case "getSpecialPractice":
			return page(select("kind", "zx", "type", r.get("type")), r.get("n"));
		case "getWritingPractice":
			return page(select("kind", "xz", "type", r.get("type")), r.get("n"));
		case "otherTypesOfExams":
			return page(select("tid", r.get("tid")), r.get("n"));
		case "myLettersList":
			List<JsonObject> mine = new ArrayList<>(list(u.name));
			Collections.reverse(mine);
			JsonArray out = new JsonArray();
			for (JsonObject l : slice(mine, r.get("n"))) {
				out.add(l);
			}
			// none at all is "null", as the screen expects
			return out.size() == 0 ? "null" : out.toString();
		default:
			return send(u, r);
		}
	}

	/** The papers whose fields have the values given as name, value pairs. */
	private List<JsonObject> select(String... pairs) throws IOException {
		List<JsonObject> found = new ArrayList<>();
		for (JsonElement e : papers()) {
			JsonObject p = e.getAsJsonObject();
			boolean match = true;
			for (int i = 0; i < pairs.length; i += 2) {
				JsonElement v = p.get(pairs[i]);
				match &= v != null && v.getAsString().equals(pairs[i + 1]);
			}
			if (match) {
				found.add(p);
			}
		}
		return found;
	}

	/** Full papers by exam kind (index of getRegional's list), paper type and year; 0 is any. */
	private String sets(String ks, String st, String sj) throws IOException {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject p : select("kind", "tj")) {
			if (any(ks, p, "tid") && any(st, p, "st") && any(sj, p, "sj")) {
				found.add(p);
			}
		}
		JsonObject out = new JsonObject();
		out.addProperty("total", found.size());
		JsonArray rows = rows(found, true);
		for (int i = 0; i < rows.size(); i++) {
			out.add(String.valueOf(i), rows.get(i));
		}
		return out.toString();
	}

	private static boolean any(String want, JsonObject p, String field) {
		return "0".equals(want) || p.get(field).getAsString().equals(want);
	}

	private static String page(List<JsonObject> papers, String n) {
		return rows(slice(papers, n), true).toString();
	}

	private static <T> List<T> slice(List<T> all, String n) {
		int from;
		try {
			from = (Integer.parseInt(n) - 1) * PAGE;
		} catch (NumberFormatException e) {
			from = -1;
		}
		return from < 0 || from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + PAGE));
	}

	/** {"id","title"} (and "name") of each paper. */
	private static JsonArray rows(List<JsonObject> papers, boolean name) {
		JsonArray rows = new JsonArray();
		for (JsonObject p : papers) {
			JsonObject row = new JsonObject();
			row.add("id", p.get("id"));
			row.add("title", p.get("title"));
			if (name) {
				row.add("name", p.get("name"));
			}
			rows.add(row);
		}
		return rows;
	}

	private List<JsonObject> list(String user) {
		List<JsonObject> l = letters.get(user);
		if (l == null) {
			l = new ArrayList<>();
			letters.put(user, l);
		}
		return l;
	}

	/** How many questions the user sent on that answer sheet. */
	public int questionsOn(String user, String paperid) {
		int onPaper = 0;
		for (JsonObject l : list(user)) {
			if (l.get("paperid").getAsString().equals(paperid)) {
				onPaper++;
			}
		}
		return onPaper;
	}

	/** 1 sent, 0 an empty question or no teacher, 2 when three were sent on that paper already. */
	private String send(Accounts.User u, StandIn.Request r) {
		String content = r.get("content").trim();
		if (content.isEmpty() || r.get("teaid").isEmpty() || r.get("paperid").isEmpty()) {
			return "0";
		}
		if (questionsOn(u.name, r.get("paperid")) >= 3) {
			return "2";
		}
		JsonObject l = new JsonObject();
		l.addProperty("paperid", r.get("paperid"));
		l.addProperty("teaid", r.get("teaid"));
		l.addProperty("student", u.realname.isEmpty() ? u.name : u.realname);
		l.addProperty("problem", content);
		l.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
		l.addProperty("teacher", r.get("teaname"));
		l.addProperty("reply", "");
		l.addProperty("reply_time", "");
		list(u.name).add(l);
		return "1";
	}
}
