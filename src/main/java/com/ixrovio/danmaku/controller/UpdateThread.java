/*
 * Named thread whose run does nothing; cancel sets the volatile flag that isCancelled returns, so
 * a cancel made on another thread becomes visible here.
 */
package com.ixrovio.danmaku.controller;

public class UpdateThread extends Thread {

    public volatile boolean flag;

    public UpdateThread(String threadName) {
        super(threadName);
    }

    public boolean isCancelled() {
        return flag;
    }

    @Override
    public void run() {

    }

    public void cancel() {
        flag = true;
    }
}
