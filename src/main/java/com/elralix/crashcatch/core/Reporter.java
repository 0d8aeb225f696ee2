/*
 * Callback that receives the crashing thread and the text form of its crash.
 */
package com.elralix.crashcatch.core;

public interface Reporter {
    void report(Thread thread, String string);
}
