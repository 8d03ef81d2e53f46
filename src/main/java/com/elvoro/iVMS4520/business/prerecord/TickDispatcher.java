package com.elvoro.iVMS4520.business.prerecord;

import java.util.LinkedList;

/**
 * 1-Second ticker dispatcher
 */
final class TickDispatcher implements Runnable {
	
	/** Sole instance */
	static TickDispatcher instance = null;
	
	/**
	 * Obtain sole instance of the class
	 * @return sole instance of the class
	 */
	public final synchronized static TickDispatcher getInstance() {
		if (instance == null) {
			instance = new TickDispatcher();
		}
		return instance;
	}
	
	/** Timer thread */
	private Thread thread = null;
	
	/** Tick listeners */
	private LinkedList<TickListener> listeners = null;

	/** Stop flag */
	private volatile boolean stopped = false;
	
	/**
	 * Construct it
	 */
	TickDispatcher() {
		thread = null;
		stopped = false;
		
		listeners = new LinkedList<TickListener>();
	}
	
	/**
	 * Add listeners of timer
	 * @param listener to be added
	 */
	public final synchronized void addListener(TickListener listener) {
		// The list has its own lock, so run() can walk it without holding the dispatcher's
		// monitor.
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
	public final synchronized void removeListener(TickListener listener) {
		synchronized (listeners) {
			listeners.remove(listener);
		}
		
		// The last removal stops the thread and waits for it. That can block for about one 1000 ms
		// sleep plus a final pass over the listeners.
		if (listeners.isEmpty()) {
			stopped = true;
			
			try {
				thread.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			thread = null;
		}
	}

	@Override
	public final void run() {
		while (!stopped) {			
			try {
				// Ticks are at least 1000 ms apart, and the time spent in onTick adds to the
				// period.
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			
			/** Notify the ticker listeners */
			synchronized (listeners) {
				for (TickListener listener : listeners) {
					listener.onTick();
				}
			}
		}
	}

}
