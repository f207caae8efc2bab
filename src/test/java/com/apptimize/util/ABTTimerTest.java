/*
 * Checks that an ABTTimer ticks from construction on its own thread and stops for good after
 * stop() or when ApptimizeInternal._state becomes 0.
 */
package com.apptimize.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.apptimize.ApptimizeInternal;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class ABTTimerTest
{
	/**
	 * Written on the timer thread and read by the test thread, hence volatile.
	 */
	private static volatile Thread worker;

	private static ABTTimer countingTimer(AtomicInteger ticks)
	{
		ABTTimer timer = new ABTTimer(10);
		timer.run = new haxe.lang.Function(0, 0)
		{
			@Override public Object __hx_invoke0_o()
			{
				worker = Thread.currentThread();
				ticks.incrementAndGet();
				return null;
			}
		};
		return timer;
	}

	@Test
	public void ticksUntilStopped() throws Exception
	{
		AtomicInteger ticks = new AtomicInteger();
		ABTTimer timer = countingTimer(ticks);
		Thread.sleep(200);
		timer.stop();
		int atStop = ticks.get();
		// At a 10 ms interval, 200 ms leaves room for many ticks; more than one is a loose bound.
		assertTrue("ticks: " + atStop, atStop > 1);
		Thread.sleep(100);
		assertEquals(atStop, ticks.get());
		// Waits at most 1 s for the timer thread, which must then have ended.
		worker.join(1000);
		assertFalse(worker.isAlive());
	}

	@Test
	public void shutdownStateEndsTheLoop() throws Exception
	{
		AtomicInteger ticks = new AtomicInteger();
		countingTimer(ticks);
		Thread.sleep(100);
		ApptimizeInternal._state = 0;
		try
		{
			Thread.sleep(100);
			int atShutdown = ticks.get();
			assertTrue("ticks: " + atShutdown, atShutdown > 0);
			Thread.sleep(100);
			assertEquals(atShutdown, ticks.get());
		}
		finally
		{
			// _state is static and read by every timer, so leaving it at 0 would stop timers in
			// later tests.
			ApptimizeInternal._state = 1;
		}
	}
}
