/*
 * Holds the identity and properties that filters are checked against. It is built from
 * ABTFilterEnvParams plus secondary URL templates, secondary lists and a sequence number.
 * valueForProperty picks the property store by source. secondaryUrlForKey looks up a template and
 * fills its braced placeholders through injectPropsInUrlTemplate and a per-match callback class.
 * It then appends the sequence number as a query parameter, and returns null when the key is
 * empty, the template is unknown or any placeholder cannot be resolved. The by-name overrides
 * expose the fields and public methods to the runtime's reflection.
 */
package com.apptimize.filter;

import com.apptimize.ABTLogger;

import haxe.lang.DynamicObject;
import haxe.lang.HxObject;

public class ABTFilterEnvironment extends HxObject
{
	public    ABTFilterEnvironment(haxe.lang.EmptyObject empty)
	{
	}
	
	
	public    ABTFilterEnvironment(com.apptimize.filter.ABTFilterEnvParams params, haxe.ds.StringMap<String> secondaryValueUrlTemplates, haxe.ds.StringMap<haxe.root.Array<String>> secondaryValueLists, int sequenceNumber)
	{
		com.apptimize.filter.ABTFilterEnvironment.__hx_ctor_apptimize_filter_ABTFilterEnvironment(this, params, secondaryValueUrlTemplates, secondaryValueLists, sequenceNumber);
	}
	
	
	/**
	 * Identity, app key and application properties are copied from params. The custom property
	 * store is always a new instance, so custom properties are never shared with another
	 * environment.
	 */
	protected static void __hx_ctor_apptimize_filter_ABTFilterEnvironment(com.apptimize.filter.ABTFilterEnvironment __hx_this, com.apptimize.filter.ABTFilterEnvParams params, haxe.ds.StringMap<String> secondaryValueUrlTemplates, haxe.ds.StringMap<haxe.root.Array<String>> secondaryValueLists, int sequenceNumber)
	{
		__hx_this.userID = params.userID;
		__hx_this.anonID = params.anonID;
		__hx_this.customProperties = new com.apptimize.support.properties.ABTCustomProperties();
		__hx_this.secondaryValueUrlTemplates = secondaryValueUrlTemplates;
		__hx_this.secondaryValueLists = secondaryValueLists;
		__hx_this.applicationProperties = params.appProps;
		__hx_this.appkey = params.appkey;
		__hx_this.sequenceNumber = sequenceNumber;
		// A null attribute map is skipped, which leaves the store holding only the app key entry
		// added below.
		if (( params.customAttrs != null ))
		{
			__hx_this.customProperties.setProperties(params.customAttrs);
		}
		
		// Runs after the custom attributes are loaded, so every environment carries its app key in
		// the ApptimizeLocal namespace even when customAttrs is null.
		__hx_this.customProperties.setPropertyForNamespace("app_key", params.appkey, com.apptimize.support.properties.CustomPropertyNamespace.ApptimizeLocal);
	}
	
	
	/**
	 * Joins the app key and the chosen ID with an underscore. For example, app key "k1" with a
	 * null user ID and anon ID "a9" gives "k1_a9". If both IDs are null, Java concatenation gives
	 * "k1_null".
	 */
	public  String getUniqueUserID()
	{
		return this.appkey + "_" + this.getUserOrAnonID();
	}
	
	
	/**
	 * Prefers the user ID whenever it is non-null, even when it is empty. The anon ID is used only
	 * when the user ID is null.
	 */
	public  String getUserOrAnonID()
	{
		if (( this.userID != null ))
		{
			return this.userID;
		}
		
		return this.anonID;
	}
	
	
	/**
	 * Device reads the application properties. User reads the custom store restricted to the
	 * UserAttribute namespace. Prefixed reads the custom store with the property name as given.
	 * Any other source, including null, returns null. The placeholder callback treats a null
	 * result here as a missing value.
	 */
	public  String valueForProperty(String property, com.apptimize.filter.ABTFilterPropertySource source)
	{
		if (( source == com.apptimize.filter.ABTFilterPropertySource.ABTFilterPropertySourceDevice ))
		{
			return haxe.lang.Runtime.toString(this.applicationProperties.valueForProperty(property));
		}
		
		if (( source == com.apptimize.filter.ABTFilterPropertySource.ABTFilterPropertySourceUser ))
		{
			return haxe.lang.Runtime.toString(this.customProperties.valueForNamespacedProperty(property, com.apptimize.support.properties.CustomPropertyNamespace.UserAttribute));
		}
		
		if (( source == com.apptimize.filter.ABTFilterPropertySource.ABTFilterPropertySourcePrefixed ))
		{
			return haxe.lang.Runtime.toString(this.customProperties.valueForProperty(property));
		}
		
		return null;
	}
	
	
	public  String secondaryUrlForKey(String key)
	{
		// A null or empty key returns null without logging, unlike an unknown key.
		if (( ( key == null ) || haxe.lang.Runtime.valEq(key, "") ))
		{
			return null;
		}
		
		String urlTemplate = haxe.lang.Runtime.toString(this.secondaryValueUrlTemplates.get(key));
		if (( urlTemplate == null ))
		{
			ABTLogger.e("unknown secondary url key " + key, new DynamicObject(new String[]{ "className", "fileName", "methodName" }, new Object[]{ "com.apptimize.filter.ABTFilterEnvironment", "src/apptimize/filter/ABTFilterEnvironment.hx", "secondaryUrlForKey" }, new String[]{ "lineNumber" }, new double[]{ 114.0 }));
			return null;
		}
		
		String url = this.injectPropsInUrlTemplate(urlTemplate);
		// Null here means at least one placeholder had no value; no partially filled URL is
		// returned.
		if (( url == null ))
		{
			return null;
		}
		
		// If the filled URL already has a query string, the parameter is joined with "&";
		// otherwise it starts one with "?". With sequence number 7, "a/b?u=4" becomes
		// "a/b?u=4&metadataSequenceNumber=7", and "a/b" becomes "a/b?metadataSequenceNumber=7".
		String urlSeparator = "&";
		if (( haxe.lang.StringExt.indexOf(url, "?", null) == -1 ))
		{
			urlSeparator = "?";
		}
		
		return "" + url + urlSeparator + "metadataSequenceNumber=" + this.sequenceNumber;
	}
	
	
	/**
	 * Replaces each "{name}" with the URL-encoded prefixed property of that name. The global flag
	 * makes map visit every match, and group 1 is the text between the braces. With a = "x y",
	 * "{a}/c" becomes "x%20y/c". If any name resolves to null, the whole result is null.
	 */
	public  String injectPropsInUrlTemplate(String urlTemplate)
	{
		haxe.root.EReg re = new haxe.root.EReg("\\{([^}]+)}", "g");
		// Shared with the replacer, which sets it when a placeholder has no value
		boolean[] missingSome = new boolean[]{false};
		urlTemplate = re.map(urlTemplate, new com.apptimize.filter.ABTFilterEnvironment_injectPropsInUrlTemplate_142__Fun(missingSome, this));
		// The map has already run over the whole template, so one missing name discards the values
		// that were filled for the others.
		if (( missingSome[0] ))
		{
			return null;
		}
		
		return urlTemplate;
	}
	
	
	/**
	 * Numeric setter used only for sequenceNumber. The cast truncates toward zero, so 3.9 is
	 * stored as 3.
	 */
	@Override public double __hx_setField_f(String field, double value, boolean handleProperties)
	{
		int __temp_executeDef34 = 1;
		if (field != null)
		{
			switch (field)
			{
				case "sequenceNumber":
				{
					__temp_executeDef34 = 0;
					this.sequenceNumber = ((int) (value) );
					return value;
				}
				
				
				default:
				{
					break;
				}
				
			}
		}
		
		if (__temp_executeDef34 != 0)
		{
			return super.__hx_setField_f(field, value, handleProperties);
		}
		else
		{
			throw null;
		}
		
	}
	
	
	/**
	 * Object-typed setter. sequenceNumber goes through the runtime's int conversion, String fields
	 * through its string conversion, and the map and properties fields are cast directly.
	 */
	@Override public Object __hx_setField(String field, Object value, boolean handleProperties)
	{
		int __temp_executeDef35 = 1;
		if (field != null)
		{
			switch (field)
			{
				case "sequenceNumber":
				{
					__temp_executeDef35 = 0;
					this.sequenceNumber = haxe.lang.Runtime.toInt(value);
					return value;
				}
				
				
				case "secondaryValueUrlTemplates":
				{
					__temp_executeDef35 = 0;
					this.secondaryValueUrlTemplates = ( (haxe.ds.StringMap) (value) );
					return value;
				}
				
				
				case "secondaryValueLists":
				{
					__temp_executeDef35 = 0;
					this.secondaryValueLists = ( (haxe.ds.StringMap) (value) );
					return value;
				}
				
				
				case "customProperties":
				{
					__temp_executeDef35 = 0;
					this.customProperties = ( (com.apptimize.support.properties.ABTCustomProperties) (value) );
					return value;
				}
				
				
				case "userID":
				{
					__temp_executeDef35 = 0;
					this.userID = haxe.lang.Runtime.toString(value);
					return value;
				}
				
				
				case "anonID":
				{
					__temp_executeDef35 = 0;
					this.anonID = haxe.lang.Runtime.toString(value);
					return value;
				}
				
				
				case "applicationProperties":
				{
					__temp_executeDef35 = 0;
					this.applicationProperties = ( (com.apptimize.support.properties.ABTApplicationProperties) (value) );
					return value;
				}
				
				
				case "appkey":
				{
					__temp_executeDef35 = 0;
					this.appkey = haxe.lang.Runtime.toString(value);
					return value;
				}
				
				
				default:
				{
					break;
				}
				
			}
		}
		
		if (__temp_executeDef35 != 0)
		{
			return super.__hx_setField(field, value, handleProperties);
		}
		else
		{
			throw null;
		}
		
	}
	
	
	/**
	 * Fields are returned as values, with sequenceNumber boxed. Public method names return a
	 * Closure bound to this instance, so the runtime can call them later.
	 */
	@Override public Object __hx_getField(String field, boolean throwErrors, boolean isCheck, boolean handleProperties)
	{
		int __temp_executeDef36 = 1;
		if (field != null)
		{
			switch (field)
			{
				case "secondaryValueUrlTemplates":
				{
					__temp_executeDef36 = 0;
					return this.secondaryValueUrlTemplates;
				}
				
				
				case "secondaryValueLists":
				{
					__temp_executeDef36 = 0;
					return this.secondaryValueLists;
				}
				
				
				case "customProperties":
				{
					__temp_executeDef36 = 0;
					return this.customProperties;
				}
				
				
				case "userID":
				{
					__temp_executeDef36 = 0;
					return this.userID;
				}
				
				
				case "anonID":
				{
					__temp_executeDef36 = 0;
					return this.anonID;
				}
				
				
				case "applicationProperties":
				{
					__temp_executeDef36 = 0;
					return this.applicationProperties;
				}
				
				
				case "appkey":
				{
					__temp_executeDef36 = 0;
					return this.appkey;
				}
				
				
				case "getUniqueUserID":
				{
					__temp_executeDef36 = 0;
					return new haxe.lang.Closure(this, "getUniqueUserID");
				}
				
				
				case "getUserOrAnonID":
				{
					__temp_executeDef36 = 0;
					return new haxe.lang.Closure(this, "getUserOrAnonID");
				}
				
				
				case "valueForProperty":
				{
					__temp_executeDef36 = 0;
					return new haxe.lang.Closure(this, "valueForProperty");
				}
				
				
				case "secondaryUrlForKey":
				{
					__temp_executeDef36 = 0;
					return new haxe.lang.Closure(this, "secondaryUrlForKey");
				}
				
				
				case "injectPropsInUrlTemplate":
				{
					__temp_executeDef36 = 0;
					return new haxe.lang.Closure(this, "injectPropsInUrlTemplate");
				}
				
				
				case "sequenceNumber":
				{
					__temp_executeDef36 = 0;
					return this.sequenceNumber;
				}
				
				
				default:
				{
					break;
				}
				
			}
		}
		
		if (__temp_executeDef36 != 0)
		{
			return super.__hx_getField(field, throwErrors, isCheck, handleProperties);
		}
		else
		{
			throw null;
		}
		
	}
	
	
	/**
	 * The double-typed read is supported only for sequenceNumber; every other name goes to the
	 * superclass.
	 */
	@Override public double __hx_getField_f(String field, boolean throwErrors, boolean handleProperties)
	{
		int __temp_executeDef37 = 1;
		if (field != null)
		{
			switch (field)
			{
				case "sequenceNumber":
				{
					__temp_executeDef37 = 0;
					return this.sequenceNumber;
				}
				
				
				default:
				{
					break;
				}
				
			}
		}
		
		if (__temp_executeDef37 != 0)
		{
			return super.__hx_getField_f(field, throwErrors, handleProperties);
		}
		else
		{
			throw null;
		}
		
	}
	
	
	/**
	 * Calls a public method by name, reading arguments from dynargs by position. valueForProperty
	 * reads two and casts the second to ABTFilterPropertySource. If the array is shorter than the
	 * method needs, Java throws ArrayIndexOutOfBoundsException.
	 */
	@Override public Object __hx_invokeField(String field, Object[] dynargs)
	{
		int __temp_executeDef38 = 1;
		if (field != null)
		{
			switch (field)
			{
				case "secondaryUrlForKey":
				{
					__temp_executeDef38 = 0;
					return this.secondaryUrlForKey(haxe.lang.Runtime.toString(dynargs[0]));
				}
				
				
				case "getUniqueUserID":
				{
					__temp_executeDef38 = 0;
					return this.getUniqueUserID();
				}
				
				
				case "getUserOrAnonID":
				{
					__temp_executeDef38 = 0;
					return this.getUserOrAnonID();
				}
				
				
				case "injectPropsInUrlTemplate":
				{
					__temp_executeDef38 = 0;
					return this.injectPropsInUrlTemplate(haxe.lang.Runtime.toString(dynargs[0]));
				}
				
				
				case "valueForProperty":
				{
					__temp_executeDef38 = 0;
					return this.valueForProperty(haxe.lang.Runtime.toString(dynargs[0]), ( (com.apptimize.filter.ABTFilterPropertySource) (dynargs[1]) ));
				}
				
				
				default:
				{
					break;
				}
				
			}
		}
		
		if (__temp_executeDef38 != 0)
		{
			return super.__hx_invokeField(field, dynargs);
		}
		else
		{
			throw null;
		}
		
	}
	
	
	/**
	 * Adds this class's eight field names ahead of the ones the superclass adds.
	 */
	@Override public void __hx_getFields(haxe.root.Array<String> baseArr)
	{
		baseArr.push("secondaryValueLists");
		baseArr.push("secondaryValueUrlTemplates");
		baseArr.push("appkey");
		baseArr.push("sequenceNumber");
		baseArr.push("applicationProperties");
		baseArr.push("customProperties");
		baseArr.push("anonID");
		baseArr.push("userID");
		super.__hx_getFields(baseArr);
	}
	
	
	public  String appkey;
	
	public  haxe.ds.StringMap<haxe.root.Array<String>> secondaryValueLists;
	
	/**
	 * Maps a secondary key to a URL template whose braced names are filled by
	 * injectPropsInUrlTemplate.
	 */
	public  haxe.ds.StringMap<String> secondaryValueUrlTemplates;
	
	/**
	 * Appended to every URL that secondaryUrlForKey returns, as the metadataSequenceNumber query
	 * parameter.
	 */
	public  int sequenceNumber;
	
	public  com.apptimize.support.properties.ABTCustomProperties customProperties;
	
	public  com.apptimize.support.properties.ABTApplicationProperties applicationProperties;
	
	public  String userID;
	
	public  String anonID;
	
}
