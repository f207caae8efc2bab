package com.apptimize;

/**
 * Writes error lines to standard error, each tagged with the position infos that the caller passes.
 */
public class ABTLogger extends haxe.lang.HxObject
{
	/**
	 * Example: "E com.apptimize.http.ABTHttpRequestJava.initSSLContext:271 Failed to get SSLContext".
	 */
	public static void e(String msg, Object infos)
	{
		// infos must carry className, methodName and lineNumber.
		String className = haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(infos, "className", true));
		String methodName = haxe.lang.Runtime.toString(haxe.lang.Runtime.getField(infos, "methodName", true));
		// lineNumber is read as a number and cast, so any fraction is dropped.
		int lineNumber = ((int) (haxe.lang.Runtime.getField_f(infos, "lineNumber", true)) );
		System.err.println("E " + className + "." + methodName + ":" + lineNumber + " " + msg);
	}
	
	
}
