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
}
