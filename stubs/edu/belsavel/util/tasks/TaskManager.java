/*
 * Stand-in for the host's task manager: not the real thing. Keeps the tasks that are running.
 */
package edu.belsavel.util.tasks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Knows which tasks are running.
 */
public final class TaskManager {

    private static final TaskManager sInstance = new TaskManager();

    private final Map<Thread, String> fTasks = new ConcurrentHashMap<Thread, String>();

    /** @return the manager */
    public static TaskManager getInstance() {
        return sInstance;
    }

    /** A task starts. */
    public void registerTask(Thread iTask, String iName) {
        fTasks.put(iTask, iName);
    }

    /** A task ends. */
    public void unregisterTask(Thread iTask) {
        fTasks.remove(iTask);
    }
}
