/*
 * Builds a fresh environment per case from app key k1, one device property, a user attribute
 * holding non-ASCII and "&" characters, and three URL templates. It then checks identity strings,
 * lookup by each property source, and secondary URL building.
 */
package com.apptimize.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.apptimize.support.properties.ABTApplicationProperties;

import haxe.ds.StringMap;

import org.junit.Test;

public class ABTFilterEnvironmentTest
{
	private static ABTFilterEnvironment environment(String userID, String anonID)
	{
		ABTApplicationProperties device = new ABTApplicationProperties();
		device.setProperty("os_version", "14");
		StringMap<Object> attributes = new StringMap<Object>();
		attributes.set("city", "São Paulo&Rio");
		StringMap<String> templates = new StringMap<String>();
		templates.set("plain", "https://values.test/lists/{lapp_key}/{%city}");
		templates.set("query", "https://values.test/lists?key={lapp_key}");
		templates.set("missing", "https://values.test/lists/{%age}");
		// 3 is the sequence number every built URL ends with.
		return new ABTFilterEnvironment(new ABTFilterEnvParams(userID, anonID, attributes, "k1", device), templates, null, 3);
	}

	@Test
	public void identity()
	{
		assertEquals("k1_u7", environment("u7", "a3").getUniqueUserID());
		// With no user ID, the anon ID takes its place after the app key.
		assertEquals("k1_a3", environment(null, "a3").getUniqueUserID());
		assertEquals("a3", environment(null, "a3").getUserOrAnonID());
	}

	@Test
	public void valueForEachSource()
	{
		ABTFilterEnvironment env = environment("u7", null);
		assertEquals("14", env.valueForProperty("os_version", ABTFilterPropertySource.ABTFilterPropertySourceDevice));
		assertEquals("São Paulo&Rio", env.valueForProperty("city", ABTFilterPropertySource.ABTFilterPropertySourceUser));
		// The prefixed source reaches user attributes through "%" and the app key through
		// lapp_key.
		assertEquals("São Paulo&Rio", env.valueForProperty("%city", ABTFilterPropertySource.ABTFilterPropertySourcePrefixed));
		assertEquals("k1", env.valueForProperty("lapp_key", ABTFilterPropertySource.ABTFilterPropertySourcePrefixed));
		// The device source does not see user attributes.
		assertNull(env.valueForProperty("city", ABTFilterPropertySource.ABTFilterPropertySourceDevice));
	}

	@Test
	public void secondaryUrls()
	{
		ABTFilterEnvironment env = environment("u7", null);
		// {lapp_key} becomes k1 and {%city} is percent-encoded as UTF-8: ã is %C3%A3, the space
		// %20 and & %26. With no query yet, "?metadataSequenceNumber=3" follows.
		assertEquals("https://values.test/lists/k1/S%C3%A3o%20Paulo%26Rio?metadataSequenceNumber=3", env.secondaryUrlForKey("plain"));
		// With a query already present, the sequence number is joined with "&".
		assertEquals("https://values.test/lists?key=k1&metadataSequenceNumber=3", env.secondaryUrlForKey("query"));
		// A template naming an absent attribute yields null, as do unknown and empty keys.
		assertNull(env.secondaryUrlForKey("missing"));
		assertNull(env.secondaryUrlForKey("unknown"));
		assertNull(env.secondaryUrlForKey(""));
	}
}
