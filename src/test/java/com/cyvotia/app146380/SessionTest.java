/*
 * Checks the session call the app makes at start: the query it sends, and what happens to the
 * session_ files in the files directory. A file is deleted after a successful send, kept after a
 * failed one, and dropped when no host is set.
 */
package com.cyvotia.app146380;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvotia.app146380.session.Session;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;

import org.junit.Test;

import stubs.server.StubServer;

public class SessionTest extends AppTestSupport {

	@Test
	public void launchSendsItsSessionAndDeletesIt() throws Exception {
		start();
		// Both the send and the deletion happen after start, so the test waits for both.
		waitFor(() -> StubServer.sessionQueries().size() == 1 && storedSessions() == 0);

		// k is the uppercase, zero-padded, 32-digit hex MD5 of a fixed prefix, the device id and
		// the app number.
		byte[] md5 = MessageDigest.getInstance("MD5").digest(("MD5_SECRET_PLACEHOLDER" + DEVICE_ID + "146380").getBytes());
		String k = String.format("%032X", new BigInteger(1, md5));
		assertEquals("udid=" + DEVICE_ID + "&app=146380&build=1.0&k=" + k, StubServer.sessionQueries().get(0));
	}

	@Test
	public void failedSendKeepsTheSessionForTheNextStart() throws Exception {
		// A 500 answer leaves the session file in place.
		StubServer.setSessionStatus(500);
		start();
		waitFor(() -> StubServer.sessionQueries().size() == 1);
		stop();
		assertEquals(1, storedSessions());

		StubServer.setSessionStatus(200);
		Thread.sleep(2);
		start();
		// Three queries in all: the failed one, then at the next start the kept session and the
		// new one.
		waitFor(() -> StubServer.sessionQueries().size() == 3 && storedSessions() == 0);
	}

	@Test
	public void storedSessionWithAnEmptyValueIsSentAtTheNextStart() throws Exception {
		Session stored = new Session("session_1") {
			@Override
			public Map<String, String> serialize(Context context) {
				Map<String, String> data = super.serialize(context);
				// An empty value in the saved map must not stop the stored session from being
				// sent, so two queries are expected.
				data.put("note", "");
				return data;
			}
		};
		stored.start();
		stored.save(app);

		start();
		waitFor(() -> StubServer.sessionQueries().size() == 2 && storedSessions() == 0);
	}

	@Test
	public void withoutHostNothingIsCalledAndTheSessionIsDropped() throws Exception {
		configure();
		// With no host, no query is sent, but the session file is still removed.
		appConfig().setCyvotiaHost(null);
		startAndLoad();
		waitFor(() -> storedSessions() == 0);

		assertTrue(StubServer.sessionQueries().isEmpty());
	}

	private int storedSessions() {
		// Counts the session files; listFiles returns null when the directory cannot be listed.
		File[] files = app.getFilesDir().listFiles((dir, name) -> name.startsWith("session_"));
		return files == null ? 0 : files.length;
	}
}
