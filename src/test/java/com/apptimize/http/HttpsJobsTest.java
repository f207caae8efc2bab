/*
 * Runs ABTHttpRequestJava and ABTApiResultsPost against a local HTTPS server. The server records
 * each request's headers and body and answers "served" with an ETag and the status field. Its key
 * and certificate come from the trust store named by the javax.net.ssl system properties, and that
 * certificate's key is pinned, so the pinned trust manager accepts the server. Asserts read the
 * recorded fields right after each call returns, so each call is expected to finish, callbacks
 * included, before returning.
 */
package com.apptimize.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.apptimize.api.ABTApiResultsPost;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import haxe.ds.StringMap;
import haxe.io.Bytes;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class HttpsJobsTest
{
	private HttpsServer server;
	/**
	 * JUnit builds a new instance per test, so each test starts at 200 and may change it before
	 * calling.
	 */
	private int status = 200;
	/**
	 * Stays null when no request reaches the handler.
	 */
	private Headers received;
	private byte[] receivedBody;
	private String pin;

	@Before
	public void startServer() throws Exception
	{
		// Both javax.net.ssl.trustStore and its password must be set for the run, or this throws.
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
		// One PKCS12 store supplies both the server's private key and, under alias localhost, the
		// certificate whose key is pinned.
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore")))
		{
			keys.load(in, password);
		}
		pin = ABTPinnedX509TrustManager.pinFor((X509Certificate) keys.getCertificate("localhost"));
		// The pin list is static and shared by all requests in the JVM; @Before resets it to the
		// server's own pin for each test.
		ABTPinnedX509TrustManager.pinnedPublicKeys = new haxe.root.Array<String>(new String[]{pin});
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password);
		SSLContext context = SSLContext.getInstance("TLS");
		// Null trust managers and random fall back to the defaults; only the key managers matter
		// for serving.
		context.init(keyManagers.getKeyManagers(), null, null);

		// Port 0 picks a free port, which url() reads back.
		server = HttpsServer.create(new InetSocketAddress("localhost", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(context));
		server.createContext("/", exchange -> {
			received = exchange.getRequestHeaders();
			receivedBody = exchange.getRequestBody().readAllBytes();
			byte[] body = "served".getBytes(StandardCharsets.UTF_8);
			// Response headers must be set before sendResponseHeaders, after which they can no
			// longer change.
			exchange.getResponseHeaders().set("ETag", "\"v1\"");
			exchange.sendResponseHeaders(status, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	@After
	public void stopServer()
	{
		server.stop(0);
	}

	private String url()
	{
		return "https://localhost:" + server.getAddress().getPort() + "/path";
	}

	/**
	 * Adapts an AtomicReference to a one-argument function that keeps the response passed to it.
	 */
	private static haxe.lang.Function capture(AtomicReference<ABTHttpResponse> into)
	{
		return new haxe.lang.Function(1, 0)
		{
			@Override public Object __hx_invoke1_o(double __fn_float1, Object __fn_dyn1)
			{
				into.set((ABTHttpResponse) __fn_dyn1);
				return null;
			}
		};
	}

	@Test
	public void getSendsHeadersAndReturnsBodyCodeAndEtag()
	{
		StringMap<String> headers = new StringMap<String>();
		headers.set("X-Test", "yes");
		AtomicReference<ABTHttpResponse> success = new AtomicReference<ABTHttpResponse>();
		AtomicReference<ABTHttpResponse> failure = new AtomicReference<ABTHttpResponse>();
		new ABTHttpRequestJava().get(url(), headers, capture(success), capture(failure));
		assertEquals("yes", received.getFirst("X-Test"));
		assertEquals("served", new String(success.get().bytes, StandardCharsets.UTF_8));
		assertEquals(200, success.get().responseCode);
		// The ETag arrives with its quotes as sent.
		assertEquals("\"v1\"", success.get().etag);
		assertNull(failure.get());
	}

	@Test
	public void getErrorStatusGoesToTheFailureCallback()
	{
		status = 404;
		AtomicReference<ABTHttpResponse> success = new AtomicReference<ABTHttpResponse>();
		AtomicReference<ABTHttpResponse> failure = new AtomicReference<ABTHttpResponse>();
		// Null request headers are accepted.
		new ABTHttpRequestJava().get(url(), null, capture(success), capture(failure));
		assertNull(success.get());
		// A failing get reports the real status code.
		assertEquals(404, failure.get().responseCode);
	}

	@Test
	public void getRefusesAServerWhoseKeyIsNotPinned()
	{
		// A pin that does not match the server's key.
		ABTPinnedX509TrustManager.pinnedPublicKeys = new haxe.root.Array<String>(new String[]{"bm90IHBpbm5lZA=="});
		AtomicReference<ABTHttpResponse> success = new AtomicReference<ABTHttpResponse>();
		try
		{
			// The same capture serves both callbacks, so any callback at all would make success
			// non-null.
			new ABTHttpRequestJava().get(url(), null, capture(success), capture(success));
			fail("an unpinned server was trusted");
		}
		catch (RuntimeException expected)
		{
		}
		assertNull(success.get());
		// Nothing recorded shows the handshake failed before any request reached the handler.
		assertNull(received);
	}

	@Test
	public void postSendsBodyWithAppKey()
	{
		AtomicReference<ABTHttpResponse> success = new AtomicReference<ABTHttpResponse>();
		new ABTHttpRequestJava().post(url(), Bytes.ofData(new byte[]{1, 2, 3}), "k1", capture(success), capture(success));
		// post sends the bytes unchanged; any gzip comes from the caller.
		assertArrayEquals(new byte[]{1, 2, 3}, receivedBody);
		// The app key travels in the X-App-Key header.
		assertEquals("k1", received.getFirst("X-App-Key"));
		assertEquals(200, success.get().responseCode);
	}

	@Test
	public void postFailureGivesCodeMinusOne()
	{
		status = 500;
		AtomicReference<ABTHttpResponse> success = new AtomicReference<ABTHttpResponse>();
		AtomicReference<ABTHttpResponse> failure = new AtomicReference<ABTHttpResponse>();
		new ABTHttpRequestJava().post(url(), Bytes.ofData(new byte[]{1}), "k1", capture(success), capture(failure));
		assertNull(success.get());
		// Unlike get, a failing post reports -1 and a "Failed to connect" text even though the
		// server answered 500.
		assertEquals(-1, failure.get().responseCode);
		assertTrue(failure.get().text, failure.get().text.startsWith("Failed to connect"));
	}

	@Test
	public void resultsPostSendsGzippedJsonAndCountsFailures() throws Exception
	{
		String json = "{\"results\":[1,2]}";
		AtomicReference<ABTHttpResponse> success = new AtomicReference<ABTHttpResponse>();
		AtomicReference<ABTHttpResponse> failure = new AtomicReference<ABTHttpResponse>();
		ABTApiResultsPost post = new ABTApiResultsPost(url(), "k1", Bytes.ofString(json, null), capture(success), capture(failure));
		post._post();
		// Gunzipping the received body must give back the JSON exactly.
		assertEquals(json, new String(new GZIPInputStream(new java.io.ByteArrayInputStream(receivedBody)).readAllBytes(), StandardCharsets.UTF_8));
		assertEquals(200, success.get().responseCode);
		assertNull(failure.get());

		status = 500;
		// Two failing posts on the same object add to one count under -1, reaching 2.
		post._post();
		post._post();
		assertEquals(-1, failure.get().responseCode);
		assertEquals(2, haxe.lang.Runtime.toInt(post._failureCounts.get(-1)));
	}
}
