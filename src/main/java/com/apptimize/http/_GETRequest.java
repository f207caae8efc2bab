/*
 * Performs one HTTPS GET when run is called. The constructor only stores the URL, headers and
 * callbacks, so nothing touches the network until run. Run opens a connection with the shared
 * SSLContext from ABTHttpRequestJava, copies every header from the map, reads the body and builds
 * an ABTHttpResponse. ABTHttpResponse.isSuccess then picks whether the success callback or the
 * failure callback receives it. The reflection overrides expose the four fields and run to Haxe
 * dynamic code by name.
 */
package com.apptimize.http;

import haxe.ds.StringMap;
import haxe.ds._StringMap.StringMapKeyIterator;
import haxe.lang.Closure;
import haxe.lang.EmptyObject;
import haxe.lang.Function;
import haxe.lang.HxObject;
import haxe.root.Array;

import java.io.InputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class _GETRequest extends HxObject implements Runnable
{
	public _GETRequest(String _url, StringMap<String> _requestHeaders, Function _responseCallback, Function _responseFailureCallback)
	{
		_GETRequest.__hx_ctor_apptimize_http__GETRequest(this, _url, _requestHeaders, _responseCallback, _responseFailureCallback);
	}
	
	protected static void __hx_ctor_apptimize_http__GETRequest(_GETRequest __hx_this, String _url, StringMap<String> _requestHeaders, Function _responseCallback, Function _responseFailureCallback)
	{
		__hx_this._url = _url;
		__hx_this._requestHeaders = _requestHeaders;
		__hx_this._failureCallback = _responseFailureCallback;
		__hx_this._successCallback = _responseCallback;
	}
	
	
	@Override
	public void run()
	{
		try
		{
			// The pinned context means this connection trusts only what ABTPinnedX509TrustManager
			// accepts.
			SSLContext sc = ABTHttpRequestJava.getSSLContext();
			
			URL url = new URL(_url);
			// The cast needs an https URL; an http URL yields a plain HttpURLConnection and the
			// cast throws ClassCastException.
			HttpsURLConnection con = (HttpsURLConnection) url.openConnection();
			con.setSSLSocketFactory(sc.getSocketFactory());
			
			if (_requestHeaders != null)
			{
				// Keys are walked through dynamic hasNext and next calls. addRequestProperty
				// appends rather than replaces, so a header the connection already has keeps its
				// earlier values too.
				StringMapKeyIterator iter = new StringMapKeyIterator<String>(_requestHeaders);
				while (haxe.lang.Runtime.toBool((Boolean) haxe.lang.Runtime.callField(iter, "hasNext", null)))
				{
					String key = haxe.lang.Runtime.toString(haxe.lang.Runtime.callField(iter, "next", null));
					con.addRequestProperty(key, haxe.lang.Runtime.toString(_requestHeaders.get(key)));
				}
			}

			//read the response body; an error status has its body, if any, in the error stream
			InputStream body = con.getResponseCode() >= 400 ? con.getErrorStream() : con.getInputStream();
			// getErrorStream can return null when an error response has no body, and in that case
			// bytes stays null instead of an empty array.
			byte[] compressed = null == body ? null : ABTHttpRequestJava.readFromInputStream(body);
			ABTHttpResponse response = new ABTHttpResponse();
			response.bytes = compressed;
			// The connection caches the status after the first getResponseCode call, so this
			// second call does not send the request again.
			response.responseCode = con.getResponseCode();
			
			
			//	get the etag from the response header, if present.
			response.etag = con.getHeaderField("etag");
			
			// The branch rests on ABTHttpResponse.isSuccess. Only the failure response gets text,
			// taken from the reason phrase of the status line.
			if (response.isSuccess())
			{
				_successCallback.__hx_invoke1_o(0, response);
			}
			else
			{
				//do failure
				response.text = con.getResponseMessage();
				_failureCallback.__hx_invoke1_o(0, response);
			}
			// Reached only when nothing above throws, including the callbacks, because it sits
			// inside the try.
			con.disconnect();
		}
		catch (Throwable e)
		{
			// Unlike the POST request, connection errors are not passed to the failure callback.
			// They propagate to whoever called run.
			throw (RuntimeException) haxe.Exception.thrown(e);
		}
	}
	
	
	public String _url;
	/**
	 * May be null, in which case run adds no headers.
	 */
	public StringMap<String> _requestHeaders;
	public Function _successCallback;
	public Function _failureCallback;
	
	public _GETRequest(EmptyObject empty)
	{
		
		
	}
	
	//Haxe reflection support
	@Override
	public Object __hx_setField(String field, Object value, boolean handleProperties)
	{
		// Assigns by name with unchecked casts; unknown names go to the HxObject implementation.
		if (field != null)
		{
			switch (field)
			{
				case "_successCallback":
					_successCallback = (Function) value;
					return value;
				case "_url":
					_url = haxe.lang.Runtime.toString(value);
					return value;
				case "_requestHeaders":
					_requestHeaders = (StringMap<String>) value;
					return value;
				case "_failureCallback":
					_failureCallback = (Function) value;
					return value;
				default:
					break;
			}
		}
		return super.__hx_setField(field, value, handleProperties);
	}
	
	@Override
	public Object __hx_getField(String field, boolean throwErrors, boolean isCheck, boolean handleProperties)
	{
		if (field != null)
		{
			switch (field)
			{
				case "_successCallback":
					return _successCallback;
				case "run":
					return new Closure(this, "run");
				case "_url":
					return _url;
				case "_requestHeaders":
					return _requestHeaders;
				case "_failureCallback":
					return _failureCallback;
				default:
					break;
			}
		}
		return super.__hx_getField(field, throwErrors, isCheck, handleProperties);
	}
	
	@Override
	public Object __hx_invokeField(String field, Object[] dynargs)
	{
		if (field != null)
		{
			switch (field)
			{
				case "run":
					run();
					return null;
				default:
					break;
			}
		}
		return super.__hx_invokeField(field, dynargs);
	}
	
	@Override
	public void __hx_getFields(Array<String> baseArr)
	{
		// Lists the stored fields before the HxObject ones; run is left out because it is a
		// method, not data.
		baseArr.push("_failureCallback");
		baseArr.push("_successCallback");
		baseArr.push("_requestHeaders");
		baseArr.push("_url");
		super.__hx_getFields(baseArr);
	}
	
}
