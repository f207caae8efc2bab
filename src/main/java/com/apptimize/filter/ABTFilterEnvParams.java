/*
 * A value holder for the inputs that a filter environment is built from: user ID, anonymous ID,
 * custom attributes, app key and application properties. It also has by-name get and set
 * overrides, so the runtime's reflection can reach these five fields. Names it does not know are
 * passed on to the superclass.
 */
package com.apptimize.filter;

import haxe.lang.HxObject;

public class ABTFilterEnvParams extends HxObject
{
	/**
	 * Leaves every field null; nothing in this class fills them in afterwards.
	 */
	public    ABTFilterEnvParams(haxe.lang.EmptyObject empty)
	{
	}
	
	
	/**
	 * Delegates to the static initializer so that subclasses can run the same field setup.
	 */
	public    ABTFilterEnvParams(String userID, String anonID, Object customAttrs, String appkey, com.apptimize.support.properties.ABTApplicationProperties appProps)
	{
		ABTFilterEnvParams.__hx_ctor_apptimize_filter_ABTFilterEnvParams(this, userID, anonID, customAttrs, appkey, appProps);
	}
	
	
	protected static void __hx_ctor_apptimize_filter_ABTFilterEnvParams(com.apptimize.filter.ABTFilterEnvParams __hx_this, String userID, String anonID, Object customAttrs, String appkey, com.apptimize.support.properties.ABTApplicationProperties appProps)
	{
		__hx_this.userID = userID;
		__hx_this.anonID = anonID;
		// Accepts null, but any non-null value that is not a StringMap throws ClassCastException
		// at construction time.
		__hx_this.customAttrs = ( (haxe.ds.StringMap) (customAttrs) );
		__hx_this.appkey = appkey;
		__hx_this.appProps = appProps;
	}
	
	
	/**
	 * Sets one of the five fields by name and returns the value it was given. Casts follow the
	 * field types: String fields go through the runtime's string conversion, while the map and
	 * properties fields are cast directly.
	 */
	@Override public Object __hx_setField(String field, Object value, boolean handleProperties)
	{
		int __temp_executeDef26 = 1;
		if (field != null)
		{
			switch (field)
			{
				case "customAttrs":
				{
					__temp_executeDef26 = 0;
					this.customAttrs = ( (haxe.ds.StringMap) (value) );
					return value;
				}
				
				
				case "userID":
				{
					__temp_executeDef26 = 0;
					this.userID = haxe.lang.Runtime.toString(value);
					return value;
				}
				
				
				case "anonID":
				{
					__temp_executeDef26 = 0;
					this.anonID = haxe.lang.Runtime.toString(value);
					return value;
				}
				
				
				case "appkey":
				{
					__temp_executeDef26 = 0;
					this.appkey = haxe.lang.Runtime.toString(value);
					return value;
				}
				
				
				case "appProps":
				{
					__temp_executeDef26 = 0;
					this.appProps = ( (com.apptimize.support.properties.ABTApplicationProperties) (value) );
					return value;
				}
				
				
				default:
				{
					break;
				}
				
			}
		}
		
		// Every matching case has already returned, so this point is only reached for unknown or
		// null names, which go to the superclass.
		if (__temp_executeDef26 != 0)
		{
			return super.__hx_setField(field, value, handleProperties);
		}
		else
		{
			throw null;
		}
		
	}
	
	
	/**
	 * Returns the named field's current value, or asks the superclass for any name not listed
	 * here, including null.
	 */
	@Override public Object __hx_getField(String field, boolean throwErrors, boolean isCheck, boolean handleProperties)
	{
		int __temp_executeDef27 = 1;
		if (field != null)
		{
			switch (field)
			{
				case "customAttrs":
				{
					__temp_executeDef27 = 0;
					return this.customAttrs;
				}
				
				
				case "userID":
				{
					__temp_executeDef27 = 0;
					return this.userID;
				}
				
				
				case "anonID":
				{
					__temp_executeDef27 = 0;
					return this.anonID;
				}
				
				
				case "appkey":
				{
					__temp_executeDef27 = 0;
					return this.appkey;
				}
				
				
				case "appProps":
				{
					__temp_executeDef27 = 0;
					return this.appProps;
				}
				
				
				default:
				{
					break;
				}
				
			}
		}
		
		if (__temp_executeDef27 != 0)
		{
			return super.__hx_getField(field, throwErrors, isCheck, handleProperties);
		}
		else
		{
			throw null;
		}
		
	}
	
	
	/**
	 * Adds this class's field names ahead of the ones the superclass adds.
	 */
	@Override public void __hx_getFields(haxe.root.Array<String> baseArr)
	{
		baseArr.push("appkey");
		baseArr.push("appProps");
		baseArr.push("customAttrs");
		baseArr.push("anonID");
		baseArr.push("userID");
		super.__hx_getFields(baseArr);
	}
	
	
	public  haxe.ds.StringMap customAttrs;
	
	public  com.apptimize.support.properties.ABTApplicationProperties appProps;
	
	public  String appkey;
	
	public  String anonID;
	
	public  String userID;
	
}
