package leakwatcher;

import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for a leak watcher (LeakCanary 1.x's RefWatcher), which isn't here: it keeps weak
 * references to what it is asked to watch and logs how many of them are still alive.
 */
public class RefWatcher {
    private static final String TAG = "RefWatcher";
    private final List<WeakReference<Object>> mWatched = new ArrayList<>();

    public synchronized void watch(Object watched) {
        Iterator<WeakReference<Object>> it = mWatched.iterator();
        while (it.hasNext()) {
            if (it.next().get() == null) {
                it.remove();
            }
        }
        mWatched.add(new WeakReference<>(watched));
        Log.d(TAG, "watching " + watched.getClass().getSimpleName() + ", " + mWatched.size() + " alive");
    }
}
