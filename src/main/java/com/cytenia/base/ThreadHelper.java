/*
 * Lazily created singleton that owns one background Looper thread and a Handler bound to it. start
 * must be called before post or postDelayed; until then both drop the Runnable without running it.
 */
package com.cytenia.base;

import android.os.Handler;
import android.os.Looper;

public class ThreadHelper {

    private static ThreadHelper instance;
    private static final Object LOCK = new Object();
    private WorkerThread workerThread;
    private Handler handler;

    private ThreadHelper() {
    }

    /**
     * Double-checked creation under LOCK, so concurrent first calls still build a single instance.
     */
    public static ThreadHelper getInstance() {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new ThreadHelper();
                }
            }
        }
        return instance;
    }

    public void post(Runnable r) {
        if (this.handler != null) {
            this.handler.post(r);
        }
    }

    public void postDelayed(Runnable r, long delay) {
        if (this.handler != null) {
            this.handler.postDelayed(r, delay);
        }
    }

    public Looper getLooper() {
        if (this.workerThread != null) {
            return this.workerThread.getLooper();
        }
        return null;
    }

    /**
     * Starts the worker thread before making the Handler, because HandlerThread.getLooper blocks
     * until the new thread has prepared its Looper and returns null for a thread that is not
     * alive.
     */
    public void start() {
        this.workerThread = new WorkerThread();
        this.workerThread.start();
        Looper l = this.getLooper();
        if (l != null) {
            this.handler = new Handler(l);
        }
    }
}
