/*
 * Sends one results batch and routes its outcome. _post gzips _requestBytes and hands them, with
 * the app key, to ABTHttpRequestJava.post. Success goes straight to _successCallback. Failure goes
 * to a function object bound to this post. _failureCounts lives per post, so repeated _post calls
 * on one object add to the same counts.
 */
package com.apptimize.api;

import com.apptimize.http.ABTHttpRequestJava;
import com.apptimize.http.ABTHttpResponse;

import haxe.ds.IntMap;
import haxe.io.Bytes;
import haxe.lang.EmptyObject;
import haxe.lang.Function;
import haxe.lang.HxObject;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Posts one batch of results JSON, gzipped, with the app key. Failures are counted by response
 * code and handed to the failure callback so that the caller can queue the results for retry.
 */
public class ABTApiResultsPost extends HxObject
{
	/**
	 * Fills no fields; the other constructor is the one that sets them and creates _failureCounts.
	 */
	public ABTApiResultsPost(EmptyObject empty)
	{
	}
	
	public ABTApiResultsPost(String _url, String _appKey, Bytes _requestBytes, Function _successCallback, Function _failureCallback)
	{
		ABTApiResultsPost.__hx_ctor_apptimize_api_ABTApiResultsPost(this, _url, _appKey, _requestBytes, _successCallback, _failureCallback);
	}
	
	protected static void __hx_ctor_apptimize_api_ABTApiResultsPost(ABTApiResultsPost __hx_this, String _url, String _appKey, Bytes _requestBytes, Function _successCallback, Function _failureCallback)
	{
		__hx_this._url = _url;
		__hx_this._appKey = _appKey;
		__hx_this._requestBytes = _requestBytes;
		__hx_this._successCallback = _successCallback;
		__hx_this._failureCallback = _failureCallback;
		__hx_this._failureCounts = new IntMap<Object>();
	}
	
	public void _post()
	{
		try
		{
			ByteArrayOutputStream compressed = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(compressed);
			// Writes exactly length bytes of the backing array.
			gzip.write(_requestBytes.b, 0, _requestBytes.length);
			// Closing finishes the gzip stream and writes its trailer, so it must come before
			// toByteArray or the body is cut short.
			gzip.close();
			new ABTHttpRequestJava().post(_url, Bytes.ofData(compressed.toByteArray()), _appKey, _successCallback, new ABTApiResultsPost__post_174__Fun(this));
		}
		catch (Throwable e)
		{
			// Checked exceptions such as IOException are rethrown unchecked.
			throw (RuntimeException) haxe.Exception.thrown(e);
		}
	}
	
	public void incrementFailureCountForCode(int code)
	{
		// An absent code reads as 0, so two failures under code -1 leave 2.
		_failureCounts.set(code, (Object) (haxe.lang.Runtime.toInt(_failureCounts.get(code)) + 1));
	}
	
	public static void onFailure(ABTApiResultsPost post, ABTHttpResponse response)
	{
		// 0 fills the unused float slot; the response goes as the dynamic argument.
		post._failureCallback.__hx_invoke1_o(0, response);
	}
	
	public String _url;
	public String _appKey;
	public Bytes _requestBytes;
	public Function _successCallback;
	public Function _failureCallback;
	/**
	 * Failures seen by this post, counted by response code.
	 */
	public IntMap<Object> _failureCounts;
}
