/*
 * Checks that custom properties export user and internal values under "%" and "^" keys while local
 * ones stay out. Also checks that internal properties set on the shared instance reach a freshly
 * built instance.
 */
package com.apptimize.support.properties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import haxe.ds.StringMap;

import org.junit.Test;

public class ABTPropertiesTest
{
	@Test
	public void exportLeavesDeviceLocalKeysOut()
	{
		ABTCustomProperties properties = new ABTCustomProperties();
		properties.setProperty("age", 30);
		properties.setPropertyForNamespace("seen", true, CustomPropertyNamespace.ApptimizeInternal);
		// A local-namespace value, checked absent under its "l" key.
		properties.setPropertyForNamespace("app_key", "k1", CustomPropertyNamespace.ApptimizeLocal);
		StringMap<Object> stashed = new StringMap<Object>();
		properties.addJSONProperties(stashed);
		assertEquals(30, stashed.get("%age"));
		assertEquals(true, stashed.get("^seen"));
		assertFalse(stashed.exists("lapp_key"));
	}

	@Test
	public void internalPropertiesPersistAcrossInstances()
	{
		ABTInternalProperties.sharedInstance().setProperty("runs", 4);
		ABTInternalProperties reloaded = new ABTInternalProperties();
		assertEquals(4, reloaded.valueForNamespacedProperty("runs", CustomPropertyNamespace.ApptimizeInternal));
		assertEquals(4, reloaded.valueForProperty("^runs"));

		// Writing straight into the map bypasses setProperty; valueForProperty still returns null,
		// so "^" reads do not come from availableProperties.
		reloaded.availableProperties.set("^unsaved", "x");
		assertNull(reloaded.valueForProperty("^unsaved"));
	}
}
