package com.elvoro.iVMS4520.business.common;

import java.util.LinkedList;

/**
 * 300ms Poller dispatcher
 */
public final class Poller implements Runnable {
	
	/** Sole instance */
	private static Poller instance = null;
	
	/**
	 * Return the only one instance of Poller
	 * @return the only one instance of Poller
	 */
	public static Poller getInstance() {
		if (instance == null) {
			instance = new Poller();
		}
		return instance;
	}
	
	/** Timer thread */
	private Thread thread = null;
	/** Stop flag */
	private volatile boolean stopped = false;
	/** Tick listeners */
	private LinkedList<PollListener> listeners = null;
	
	public Poller() {
		listeners = new LinkedList<PollListener>();
	}
	
	/**
	 * Add a listener of timer
	 * @param listener to be added
	 */
	public final synchronized void addListener(PollListener listener) {
		
		// The list has its own lock, so run() can walk it without holding the poller's monitor.
		synchronized (listeners) {
			listeners.add(listener);
		}
		
		// Only the first listener starts a thread, and later listeners share it.
		if (thread == null) {
			stopped = false;
			
			thread = new Thread(this);
			thread.start();
		}
	}
	
	/**
	 * Remove listeners of timer
	 * @param listener to be removed
	 */
	public final synchronized void removeListener(PollListener listener) {
		
		synchronized (listeners) {
			listeners.remove(listener);
		}
		
		// The last removal stops the thread and waits for it. That can block for about one 300 ms
		// sleep plus a final pass over onPoll.
		if (listeners.isEmpty()) {
			stopped = true;
			
			try {
				thread.join();
			} catch (Exception e) {
				e.printStackTrace();
			}
			thread = null;
		}
	}

	@Override
	public final void run() {
		while (!stopped) {			
			try {
				// Polls are at least 300 ms apart, and the time spent in onPoll adds to the
				// period.
				Thread.sleep(300);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			/** Notify the listeners */
			synchronized (listeners) {
				for (PollListener listener : listeners) {
					listener.onPoll();
				}
			}
		}
	}

}
