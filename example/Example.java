/*
 * Walks through the library once. It builds a filter environment from a user ID, an anon ID, one
 * user attribute, an app key, device properties and two value-URL templates. It prints values
 * looked up from each property source and one secondary URL. It then stores and reads back an
 * internal property, and runs a 100 ms timer for 350 ms before stopping it.
 */
import com.apptimize.filter.ABTFilterEnvParams;
import com.apptimize.filter.ABTFilterEnvironment;
import com.apptimize.filter.ABTFilterPropertySource;
import com.apptimize.support.properties.ABTApplicationProperties;
import com.apptimize.support.properties.ABTInternalProperties;
import com.apptimize.util.ABTTimer;

import haxe.ds.StringMap;

public class Example
{
	public static void main(String[] args) throws Exception
	{
		ABTApplicationProperties device = new ABTApplicationProperties();
		device.setProperty("os_version", "14");
		StringMap<Object> attributes = new StringMap<Object>();
		attributes.set("plan", "gold");
		ABTFilterEnvParams params = new ABTFilterEnvParams("user-7", "anon-1", attributes, "key-1", device);

		StringMap<String> templates = new StringMap<String>();
		templates.set("lists", "https://values.example/lists/{lapp_key}");
		templates.set("plans", "https://values.example/plans?plan={%plan}");
		// The last argument, 42, is the sequence number that secondary URLs end with, as
		// metadataSequenceNumber.
		ABTFilterEnvironment env = new ABTFilterEnvironment(params, templates, null, 42);

		System.out.println("unique user ID: " + env.getUniqueUserID());
		System.out.println("device os_version: " + env.valueForProperty("os_version", ABTFilterPropertySource.ABTFilterPropertySourceDevice));
		System.out.println("user plan: " + env.valueForProperty("plan", ABTFilterPropertySource.ABTFilterPropertySourceUser));
		System.out.println("prefixed lapp_key: " + env.valueForProperty("lapp_key", ABTFilterPropertySource.ABTFilterPropertySourcePrefixed));
		// By the rules the filter tests check, {%plan} becomes gold and, since a query is already
		// present, "&metadataSequenceNumber=42" is appended.
		System.out.println("secondary URL: " + env.secondaryUrlForKey("plans"));

		ABTInternalProperties.sharedInstance().setProperty("last_run", "example");
		// Internal properties are read back under their name with a "^" prefix.
		System.out.println("internal last_run: " + ABTInternalProperties.sharedInstance().valueForProperty("^last_run"));

		ABTTimer timer = new ABTTimer(100);
		// A one-element array serves as the counter because the anonymous function can only
		// capture effectively final locals.
		int[] ticks = {0};
		timer.run = new haxe.lang.Function(0, 0)
		{
			@Override public Object __hx_invoke0_o()
			{
				System.out.println("tick " + (++ticks[0]));
				return null;
			}
		};
		Thread.sleep(350);
		timer.stop();
		System.out.println("timer stopped");
	}
}
