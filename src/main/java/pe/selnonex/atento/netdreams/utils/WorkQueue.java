/*
 * Lazily creates one shared instance under a synchronized getter. execute hands each task to a
 * fixed pool, and tasks wait in its queue while all Constants.THREAD_COUNT threads are busy.
 */
package pe.selnonex.atento.netdreams.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the outgoing XMPP sends on Constants.THREAD_COUNT background threads.
 */
public class WorkQueue {
	private static WorkQueue workQueue = null;
	private final ExecutorService executor = Executors.newFixedThreadPool(Constants.THREAD_COUNT);

	private WorkQueue() {
	}

	public static synchronized WorkQueue getInstance() {
		if (workQueue == null) {
			workQueue = new WorkQueue();
		}
		return workQueue;
	}

	public void execute(Runnable task) {
		executor.execute(task);
	}
}
