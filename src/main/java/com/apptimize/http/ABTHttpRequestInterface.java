/*
 * Contract for HTTP requests: get sends headers and post sends bytes with an app key, each
 * reporting through callbacks.
 */
package com.apptimize.http;

import haxe.ds.StringMap;
import haxe.io.Bytes;
import haxe.lang.Function;
import haxe.lang.IHxObject;

public interface ABTHttpRequestInterface extends IHxObject
{
	void get(String _url, StringMap<String> _requestHeaders, Function _responseCallback, Function _responseFailureCallback);
	
	void post(String _url, Bytes _data, String _appKey, Function _responseSuccessCallback, Function _responseFailureCallback);
}
