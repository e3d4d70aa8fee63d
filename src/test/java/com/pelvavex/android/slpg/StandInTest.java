package com.pelvavex.android.slpg;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import stub.StandIn;

/** Base of the tests that talk to the server: the stand-in runs once per test class. */
public abstract class StandInTest {

	static StandIn s;

	@BeforeClass
	public static void startStandIn() throws Exception {
		s = StandIn.start();
	}

	@AfterClass
	public static void stopStandIn() {
		StandIn.stop();
	}

	interface Step {
		void run() throws Exception;
	}

	/** Runs the step with the server down, as when the network fails; a fresh server runs after. */
	static void offline(Step step) throws Exception {
		StandIn.stop();
		try {
			step.run();
		} finally {
			s = StandIn.start();
		}
	}
}
