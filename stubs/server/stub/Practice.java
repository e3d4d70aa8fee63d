package stub;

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

	@Override
	public synchronized Object handle(StandIn.Request r) throws IOException {
		return null;
	}
}
