package com.apptimize.support.persistence;

/**
 * Keeps objects across runs: each is serialized to text and stored under its key in the user
 * preferences node of this package.
 */
public class ABTPersistence extends haxe.lang.HxObject
 {
	public static   java.lang.String kInternalPropertiesKey = "internal_properties";
	
	/**
	 * Returns a fresh copy of what was saved under key, or null when nothing was.
	 */
	public static   java.lang.Object loadObject(java.lang.String key, java.lang.Object option)
	{
		// All callers share the one user-level node, so a key written here is seen by every
		// instance.
		java.lang.String text = java.util.prefs.Preferences.userNodeForPackage(com.apptimize.support.persistence.ABTPersistence.class).get(key, null);
		if (( text == null ))
		{
			return null;
		}
		
		// Each load unserializes again, so changing the result does not change what is stored.
		return haxe.Unserializer.run(text);
	}
	
	
	public static   void saveObject(java.lang.String key, java.lang.Object value, java.lang.Object option, java.lang.Object completion)
	{
		java.util.prefs.Preferences node = java.util.prefs.Preferences.userNodeForPackage(com.apptimize.support.persistence.ABTPersistence.class);
		node.put(key, haxe.Serializer.run(value));
		try
		{
			// flush writes to the backing store so the value outlives the process. Its checked
			// exception is rethrown unchecked.
			node.flush();
		}
		catch (java.lang.Throwable e)
		{
			throw ( (java.lang.RuntimeException) (haxe.Exception.thrown(e)) );
		}
		
	}
	
	
}
