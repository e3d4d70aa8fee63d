package stub;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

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
		// TODO(account area): session&a=getSid|register|login, port&a=getExamtype|getRegional2|getpersonal|personal|password
		return null;
	}
}
