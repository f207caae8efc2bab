/*
 * Holds named values in one StringMap. setProperty writes into it, setProperties routes entries
 * through setProperty, and valueForProperty and isPropertyAvailable read it.
 */
package com.apptimize.support.properties;

/**
 * Base property store: a map from property name to value, seeded by setPropertyDefaults.
 */
public class ABTProperties extends haxe.lang.HxObject
 {
	/**
	 * Creates no map; subclasses pass EMPTY here and then run __hx_ctor themselves, as
	 * ABTApplicationProperties does.
	 */
	public    ABTProperties(haxe.lang.EmptyObject empty) 
	{
	}
	
	
	public    ABTProperties() 
	{
		com.apptimize.support.properties.ABTProperties.__hx_ctor_apptimize_support_properties_ABTProperties(this);
	}
	
	
	protected static   void __hx_ctor_apptimize_support_properties_ABTProperties(com.apptimize.support.properties.ABTProperties properties)
	{
		// The map must exist before setPropertyDefaults runs, since an override that calls
		// setProperty writes into it.
		properties.availableProperties = new haxe.ds.StringMap<java.lang.Object>();
		properties.setPropertyDefaults();
	}
	
	
	public   haxe.ds.StringMap<java.lang.Object> availableProperties;
	
	public    void setPropertyDefaults()
	{
	}
	
	
	public    void setProperty(java.lang.String name, java.lang.Object value)
	{
		this.availableProperties.set(name, value);
	}
	
	
	/**
	 * Each entry goes through this.setProperty, so a subclass's override decides where it lands.
	 */
	public    void setProperties(haxe.ds.StringMap properties)
	{
		haxe.ds._StringMap.StringMapKeyIterator<java.lang.Object> keys = new haxe.ds._StringMap.StringMapKeyIterator<java.lang.Object>(( (haxe.ds.StringMap<java.lang.Object>) (properties) ));
		while (haxe.lang.Runtime.toBool(( (java.lang.Boolean) (haxe.lang.Runtime.callField(keys, "hasNext", ((java.lang.Object[]) (null)))) )))
		{
			java.lang.String key = haxe.lang.Runtime.toString(haxe.lang.Runtime.callField(keys, "next", ((java.lang.Object[]) (null))));
			this.setProperty(key, properties.get(key));
		}
		
	}
	
	
	/**
	 * A name never set gives null.
	 */
	public    java.lang.Object valueForProperty(java.lang.String name)
	{
		return this.availableProperties.get(name);
	}
	
	
	public    boolean isPropertyAvailable(java.lang.String name)
	{
		// Also true for a name stored with a null value, which valueForProperty cannot tell apart
		// from an absent one.
		return this.availableProperties.exists(name);
	}
	
	
}
