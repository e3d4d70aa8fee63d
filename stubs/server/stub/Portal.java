package stub;

import java.io.IOException;

/**
 * The app-portal service: version check, feedback and more apps (/phone_api/…), signed requests.
 */
public final class Portal implements StandIn.Api {

	@Override
	public synchronized Object handle(StandIn.Request r) throws IOException {
		return null;
	}
}
