package com.apptimize.util;

public class ABTTimer___hx_ctor_apptimize_util_ABTTimer_56__Fun extends haxe.lang.Function
 {
	public    ABTTimer___hx_ctor_apptimize_util_ABTTimer_56__Fun(com.apptimize.util.ABTTimer timer) 
	{
		super(0, 0);
		this._gthis = timer;
	}
	
	
	public   com.apptimize.util.ABTTimer _gthis;
	@Override   public   java.lang.Object __hx_invoke0_o()
	{
		try
		{
			// The loop ends when stop() has cleared run or ApptimizeInternal._state becomes 0.
			while (( ( com.apptimize.ApptimizeInternal._state != 0 ) && ( this._gthis.run != null ) ))
			{
				{
					java.lang.Object monitor = this._gthis.event;
					synchronized(monitor){
						// Waits up to interval ms, or less if notifyAll or a spurious wakeup ends
						// it early, so the callback can fire earlier than the interval.
						this._gthis.event.wait(this._gthis.interval);
						// read once so a concurrent stop() cannot null it between check and call
						haxe.lang.Function run = this._gthis.run;
						if (( run != null ))
						{
							// The callback runs while the monitor is held, so stop() blocks until
							// the callback returns.
							run.__hx_invoke0_o();
						}
						
					}
					
				}
				
			}
			
			
			return null;
		}
		catch (java.lang.Throwable e)
		{
			// Any failure, the callback's included, is rethrown and ends the timer thread for
			// good.
			throw ( (java.lang.RuntimeException) (haxe.Exception.thrown(e)) );
		}
	}
	
	
}
