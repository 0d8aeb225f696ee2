// Stand-in for Logan's upload runnable: subclasses send the files of one upload round.
package com.dianping.logan;

import android.util.Log;

import java.io.File;
import java.util.List;

public abstract class SendLogRunnable {
    /** The request of the current round. */
    public SendAction b;
    /** Trace id and date of the current round. */
    protected String c;
    protected String d;

    private int index;
    private int total;

    void start(SendAction action, List<File> files) {
        b = action;
        c = action.i;
        d = action.f;
        index = 0;
        total = files.size();
        d(files);
    }

    /** Sends the files of this round, one after another by default. */
    public void d(List<File> files) {
        for (File file : files) {
            index++;
            a(file);
        }
    }

    /** Sends one file. */
    public void a(File file) {
    }

    /** Reports how a file upload ended and closes the round. */
    public void a(UploadCallBackEntity entity) {
        Log.i("Logan", "upload " + (entity.a ? "done" : "failed, kept " + entity.b));
        a();
    }

    /** Closes the round. */
    protected void a() {
        index = 0;
    }

    /** Number of the file being sent. */
    public int b() {
        return index;
    }

    /** Number of files in the round. */
    public int c() {
        return total;
    }
}
