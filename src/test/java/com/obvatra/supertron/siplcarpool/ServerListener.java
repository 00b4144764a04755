package com.obvatra.supertron.siplcarpool;

import carpool.CarPoolServer;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Starts the server replacement (stubs/server) before the tests, outside any Robolectric sandbox,
 * where its HTTPS side can't start.
 */
public class ServerListener extends RunListener {

	@Override
	public void testRunStarted(Description description) throws Exception {
		CarPoolServer.start();
	}

	/** Each test starts with the server reachable (App.serverDown) */
	@Override
	public void testStarted(Description description) {
		System.clearProperty("https.proxyHost");
		System.clearProperty("https.proxyPort");
	}
}
