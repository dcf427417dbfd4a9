package info.emm.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The threads of the app's HTTP client. android-async-http 1.4.4 holds a response handler only
 * weakly while its answer waits on the main looper, so a garbage collection in between loses the
 * answer; this pool keeps each request, and with it its handler, until the main looper has handled
 * what the request posted.
 */
public class RequestPool extends ThreadPoolExecutor {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<Runnable> pending = Collections.synchronizedSet(new HashSet<Runnable>());

    public RequestPool() {
        super(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
    }

    @Override
    public Future<?> submit(final Runnable request) {
        pending.add(request);
        return super.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    request.run();
                } finally {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            pending.remove(request);
                        }
                    });
                }
            }
        });
    }
}
