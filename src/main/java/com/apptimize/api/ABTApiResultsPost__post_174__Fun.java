/*
 * A one-argument callback for a failed results post. It raises the post's failure count for the
 * response code and logs the status, the response text and the request bytes. It then hands the
 * response to the static failure handler. Its only state is the post it was built with.
 */
package com.apptimize.api;

import com.apptimize.ABTLogger;

import haxe.lang.DynamicObject;
import haxe.root.Std;

public class ABTApiResultsPost__post_174__Fun extends haxe.lang.Function
{
	public ABTApiResultsPost__post_174__Fun(ABTApiResultsPost post)
	{
		super(1, 0);
		this._gthis = post;
	}


	@Override public Object __hx_invoke1_o(double __fn_float1, Object __fn_dyn1)
	{
		// The response normally arrives in the dynamic slot; the float slot is read only when the
		// dynamic one holds the runtime's undefined marker.
		com.apptimize.http.ABTHttpResponse response = (__fn_dyn1 == haxe.lang.Runtime.undefined ? ( ((com.apptimize.http.ABTHttpResponse) (Object) (__fn_float1) )) : ( (com.apptimize.http.ABTHttpResponse) __fn_dyn1 ));
		this._gthis.incrementFailureCountForCode(response.responseCode);
		ABTLogger.e(("Failed to post results, queuing for retry later: " + response.responseCode + " " + response.text), new DynamicObject(new String[]{ "className", "fileName", "methodName" }, new Object[]{ "com.apptimize.api.ABTApiResultsPost", "src/apptimize/api/ABTApiResultsPost.hx", "_post" }, new String[]{ "lineNumber" }, new double[]{ 179.0 }));
		ABTLogger.e(("Results JSON:\n" + Std.string(this._gthis._requestBytes)), new DynamicObject(new String[]{ "className", "fileName", "methodName" }, new Object[]{ "com.apptimize.api.ABTApiResultsPost", "src/apptimize/api/ABTApiResultsPost.hx", "_post" }, new String[]{ "lineNumber" }, new double[]{ 180.0 }));
		// The failure count and both log lines come before this call, so they happen before the
		// static failure handler takes over the response.
		com.apptimize.api.ABTApiResultsPost.onFailure(this._gthis, response);
		return null;
	}


	public ABTApiResultsPost _gthis;

}
