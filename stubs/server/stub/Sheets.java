package stub;

import java.io.IOException;

/**
 * Answer sheets per user: papers started (ifCanDo), answers, photos, marks, ratings.
 */
public final class Sheets implements StandIn.Api {

	private final Accounts accounts;
	private final Wallet wallet;
	private final Practice practice;

	Sheets(Accounts accounts, Wallet wallet, Practice practice) {
		this.accounts = accounts;
		this.wallet = wallet;
		this.practice = practice;
	}

	@Override
	public synchronized Object handle(StandIn.Request r) throws IOException {
		return null;
	}
}
