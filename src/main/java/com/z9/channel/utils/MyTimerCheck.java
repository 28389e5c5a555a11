package com.z9.channel.utils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs doTimerCheckWork every delay on a timer thread until exit(). When the given number of
 * checks has run without an exit, doTimeOutWork runs once.
 */
public abstract class MyTimerCheck {

	private Timer timer;
	private int count;
	private boolean exited;

	public abstract void doTimerCheckWork();

	public abstract void doTimeOutWork();

	public void start(final int times, long delay) {
		timer = new Timer();
		// The first check runs after one delay, then one more every delay. With times=3 and
		// delay=1000, the timeout comes about 3 s in.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				doTimerCheckWork();
				// The check runs before this test, so calling exit() inside doTimerCheckWork stops
				// the count and skips doTimeOutWork.
				if (!exited && ++count >= times) {
					exit();
					doTimeOutWork();
				}
			}
		}, delay, delay);
	}

	public void exit() {
		exited = true;
		if (timer != null) {
			timer.cancel();
		}
	}
}
