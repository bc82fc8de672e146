/*
 * Holds two separate single-thread executors, created once with the instance. diskIO() and
 * networkIO() always return the same objects. Because the two run on different threads, disk work
 * never waits behind network work, nor the reverse.
 */
package com.cylerel.pla.managers.database;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The background threads of DataManager. Each executor runs one task at a time, so the database
 * work handed to one of them runs in the order it was handed over. The threads are daemons, so
 * they never keep the process alive.
 */
public class AppExecutors {
    private final Executor diskIO = Executors.newSingleThreadExecutor(AppExecutors::daemon);
    private final Executor networkIO = Executors.newSingleThreadExecutor(AppExecutors::daemon);

    public Executor diskIO() {
        return diskIO;
    }

    public Executor networkIO() {
        return networkIO;
    }

    private static Thread daemon(Runnable task) {
        // Both executors name their thread pla-db, so the name alone does not tell them apart.
        Thread thread = new Thread(task, "pla-db");
        thread.setDaemon(true);
        return thread;
    }
}
