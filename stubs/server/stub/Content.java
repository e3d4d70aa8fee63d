package stub;

import java.io.IOException;

/**
 * Hotspots, bulletins, banners, downloads and teachers from data/content.json, paged and searched.
 */
public final class Content implements StandIn.Api {

	private final Accounts accounts;

	Content(Accounts accounts) {
		this.accounts = accounts;
	}

	@Override
	public synchronized Object handle(StandIn.Request r) throws IOException {
		return null;
	}
}
