package com.apptimize;

/**
 * Holds library-wide static state shared across threads.
 */
public class ApptimizeInternal extends haxe.lang.HxObject
{
	/**
	 * Run state read by every ABTTimer thread; 0 means shut down and ends their loops.
	 */
	public static int _state = 1;
	
	
}
