/*
 * Wraps a task so that running it logs, under the given label, either how many milliseconds it
 * took or the message of any Exception it threw; that exception is swallowed rather than passed on
 * to whoever calls run.
 */
package com.elralix.imdb.db;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.imdb.util.IMDBLogUtil;

public class DbRunnable implements Runnable {
    private Runnable task;//包装实际的任务
    private final String tag = "DbRunnable";
    public String label;//任务标签，用于日志

    public DbRunnable(String label, Runnable task) {
        this.label = label;
        this.task = task;
    }

    /**
     * 对传进来的task的包装，打印了执行耗时。
     */
    @Override
    public void run() {
        AppMethodBeat.i(29220);
        try {
            long currentTimeMillis = System.currentTimeMillis();
            task.run();
            // Elapsed wall-clock time: for example, a start of 1000 and an end of 1042 logs "label
            // d : 42". If the task throws, this line is skipped.
            long d = System.currentTimeMillis() - currentTimeMillis;
            IMDBLogUtil.log(tag, label + " d : " + d);
        } catch (Exception e) {
            IMDBLogUtil.log(tag, label + " e : " + e.getMessage());
        }
        AppMethodBeat.o(29220);
    }
}
