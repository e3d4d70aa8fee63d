package stub;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The app-portal service: version check, feedback and more apps (/phone_api/…), signed requests.
 * Served on both hosts (app.example and app.sample-edu.example), over HTTPS alone.
 * Sign rule (as the app's Sign_Tool): md5 of the parameter values in parameter-name order (sign
 * left out), as written in the query, followed by the key; lower-case hex.
 */
public final class Portal implements StandIn.Api {

	/** One feedback received. */
	public static final class Feedback {
		public final String contact;
		public final String textinfo;
		public final String v;

		Feedback(String contact, String textinfo, String v) {
			this.contact = contact;
			this.textinfo = textinfo;
			this.v = v;
		}
	}

	private String key;
	private String version;
	private String url;
	private JsonArray apps;
	private final List<Feedback> feedback = new ArrayList<>();

	Portal() {
		JsonObject data;
		try {
			data = StandIn.data("portal.json").getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		key = data.get("key").getAsString();
		version = data.get("version").getAsString();
		url = data.get("url").getAsString();
		apps = data.getAsJsonArray("apps");
	}

	/** Test call: the version served by the version check (null: the check answers false). */
	public synchronized void setVersion(String version) {
		this.version = version;
	}

	/** Test call: the key signs are checked with (another key than the app's refuses its requests). */
	public synchronized void setKey(String key) {
		this.key = key;
	}

	/** Test call: the more-apps list. */
	public synchronized void setApps(JsonArray apps) {
		this.apps = apps;
	}

	/** The feedback received so far. */
	public synchronized List<Feedback> feedback() {
		return new ArrayList<>(feedback);
	}

	@Override
	public synchronized Object handle(StandIn.Request r) throws IOException {
		String type = r.get("request_type");
		if (!r.secure) {
			return null;
		}
		if (r.path.equals("/phone_api/return_url2.php")) {
			if (!signed(r)) {
				return "false";
			}
			if (type.equals("pelvavex_app_version")) {
				if (version == null) {
					return "false";
				}
				JsonObject o = new JsonObject();
				o.addProperty("version", version);
				o.addProperty("url", url);
				return o.toString();
			}
			if (type.equals("pelvavex_app_feedback")) {
				feedback.add(new Feedback(r.get("contact"), r.get("textinfo"), r.get("v")));
				return "true";
			}
			return "false";
		}
		if (r.path.equals("/phone_api/return_url3.php") && type.equals("pelvavex_more_app")) {
			JsonArray info = new JsonArray();
			for (JsonElement e : apps) {
				JsonObject app = e.getAsJsonObject();
				JsonObject o = new JsonObject();
				for (Map.Entry<String, JsonElement> f : app.entrySet()) {
					String value = f.getValue().getAsString();
					boolean plain = f.getKey().equals("id") || f.getKey().equals("size");
					o.addProperty(f.getKey(), plain ? value : URLEncoder.encode(value, "UTF-8"));
				}
				info.add(o);
			}
			JsonObject o = new JsonObject();
			o.add("info", info);
			return o.toString();
		}
		return null;
	}

	/** Whether the request's sign follows the rule with this key. */
	private boolean signed(StandIn.Request r) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<>(r.p).entrySet()) {
			if (!e.getKey().equals("sign")) {
				// the app signs the values as written in its query: URL-encoded, a space as %20
				sb.append(URLEncoder.encode(e.getValue(), "UTF-8").replace("+", "%20"));
			}
		}
		sb.append(key);
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString().equals(r.get("sign"));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
