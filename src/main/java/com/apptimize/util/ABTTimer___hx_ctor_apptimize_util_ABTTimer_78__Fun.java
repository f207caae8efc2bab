/*
 * No-op callback that returns null. ABTTimer caches one instance in __hx_current and uses it as
 * every timer's default run.
 */
package com.apptimize.util;

public class ABTTimer___hx_ctor_apptimize_util_ABTTimer_78__Fun extends haxe.lang.Function
 {
	public    ABTTimer___hx_ctor_apptimize_util_ABTTimer_78__Fun() 
	{
		super(0, 0);
	}
	
	
	@Override   public   java.lang.Object __hx_invoke0_o()
	{
		return null;
	}
	
	
	public static   com.apptimize.util.ABTTimer___hx_ctor_apptimize_util_ABTTimer_78__Fun __hx_current;
}
