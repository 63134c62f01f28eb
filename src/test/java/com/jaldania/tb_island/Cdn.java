package com.jaldania.tb_island;

import cdn.CdnServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;

/** Serves a fresh folder through the CDN stand-in; put() writes the file one URL answers with. */
final class Cdn {
	/** A 1x1 PNG. */
	static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
	static Path dir;

	/**
	 * Each call makes a new temp folder, so files put before an earlier start are no longer
	 * served.
	 */
	static void start() throws Exception {
		dir = Files.createTempDirectory("cdn");
		CdnServer.serve(dir);
	}

	static void put(String url, byte[] body) throws Exception {
		Path file = dir.resolve(url.substring("https://".length()));
		Files.createDirectories(file.getParent());
		Files.write(file, body);
	}

	static void put(String url, String body) throws Exception {
		put(url, body.getBytes(StandardCharsets.UTF_8));
	}

	/** Polls until the event with this id has come, or 10 s are up. */
	static void await(String id) throws InterruptedException {
		// 200 tries of 50 ms give the 10 s limit; a timeout returns quietly, so callers must
		// assert on the event themselves.
		for (int i = 0; i < 200 && Runner.event(id) == null; i++) Thread.sleep(50);
	}
}
