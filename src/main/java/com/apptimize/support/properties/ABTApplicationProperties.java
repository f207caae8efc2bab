package com.apptimize.support.properties;

/**
 * Device and app properties, read by ABTFilterEnvironment for the device source; the caller fills
 * them with setProperty.
 */
public class ABTApplicationProperties extends com.apptimize.support.properties.ABTProperties
 {
	/**
	 * availableProperties stays null on this path.
	 */
	public    ABTApplicationProperties(haxe.lang.EmptyObject empty) 
	{
		super(haxe.lang.EmptyObject.EMPTY);
	}
	
	
	public    ABTApplicationProperties() 
	{
		// Passing EMPTY skips base init in super, so the helper below runs it exactly once.
		super(haxe.lang.EmptyObject.EMPTY);
		com.apptimize.support.properties.ABTApplicationProperties.__hx_ctor_apptimize_support_properties_ABTApplicationProperties(this);
	}
	
	
	protected static   void __hx_ctor_apptimize_support_properties_ABTApplicationProperties(com.apptimize.support.properties.ABTApplicationProperties properties)
	{
		// Adds nothing to the base init; setPropertyDefaults is still called.
		com.apptimize.support.properties.ABTProperties.__hx_ctor_apptimize_support_properties_ABTProperties(properties);
	}
	
	
}
