package stub;

import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * Papers (from data/practice.json), answer sheets, photos, marks, ratings and messages per user.
 */
public final class Practice implements StandIn.Api {

	private final Accounts accounts;
	private final Wallet wallet;

	Practice(Accounts accounts, Wallet wallet) {
		this.accounts = accounts;
		this.wallet = wallet;
	}

	/**
	 * The paper of data/practice.json with that id, or null: {"id","title","name","kind",…,
	 * "data": material HTML, "questions": [{"id","que_content","que_score","que_order"}]}.
	 */
	public JsonObject paper(String id) {
		// TODO(practice lists area)
		return null;
	}

	@Override
	public synchronized Object handle(StandIn.Request r) throws IOException {
		return null;
	}
}
