package info.emm.utils;

import info.emm.messenger.UpdateBean;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Utilities {
    /** Runs work off the UI thread, one task at a time, in the order posted. */
    public static DispatchQueue stageQueue = new DispatchQueue();
    /** The signed-in user's account data, as ConnectionsManager.getUpdate loads it. */
    public static UpdateBean accountBean;

    public static class DispatchQueue {
        private ExecutorService executor = Executors.newSingleThreadExecutor();

        public void postRunnable(Runnable runnable) {
            executor.execute(runnable);
        }
    }
}
