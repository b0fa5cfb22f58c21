/*
 * Holds callbacks queued from any thread in one static list and runs them, in the order added,
 * when execute is called; clear drops them unrun.
 */
package com.ixvotec.util;

import java.util.ArrayList;
import java.util.List;

public class PendingTaskQueue {

	public interface Task {
		void execute();
	}

	private static final List<Task> tasks = new ArrayList<Task>();

	public static synchronized void addTask(Task task) {
		tasks.add(task);
	}

	/**
	 * Runs the queued tasks in order and empties the queue.
	 */
	public static void execute() {
		List<Task> queued;
		synchronized (PendingTaskQueue.class) {
			// The snapshot lets tasks run outside the lock, so other threads can still add while
			// they run; a task added meanwhile waits for the next execute.
			queued = new ArrayList<Task>(tasks);
			tasks.clear();
		}
		for (Task task : queued) {
			task.execute();
		}
	}

	public static synchronized void clear() {
		tasks.clear();
	}
}
