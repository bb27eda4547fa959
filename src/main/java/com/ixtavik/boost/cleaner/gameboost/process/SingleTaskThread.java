package com.ixtavik.boost.cleaner.gameboost.process;

/**
 * Runs run() on a background thread; start() does nothing while an earlier run is still going.
 */
public abstract class SingleTaskThread implements Runnable {

    private Thread mThread;

    /**
     * Synchronized so two callers cannot both see no live thread and start two runs.
     */
    public synchronized void start() {
        if (mThread != null && mThread.isAlive()) {
            return;
        }
        mThread = new Thread(this);
        mThread.start();
    }
}
