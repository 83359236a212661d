/*
 * Runs HttpUtils synchronously against a LocalServer and records each callback's mask and content
 * in one flat list. JUnit makes a new instance per test, so the constructor starts a fresh server
 * and tearDown stops it.
 */
package com.fennorix.lib.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Against a server on 127.0.0.1.
 */
public class HttpUtilsTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final LocalServer server;
	private final List<Object> results = new ArrayList<>();
	/**
	 * Each call adds two entries, so the n-th call's mask sits at index 2n.
	 */
	private final HttpCallback record = (mask, content) -> {
		results.add(mask);
		results.add(content);
	};

	public HttpUtilsTest() throws Exception {
		server = new LocalServer();
	}

	@After
	public void tearDown() {
		server.close();
	}

	@Test
	public void requestSendsQueryAndHandsBackBody() {
		server.files.put("/ads", "{\"a\":1}".getBytes());
		HashMap<String, String> params = new HashMap<>();
		params.put("packageName", "com.game x");
		HttpUtils.request(server.url("/ads"), params, record, false);
		// URLEncoder turns the space into '+', and lastQuery is the query as the server received
		// it.
		assertEquals("packageName=com.game+x", server.lastQuery);
		assertEquals(List.of(1, "{\"a\":1}"), results);
	}

	@Test
	public void requestFailuresGiveMaskZero() {
		HttpUtils.request(server.url("/missing"), new HashMap<>(), record, false);
		HttpUtils.request("not an address", new HashMap<>(), record, false);
		// A 404 and an unparseable URL both give mask 0; the latter's content is null.
		assertEquals(List.of(0, 0), List.of(results.get(0), results.get(2)));
		assertNull(results.get(3));
	}

	@Test
	public void downloadWritesOnlyServedBytes() throws Exception {
		byte[] body = {1, 2, 3};
		server.files.put("/pic.png", body);
		// getFileName drops ?v=2, leaving pic.png.
		File file = new File(folder.getRoot(), HttpUtils.getFileName(server.url("/pic.png?v=2")));
		assertTrue(HttpUtils.download(file, server.url("/pic.png")));
		assertArrayEquals(body, Files.readAllBytes(file.toPath()));

		File missing = new File(folder.getRoot(), "missing.png");
		assertFalse(HttpUtils.download(missing, server.url("/missing.png")));
		// On a 404 download returns before opening the output, so no empty file is left.
		assertFalse(missing.exists());
	}
}
