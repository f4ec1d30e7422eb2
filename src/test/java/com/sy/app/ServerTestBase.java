package com.sy.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;

import server.StubServer;

/** Starts the stub server once for the test JVM and lets the main looper run until a condition holds. */
public abstract class ServerTestBase {
	private static final String RUNNING = "stub.server.running";

	@BeforeClass
	public static void startServer() {
		// Robolectric loads this class once per sandbox; the server is started once per JVM.
		if (System.getProperty(RUNNING) == null) {
			StubServer.start(StubServer.HTTP_PORT, StubServer.WS_PORT);
			System.setProperty(RUNNING, "1");
		}
	}

	/** Runs the main looper until the condition holds; fails after ten seconds. */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("condition not reached in 10 s");
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}
}
