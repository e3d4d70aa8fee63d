package stub;

import java.io.IOException;

/**
 * Balances, orders and course packages bought, per user (m=port wallet calls, m=paywap).
 */
public final class Wallet implements StandIn.Api {

	private final Accounts accounts;

	Wallet(Accounts accounts) {
		this.accounts = accounts;
	}

	/** Test call: raises the user's balance (nothing in the app or the pay page can). */
	public synchronized void credit(String user, double amount) {
		// TODO(wallet area)
	}

	/**
	 * Uses up one paper of a package the user bought: the package's id (positive), or -1 when
	 * the user bought none, -2 when every package bought has ended or is used up.
	 */
	public synchronized int takePaper(String user) {
		// TODO(wallet area)
		return -1;
	}

	@Override
	public synchronized Object handle(StandIn.Request r) throws IOException {
		return null;
	}
}
