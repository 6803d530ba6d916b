package com.norterex.date.async;

import android.os.AsyncTask;

// Base AsyncTask that can be started in parallel
public abstract class ExecutableTask<Params, Progress, Result>
        extends AsyncTask<Params, Progress, Result> {

    // Runs on the thread pool executor instead of the serial one
    public final AsyncTask<Params, Progress, Result> executeParallel(Params... params) {
        // Thread-pool execution lets these tasks run at the same time, so they must not depend on
        // each other's order.
        return executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
    }

}
