/*
 * Holds one process-wide SSLContext and offers blocking GET and POST entry points. The context is
 * built from a pinned trust manager when the class is initialised. Each entry point builds a
 * request object and runs it on the caller's thread, and both request classes get their socket
 * factories through getSSLContext. readFromInputStream is the shared helper that drains a response
 * stream into a byte array. The reflection overrides let Haxe dynamic code find and call get and
 * post by name.
 */
package com.apptimize.http;

import com.apptimize.ABTLogger;

import haxe.NativeStackTrace;
import haxe.ds.StringMap;
import haxe.io.Bytes;
import haxe.lang.Closure;
import haxe.lang.DynamicObject;
import haxe.lang.EmptyObject;
import haxe.lang.Function;
import haxe.lang.HxObject;
import haxe.root.Array;
import haxe.root.Std;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

public class ABTHttpRequestJava extends HxObject implements ABTHttpRequestInterface
{
	/**
	 * Built during class initialisation. If initSSLContext fails it stays null, and getSSLContext
	 * then hands null to every caller.
	 */
	static public SSLContext sslContext = ABTHttpRequestJava.initSSLContext();
	
	/**
	 * ABTPinnedX509TrustManager is the only trust manager, so server certificates are checked by
	 * that class instead of the platform defaults. Any failure is logged and swallowed, and null
	 * is returned.
	 */
	static public SSLContext initSSLContext()
	{
		
		SSLContext sc = null;
		Array<TrustManager> trustManagersHaxe = new Array<TrustManager>(
			new TrustManager[]
			{
				new ABTPinnedX509TrustManager()
			}
		);
		
		try
		{
			//convert from a Haxe Array to an Array SSLContext.init() will accept
			TrustManager[] trustManagers = new TrustManager[trustManagersHaxe.length];
			{
				// Copies indexes 0 to length-1; with the single pinned manager above, only index 0
				// is copied.
				int _g = 0;
				int _g1 = trustManagersHaxe.length;
				while (_g < _g1)
				{
					int i = _g++;
					trustManagers[i] = trustManagersHaxe.__get(i);
				}
			}
			
			//use a null key manager - we don't need one: we're just doing SSL, not two-way auth
			sc = SSLContext.getInstance("SSL");
			// A null SecureRandom lets the provider choose its default source of randomness.
			sc.init(null, trustManagers, null);
		}
		catch (Throwable e)
		{
			// Records the throwable for Haxe stack lookups and unwraps it to the thrown value
			// before logging; the DynamicObject carries call-site position fields for the log
			// entry.
			NativeStackTrace.exception.set(e);
			Object caught = haxe.Exception.caught(e).unwrap();
			ABTLogger.e("Failed to get SSLContext.  Exception: " + Std.string(caught),
				new DynamicObject(
					new String[]{"className", "fileName", "methodName"},
					new Object[]{"com.apptimize.http.ABTHttpRequestJava", "src/apptimize/http/ABTHttpRequestJava.hx", "initSSLContext"},
					new String[]{"lineNumber"},
					new double[]{271.0}
				)
			);
		}
		return sc;
	}
	
	static public SSLContext getSSLContext()
	{
		return ABTHttpRequestJava.sslContext;
	}
	
	/**
	 * Reads chunks of up to 4096 bytes and appends each one, then returns everything collected.
	 * For example, a 10000-byte body read in full chunks takes reads of 4096, 4096 and 1808 bytes.
	 * The stream is not closed here, and any error is rethrown unchecked through the Haxe
	 * exception wrapper.
	 */
	static public byte[] readFromInputStream (InputStream stream)
	{
		try
		{
			byte[] buffer = new byte[4096];
			int read = 0;
			ByteArrayOutputStream responseBuilder = new ByteArrayOutputStream();
			while (true)
			{
				read = stream.read(buffer);
				//stop at the end of the stream (-1) or on an empty read (0)
				if (read <= 0)
				{
					break;
				}
				else
				{
					responseBuilder.write(buffer, 0, read);
				}
			}
			return responseBuilder.toByteArray();
		}
		catch (Throwable e)
		{
			throw (RuntimeException) haxe.Exception.thrown(e);
		}
	}
	
	
	public ABTHttpRequestJava()
	{
		ABTHttpRequestJava.__hx_ctor_apptimize_http_ABTHttpRequestJava(this);
	}
	
	protected static void __hx_ctor_apptimize_http_ABTHttpRequestJava(ABTHttpRequestJava __hx_this)
	{
	}

	public void get(String _url, StringMap<String> _requestHeaders, Function _responseCallback, Function _responseFailureCallback)
	{
		//runs the request on the calling thread
		new _GETRequest(_url, _requestHeaders, _responseCallback, _responseFailureCallback).run();
	}
	
	public void post(String _url, Bytes _data, String _appKey, Function _responseSuccessCallback, Function _responseFailureCallback)
	{
		//runs the request on the calling thread
		new _POSTRequest(_url, _data, _appKey, _responseSuccessCallback, _responseFailureCallback).run();
	}
	

	
	/**
	 * This overload runs no construction logic at all, not even the empty __hx_ctor step.
	 */
	public ABTHttpRequestJava(EmptyObject empty)
	{
		
	}
	
	//Haxe reflection support
	@Override
	public Object __hx_getField(String field, boolean throwErrors, boolean isCheck, boolean handleProperties)
	{
		// A null name, or any name other than the two below, falls through to the HxObject lookup.
		if (field != null)
		{
			switch (field)
			{
				case "get":
					// The Closure is bound to this instance, so the method can be called later by
					// name.
					return new Closure(this, "get");
				case "post":
					return new Closure(this, "post");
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
				// Arguments are read by position (url, header map, success callback, failure
				// callback), so dynargs must hold at least four entries in that order.
				case "get":
					get(haxe.lang.Runtime.toString(dynargs[0]), (StringMap<String>) dynargs[1], (Function) dynargs[2], (Function) dynargs[3]);
					return null;
				case "post":
					// Expects five entries in order: url, data, app key, success callback, failure
					// callback.
					post(haxe.lang.Runtime.toString(dynargs[0]), (Bytes) dynargs[1], haxe.lang.Runtime.toString(dynargs[2]), (Function) dynargs[3], (Function) dynargs[4]);
					return null;
				default:
					break;
			}
		}
		return super.__hx_invokeField(field, dynargs);
	}
	
}
