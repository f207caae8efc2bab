/*
 * Runs a callback at a fixed period on a background thread. The constructor fills event, run and
 * interval, and only then starts the worker thread. The worker waits on event for interval
 * milliseconds and then calls whatever run holds. run starts as a shared no-op, so a caller
 * assigns run to do real work. stop clears run and wakes the worker so the loop ends.
 */
package com.apptimize.util;

/**
	* Invokes {@code run} every {@code interval} milliseconds on a background thread.
**/
public class ABTTimer extends haxe.lang.HxObject
 {
	/**
	 * Leaves all fields unset and starts no thread.
	 */
	public    ABTTimer(haxe.lang.EmptyObject empty) 
	{
	}
	
	
	public    ABTTimer(int time_ms) 
	{
		com.apptimize.util.ABTTimer.__hx_ctor_apptimize_util_ABTTimer(this, time_ms);
	}
	
	
	protected static   void __hx_ctor_apptimize_util_ABTTimer(com.apptimize.util.ABTTimer timer, int time_ms)
	{
		timer.event = new java.lang.Object();
		// The no-op default is cached in a static field and reused by every timer. It keeps run
		// non-null, so the worker loop keeps going until stop.
		timer.run = ( (( com.apptimize.util.ABTTimer___hx_ctor_apptimize_util_ABTTimer_78__Fun.__hx_current != null )) ? ( com.apptimize.util.ABTTimer___hx_ctor_apptimize_util_ABTTimer_78__Fun.__hx_current ) : ( com.apptimize.util.ABTTimer___hx_ctor_apptimize_util_ABTTimer_78__Fun.__hx_current = new com.apptimize.util.ABTTimer___hx_ctor_apptimize_util_ABTTimer_78__Fun() ) );
		// The worker reads interval before each wait, so a change applies from the next period.
		// With 0, Object.wait blocks until notified, and a negative value makes wait throw
		// IllegalArgumentException.
		timer.interval = time_ms;
		// Started last, after event, run and interval are set, because the worker reads all three
		// as soon as it runs.
		sys.thread._Thread.HaxeThread.create(new com.apptimize.util.ABTTimer___hx_ctor_apptimize_util_ABTTimer_56__Fun(timer), false);
	}
	
	
	public   int interval;
	/**
	 * Monitor shared with the worker thread; stop notifies on it to cut a wait short.
	 */
	public   java.lang.Object event;
	public   haxe.lang.Function run;
	
	/**
		* Stops the timer.
	**/
	public    void stop()
	{
		// Clearing run before the notify means the woken worker finds null, skips the callback and
		// ends its loop.
		this.run = null;
		{
			java.lang.Object monitor = this.event;
			// notifyAll requires holding the monitor, or it throws IllegalMonitorStateException.
			// It ends the worker's wait early instead of after the rest of the interval.
			synchronized(monitor){
				this.event.notifyAll();
			}
			
		}
		
		
	}
	
	
	@Override   public   double __hx_setField_f(java.lang.String field, double value, boolean handleProperties)
	{
		if (( field != null ))
		{
			switch (field){
				case "interval":
				{
					// The double is truncated to an int, so 250.9 becomes 250.
					this.interval = ((int) (value) );
					return value;
				}
				
				
				default:
				{
					break;
				}
				
			}
			
		}
		
		
		return super.__hx_setField_f(field, value, handleProperties);
	}
	
	
	@Override   public   java.lang.Object __hx_setField(java.lang.String field, java.lang.Object value, boolean handleProperties)
	{
		if (( field != null ))
		{
			switch (field){
				case "interval":
				{
					this.interval = haxe.lang.Runtime.toInt(value);
					return value;
				}
				
				
				case "run":
				{
					// Setting run to null here ends the worker loop only after its current wait
					// finishes, because no notify is sent.
					this.run = ( (haxe.lang.Function) (value) );
					return value;
				}
				
				
				case "event":
				{
					this.event = value;
					return value;
				}
				
				
				default:
				{
					break;
				}
				
			}
			
		}
		
		
		return super.__hx_setField(field, value, handleProperties);
	}
	
	
	@Override   public   java.lang.Object __hx_getField(java.lang.String field, boolean throwErrors, boolean isCheck, boolean handleProperties)
	{
		if (( field != null ))
		{
			switch (field){
				case "run":
				{
					return this.run;
				}
				
				
				case "stop":
				{
					return new haxe.lang.Closure(this, "stop");
				}
				
				
				case "event":
				{
					return this.event;
				}
				
				
				case "interval":
				{
					return this.interval;
				}
				
				
				default:
				{
					break;
				}
				
			}
			
		}
		
		
		return super.__hx_getField(field, throwErrors, isCheck, handleProperties);
	}
	
	
	@Override   public   double __hx_getField_f(java.lang.String field, boolean throwErrors, boolean handleProperties)
	{
		if (( field != null ))
		{
			switch (field){
				case "interval":
				{
					return this.interval;
				}
				
				
				default:
				{
					break;
				}
				
			}
			
		}
		
		
		return super.__hx_getField_f(field, throwErrors, handleProperties);
	}
	
	
	@Override   public   java.lang.Object __hx_invokeField(java.lang.String field, java.lang.Object[] dynargs)
	{
		boolean handled = false;
		{
			if (( field != null ))
			{
				switch (field){
					case "stop":
					{
						handled = true;
						this.stop();
						break;
					}
					
					
					default:
					{
						break;
					}
					
				}
				
			}
			
		}
		
		
		if (handled)
		{
			return null;
		}
		else
		{
			return super.__hx_invokeField(field, dynargs);
		}
		
	}
	
	
	@Override    public   void __hx_getFields(haxe.root.Array<java.lang.String> baseArr)
	{
		baseArr.push("run");
		baseArr.push("event");
		baseArr.push("interval");
		{
			super.__hx_getFields(baseArr);
		}
		
	}
	
	
}
