/*
 * Holds the app's single executor, created once with the class and shared by the ad classes for
 * reports, callbacks and points.
 */
package app.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPoolManager {

    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

    /**
     * One worker thread: the ad classes read and then write the "userintegral" points from their
     * tasks, so tasks must not overlap.
     */
    private final ExecutorService executorService = Executors.newSingleThreadExecutor();

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }
}
