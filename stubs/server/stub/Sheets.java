package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answer sheets per user: papers started (ifCanDo), answers, photos, marks, ratings
 * (m=port: getPaperContent, getAllPaperContent, ifCanDo, userPaperAnswer, uploadImage,
 * myPapersList, addEvaluate; photos served back under /upload/NAME).
 * A sheet's status: 1 chosen, 2 answers in and photos still coming, 3 waiting for marking,
 * 5 marked and not yet read, 6 marked and read.
 */
public final class Sheets implements StandIn.Api {

	/** Where the photos come back from. */
	static final String PHOTOS = "http://sl.sample-edu.example/upload/";

	static final class Sheet {
		final int id;
		final String user, paperId, tcFl;
		final int tcid;
		final long start = System.currentTimeMillis() / 1000;
		int status = 1;
		final Map<String, String> answers = new HashMap<>();
		final Map<String, List<String>> photos = new HashMap<>();
		final Map<String, String[]> marks = new HashMap<>();
		String teacher = "", summary = "";
		int teacherId;
		boolean rated;

		Sheet(int id, String user, String paperId, String tcFl, int tcid) {
			this.id = id;
			this.user = user;
			this.paperId = paperId;
			this.tcFl = tcFl;
			this.tcid = tcid;
		}
	}

	private final Accounts accounts;
	private final Wallet wallet;
	private final Practice practice;
	private final Map<Integer, Sheet> sheets = new LinkedHashMap<>();
	private final Map<String, byte[]> files = new HashMap<>();

	Sheets(Accounts accounts, Wallet wallet, Practice practice) {
		this.accounts = accounts;
		this.wallet = wallet;
		this.practice = practice;
	}

	/**
	 * Test call, the teacher's work: marks the user's sheet of that paper that waits for marking,
	 * with a score and a comment per question in question order, and moves it to status 5.
	 */
	public synchronized void mark(String user, String paperId, int teacherId, String teacher, String summary,
			String... scoreAndComment) {
		for (Sheet s : sheets.values()) {
			if (s.user.equals(user) && s.paperId.equals(paperId) && s.status == 3) {
				JsonArray qs = practice.paper(paperId).getAsJsonArray("questions");
				for (int i = 0; i < qs.size(); i++) {
					s.marks.put(qs.get(i).getAsJsonObject().get("id").getAsString(),
							new String[] { scoreAndComment[2 * i], scoreAndComment[2 * i + 1] });
				}
				s.teacherId = teacherId;
				s.teacher = teacher;
				s.summary = summary;
				s.status = 5;
				return;
			}
		}
		throw new IllegalStateException("no sheet of " + paperId + " waits for marking");
	}

	@Override
	public synchronized Object handle(StandIn.Request r) throws IOException {
		if (r.path.startsWith("/upload/")) {
			return files.get(r.path.substring("/upload/".length()));
		}
		if (!"port".equals(r.get("m"))) {
			return null;
		}
		Accounts.User u = accounts.userOf(r.get("sid"));
		switch (r.get("a")) {
		case "getPaperContent":
			return paperContent(u, r.get("id"), r.get("status"));
		case "getAllPaperContent":
			JsonObject paper = practice.paper(r.get("id"));
			return u == null ? "1" : paper == null ? "3" : content(paper, null).toString();
		case "ifCanDo":
			return ifCanDo(u, r.get("tc_fl"), r.get("paper_id"));
		case "userPaperAnswer":
			return answer(u, r);
		case "uploadImage":
			return upload(u, r);
		case "myPapersList":
			return u == null ? "" : myPapers(u.name);
		case "addEvaluate":
			Sheet s = own(u, r.get("ue_id"));
			if (s == null || s.status < 5) {
				return "0";
			}
			if (s.rated) {
				return "2";
			}
			s.rated = true;
			return "1";
		default:
			return null;
		}
	}

	/** The user's sheet with that id, or null. */
	private Sheet own(Accounts.User u, String id) {
		Sheet s = id.matches("\\d{1,9}") ? sheets.get(Integer.parseInt(id)) : null;
		return u == null || s == null || !s.user.equals(u.name) ? null : s;
	}

	/**
	 * A sheet of the user: its paper (status 1|2 asked of a sheet not yet in), or its marks
	 * (status 5|6 asked of a marked sheet; reading moves 5 to 6). A paper id: 5, load the whole
	 * paper. 1: not logged in; 3: no such paper or sheet; 6: the sheet is not in that state.
	 */
	private String paperContent(Accounts.User u, String id, String status) {
		boolean marks = "5".equals(status) || "6".equals(status);
		JsonObject paper = practice.paper(id);
		if (paper != null && marks && paper.has("sample")) {
			JsonObject c = content(paper, null);
			JsonObject answer = new JsonObject();
			for (JsonElement e : paper.getAsJsonArray("sample")) {
				JsonObject a = e.getAsJsonObject().deepCopy();
				a.addProperty("id", a.get("paper_que_id").getAsString());
				a.add("is_img", new JsonArray());
				answer.add(a.get("paper_que_id").getAsString(), a);
			}
			c.add("answer", answer);
			c.addProperty("zp", paper.get("sample_zp").getAsString());
			return c.toString();
		}
		if (u == null) {
			return "1";
		}
		Sheet s = own(u, id);
		if (s == null) {
			return paper == null ? "3" : "5";
		}
		if (marks ? s.status < 5 : s.status > 2) {
			return "6";
		}
		if (marks) {
			s.status = 6;
		}
		return content(practice.paper(s.paperId), s).toString();
	}

	/** DoInAnswer_Entity: id, data, question map; with a sheet its ids, and when marked answer and zp. */
	private static JsonObject content(JsonObject paper, Sheet s) {
		JsonObject c = new JsonObject();
		c.addProperty("id", paper.get("id").getAsString());
		c.addProperty("data", paper.get("data").getAsString());
		JsonObject question = new JsonObject();
		JsonObject answer = new JsonObject();
		for (JsonElement e : paper.getAsJsonArray("questions")) {
			String qid = e.getAsJsonObject().get("id").getAsString();
			question.add(qid, e);
			if (s != null && s.status >= 5) {
				JsonObject a = new JsonObject();
				a.addProperty("id", s.id + "_" + qid);
				a.addProperty("paper_que_id", qid);
				a.addProperty("user_que_content", s.answers.getOrDefault(qid, ""));
				a.addProperty("tea_que_content", s.marks.get(qid)[1]);
				a.addProperty("tea_que_score", s.marks.get(qid)[0]);
				JsonArray img = new JsonArray();
				for (String name : s.photos.getOrDefault(qid, new ArrayList<String>())) {
					img.add(PHOTOS + name);
				}
				a.add("is_img", img);
				answer.add(qid, a);
			}
		}
		c.add("question", question);
		if (s != null) {
			c.addProperty("ue_id", String.valueOf(s.id));
			c.addProperty("is_zx_tj", s.tcFl);
			c.addProperty("tc_id", String.valueOf(s.tcid));
			c.addProperty("tj_type", "1");
			if (s.status >= 5) {
				c.add("answer", answer);
				c.addProperty("zp", s.summary);
			}
		}
		return c;
	}

	/**
	 * Starts a sheet and uses up one paper of a package bought: {"id": the sheet,…}, or id -1 not
	 * logged in, -9 a chosen paper still unanswered, -12 no package bought, -10 packages ended
	 * or used up, -14 no such paper.
	 */
	private String ifCanDo(Accounts.User u, String tcFl, String paperId) {
		int code;
		if (u == null) {
			code = -1;
		} else if (practice.paper(paperId) == null) {
			code = -14;
		} else {
			code = 0;
			for (Sheet s : sheets.values()) {
				if (s.user.equals(u.name) && s.status == 1) {
					code = -9;
				}
			}
			if (code == 0) {
				int pack = wallet.takePaper(u.name);
				code = pack == -1 ? -12 : pack < 0 ? -10 : 0;
				if (code == 0) {
					Sheet s = new Sheet(100001 + sheets.size(), u.name, paperId, tcFl, pack);
					sheets.put(s.id, s);
					code = s.id;
				}
			}
		}
		JsonObject o = new JsonObject();
		o.addProperty("id", String.valueOf(code));
		if (code > 0) {
			o.addProperty("iszxtj", tcFl);
			o.addProperty("tcid", String.valueOf(sheets.get(code).tcid));
			o.addProperty("tjtype", "1");
		}
		return o.toString();
	}

	/** The answers (q + question id) of a chosen sheet: 1, then 3 or, with photos to come, 2; else 0. */
	private String answer(Accounts.User u, StandIn.Request r) {
		Sheet s = own(u, r.get("ueid"));
		if (s == null || s.status > 2 || !s.paperId.equals(r.get("paperid"))) {
			return "0";
		}
		for (Map.Entry<String, String> e : r.p.entrySet()) {
			if (e.getKey().matches("q\\d+")) {
				s.answers.put(e.getKey().substring(1), e.getValue().trim());
			}
		}
		s.status = "1".equals(r.get("is_img")) ? 2 : 3;
		return "1";
	}

	/** Photo n of sum (img, base64) for question qid of sheet ueid: 1, or 0; the last moves it to 3. */
	private String upload(Accounts.User u, StandIn.Request r) {
		Sheet s = own(u, r.get("ueid"));
		if (s == null || s.status != 2 || r.get("img").isEmpty()) {
			return "0";
		}
		String name = "ue" + s.id + "_" + r.get("qid") + "_" + r.get("n") + ".jpg";
		files.put(name, Base64.getDecoder().decode(r.get("img")));
		s.photos.computeIfAbsent(r.get("qid"), k -> new ArrayList<>()).add(name);
		if (r.get("n").equals(r.get("sum"))) {
			s.status = 3;
		}
		return "1";
	}

	/** MyPapers_Item_Entity list, newest first. */
	private String myPapers(String user) {
		JsonArray list = new JsonArray();
		for (Sheet s : sheets.values()) {
			if (!s.user.equals(user)) {
				continue;
			}
			JsonObject o = new JsonObject();
			o.addProperty("id", String.valueOf(s.id));
			o.addProperty("sj_jc_jq", "1");
			o.addProperty("paper_name", practice.paper(s.paperId).get("title").getAsString());
			o.addProperty("start_time", String.valueOf(s.start));
			o.addProperty("statusname", s.status < 3 ? "已选题" : s.status < 5 ? "批改中" : "已批复");
			o.addProperty("paper_status", String.valueOf(s.status));
			o.addProperty("teacher", s.teacher);
			o.addProperty("is_comment", s.status >= 5 ? "1" : "0");
			o.addProperty("num", 1);
			o.addProperty("correct_tea_id", s.teacherId);
			o.addProperty("is_pj", s.rated ? 1 : 0);
			o.addProperty("is_que", practice.questionsOn(user, String.valueOf(s.id)) >= 3 ? 1 : 0);
			o.addProperty("isappraisal", s.status >= 5 ? 1 : 0);
			list.add(o);
		}
		JsonArray newest = new JsonArray();
		for (int i = list.size() - 1; i >= 0; i--) {
			newest.add(list.get(i));
		}
		return newest.toString();
	}
}
