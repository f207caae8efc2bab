/*
 * Performs one HTTPS POST of a byte payload when run is called, sending the app key header and a
 * gzip content type. Run then reports an ABTHttpResponse to the success or failure callback. The
 * constructor stores the arguments and fills the static contextSocketFactory from
 * ABTHttpRequestJava's shared SSLContext the first time it is needed, so the factory is set before
 * any run uses it. Unlike the GET request, run turns every exception into a failure response with
 * code -1, then closes the streams and the connection in separate guarded steps. Reflection
 * overrides expose the five fields and run to Haxe dynamic code.
 */
package com.apptimize.http;

import haxe.NativeStackTrace;
import haxe.io.Bytes;
import haxe.lang.Closure;
import haxe.lang.EmptyObject;
import haxe.lang.Function;
import haxe.lang.HxObject;
import haxe.root.Array;
import haxe.root.Std;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public class _POSTRequest extends HxObject implements Runnable
{
	
	/**
	 * This overload stores nothing and leaves the shared socket factory untouched.
	 */
	public _POSTRequest(EmptyObject empty)
	{
		
		
	}
	
	
	public _POSTRequest(String _url, Bytes _data, String _appKey, Function _responseCallback, Function _responseFailureCallback)
	{
		_POSTRequest.__hx_ctor_apptimize_http__POSTRequest(this, _url, _data, _appKey, _responseCallback, _responseFailureCallback);
	}
	
	protected static void __hx_ctor_apptimize_http__POSTRequest(_POSTRequest __hx_this, String _url, Bytes _data, String _appKey, Function _responseCallback, Function _responseFailureCallback)
	{
		__hx_this._url = _url;
		__hx_this._data = _data;
		__hx_this._appKey = _appKey;
		__hx_this._failureCallback = _responseFailureCallback;
		__hx_this._successCallback = _responseCallback;
		
		
		//the socket factory is static, so it is created once and shared by all POST requests
		if (null == _POSTRequest.contextSocketFactory)
		{
			_POSTRequest.contextSocketFactory = ABTHttpRequestJava.getSSLContext().getSocketFactory();
		}
	}
	
	
	@Override
	public void run()
	{
		OutputStream out = null;
		InputStream is = null;
		HttpsURLConnection connection = null;
		try
		{
			// _url must be an https URL for the HttpsURLConnection cast below to succeed.
			URL url = new URL(_url);
			HttpsURLConnection urlConnection = (HttpsURLConnection) url.openConnection();
			connection = urlConnection;
			urlConnection.setSSLSocketFactory(_POSTRequest.contextSocketFactory);
			
			//append the GZIP Header indicating that we're sending gzipped data
			urlConnection.setRequestProperty("X-App-Key", _appKey);
			urlConnection.setRequestProperty("Content-Type", "gzip");
			// setDoOutput must come before getOutputStream, which otherwise throws. The method and
			// headers must also be set before that call opens the connection.
			urlConnection.setDoOutput(true);
			urlConnection.setRequestMethod("POST");
			
			out = urlConnection.getOutputStream();
			
			// The entire backing array b of the Bytes is written as the body. Nothing here
			// compresses it, so the caller must supply bytes that match the gzip content type.
			out.write(_data.b);
			
			// Reading the input stream sends the request and waits for the response. With the
			// standard connection, a status of 400 or above makes getInputStream throw an
			// IOException, which sends such responses to the catch below with code -1.
			out.flush();
			
			is = urlConnection.getInputStream();
			
			// The body is stored exactly as read, with no decompression here.
			byte[] compressed = ABTHttpRequestJava.readFromInputStream(is);
			ABTHttpResponse response = new ABTHttpResponse();
			response.bytes = compressed;
			response.responseCode = urlConnection.getResponseCode();
			
			if (response.isSuccess())
			{
				_successCallback.__hx_invoke1_o(0, response);
			}
			else
			{
				//do failure
				response.text = urlConnection.getResponseMessage();
				_failureCallback.__hx_invoke1_o(0, response);
			}
		}
		catch (Throwable e)
		{
			// Any failure becomes a failure response with code -1 and text built from the caught
			// value. This includes an exception thrown by the success callback above. For example,
			// a refused connection gives "Failed to connect " followed by the exception's text.
			NativeStackTrace.exception.set(e);
			Object caught = haxe.Exception.caught(e).unwrap();
			{
				// An exception from the failure callback itself is swallowed, so the cleanup steps
				// below still run.
				try
				{
					ABTHttpResponse response = new ABTHttpResponse();
					response.text = "Failed to connect " + Std.string(caught);
					response.responseCode = -1; //TODO:what should this be?
					_failureCallback.__hx_invoke1_o(0, response);
				}
				catch (Throwable ee)
				{
				}
			}
		}
		
		// Each cleanup step has its own try, so one failing close cannot skip the rest. The order
		// is input stream, output stream, then disconnect, and errors are only recorded in
		// NativeStackTrace.
		try
		{
			if (null != is)
			{
				is.close();
			}
		}
		catch (Throwable e)
		{
			NativeStackTrace.exception.set(e);
		}
		
		try
		{
			if (null != out)
			{
				out.close();
			}
		}
		catch (Throwable e)
		{
			NativeStackTrace.exception.set(e);
		}
		
		try
		{
			if (null != connection)
			{
				connection.disconnect();
			}
		}
		catch (Throwable e)
		{
			NativeStackTrace.exception.set(e);
		}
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
				case "_data":
					_data = (Bytes) value;
					return value;
				case "_appKey":
					_appKey = haxe.lang.Runtime.toString(value);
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
				case "_data":
					return _data;
				case "_appKey":
					return _appKey;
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
		// Lists the five stored fields before the HxObject ones; run is not listed because it is a
		// method.
		baseArr.push("_failureCallback");
		baseArr.push("_successCallback");
		baseArr.push("_appKey");
		baseArr.push("_data");
		baseArr.push("_url");
		super.__hx_getFields(baseArr);
	}
	
	
	
	/**
	* Socket factory shared by all POST requests.
	*/
	public static SSLSocketFactory contextSocketFactory = null;
	
	public String _url;
	public Bytes _data;
	/**
	 * Sent unchanged as the X-App-Key request header.
	 */
	public String _appKey;
	public Function _successCallback;
	public Function _failureCallback;
}
