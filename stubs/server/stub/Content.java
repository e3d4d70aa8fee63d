package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Hotspots, bulletins, banners, downloads and teachers from data/content.json, paged and searched.
 * Also the bulletin web pages (…u_category-comment-id-ID.html on any host) the in-app browser opens.
 */
public final class Content implements StandIn.Api {

	/** Page sizes the callers expect: a shorter page is the last one. */
	static final int HOTSPOT_PAGE = 20, BULLETIN_PAGE = 15;
	private static final Pattern PAGE = Pattern.compile(".*u_category-comment-id-(\\d+)\\.html");

	private final Accounts accounts;
	private JsonObject data;

	Content(Accounts accounts) {
		this.accounts = accounts;
	}

	@Override
	public synchronized Object handle(StandIn.Request r) throws IOException {
		Matcher page = PAGE.matcher(r.path);
		String a = r.get("a");
		if (!page.matches() && !("port".equals(r.get("m"))
				&& a.matches("getLearnChannel|getLearnChannelInfo|getAdv|getUcategory|getUcategoryDetail|getFormaInfo|getTuandui"))) {
			return null;
		}
		if (data == null) {
			data = StandIn.data("content.json").getAsJsonObject();
		}
		if (page.matches()) {
			JsonObject b = find("bulletins", page.group(1));
			return b == null ? null : ("<html><head><meta charset=\"utf-8\"><title>" + b.get("c_title").getAsString()
					+ "</title></head><body><h3>" + b.get("c_title").getAsString() + "</h3>"
					+ b.get("c_content").getAsString() + "</body></html>");
		}
		switch (a) {
		case "getLearnChannel":
			// [{"id","title","time"}] of one type, pages of 20 from n=1
			return page(list("hotspots", "type", r.get("type")), r.get("n"), HOTSPOT_PAGE, "id", "title", "time");
		case "getLearnChannelInfo":
			return pick(find("hotspots", r.get("xxpd_id")), "title", "info");
		case "getAdv":
			return data.get("banners").toString();
		case "getUcategory":
			return page(data.getAsJsonArray("bulletins"), r.get("n"), BULLETIN_PAGE, "id", "c_title", "addtime");
		case "getUcategoryDetail":
			return pick(find("bulletins", r.get("id")), "c_title", "c_content");
		case "getFormaInfo":
			// for logged-in users only: anything else is not an object, so the screen shows no data
			return accounts.userOf(r.get("sid")) == null ? "0" : data.get("downloads").toString();
		default:
			// getTuandui: every teacher, or those whose name holds tname; none found is null
			JsonArray found = new JsonArray();
			for (JsonElement t : data.getAsJsonArray("teachers")) {
				if (t.getAsJsonObject().get("name").getAsString().contains(r.get("tname"))) {
					found.add(t);
				}
			}
			return found.size() == 0 ? "null" : found.toString();
		}
	}

	/** The entries of a catalogue list whose key has the value. */
	private JsonArray list(String name, String key, String value) {
		JsonArray out = new JsonArray();
		for (JsonElement e : data.getAsJsonArray(name)) {
			if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
				out.add(e);
			}
		}
		return out;
	}

	private JsonObject find(String name, String id) {
		JsonArray one = list(name, "id", id);
		return one.size() == 0 ? null : one.get(0).getAsJsonObject();
	}

	/** Page n (from 1; anything else is an empty page) of the list, each entry cut to the keys. */
	private static String page(JsonArray all, String n, int size, String... keys) {
		JsonArray out = new JsonArray();
		int from = n.matches("[1-9]\\d{0,5}") ? (Integer.parseInt(n) - 1) * size : all.size();
		for (int i = from; i < Math.min(all.size(), from + size); i++) {
			out.add(cut(all.get(i).getAsJsonObject(), keys));
		}
		return out.toString();
	}

	/** The entry cut to the keys, or JSON null when there is none. */
	private static String pick(JsonObject o, String... keys) {
		return o == null ? "null" : cut(o, keys).toString();
	}

	private static JsonObject cut(JsonObject o, String... keys) {
		JsonObject out = new JsonObject();
		for (String k : keys) {
			out.add(k, o.get(k));
		}
		return out;
	}
}
