/*
 * Wraps one HandlerThread named "zeus-os-core" and exposes its Looper.
 */
package com.cytenia.base;

import android.os.HandlerThread;
import android.os.Looper;

public class WorkerThread {

    private HandlerThread thread;

    public Looper getLooper() {
        if (this.thread != null) {
            return this.thread.getLooper();
        }
        return null;
    }

    public void start() {
        // Calling start again while the thread is alive does nothing. After the thread dies, start
        // creates a fresh one.
        if (this.thread != null && this.thread.isAlive()) {
            return;
        }

        this.thread = new HandlerThread("zeus-os-core");
        this.thread.start();
    }
}
