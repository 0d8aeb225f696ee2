/*
 * Holds one shared single-thread executor, created when the class loads, so submitted tasks run
 * one at a time in order.
 */
package app.executor;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorHolder {
    
    public static final ExecutorService executor;

    static {
        AppMethodBeat.i(13449);
        executor = Executors.newSingleThreadExecutor();
        AppMethodBeat.o(13449);
    }
}
