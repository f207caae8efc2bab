package com.apptimize.http;

import haxe.lang.HxObject;

/**
 * Outcome of one request, handed to the success or the failure callback.
 */
public class ABTHttpResponse extends HxObject
{
	public ABTHttpResponse()
	{
	}
	
	/**
	 * True for the 2xx codes.
	 */
	public boolean isSuccess()
	{
		return responseCode >= 200 && responseCode < 300;
	}
	
	/**
	 * etag keeps the header's quotes, as "\"v1\"".
	 */
	public byte[] bytes;
	/**
	 * -1 when a post fails.
	 */
	public int responseCode;
	public String etag;
	public String text;
}
