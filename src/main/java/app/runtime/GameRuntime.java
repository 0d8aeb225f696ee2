/*
 * Process-wide holder that builds one HandlerFactory from a Context and shares it between a
 * CallbackDispatcher and a PlatformHandler. init must run before getInstance, which otherwise
 * throws IllegalStateException. getEvents and getCallback return the two parts under their
 * interface types.
 */
package app.runtime;

import android.content.Context;

import com.bx.soraka.trace.core.AppMethodBeat;

import app.runtime.api.DownloadCallback;
import app.runtime.impl.CallbackDispatcher;
import app.sdk.game.engine.core.runtime.event.DownloadEvents;
import app.sdk.game.engine.core.runtime.event.platform.PlatformHandler;
import app.sdk.game.engine.core.runtime.factory.HandlerFactory;

public class GameRuntime {
    public static GameRuntime instance;

    public final CallbackDispatcher callback;
    public final PlatformHandler events;

    public GameRuntime(Context ctx) {
        AppMethodBeat.i(13936);
        // One factory instance is passed to both handlers, so they build on the same factory.
        final HandlerFactory factory = new HandlerFactory(ctx);
        this.callback = new CallbackDispatcher(ctx, factory);
        this.events = new PlatformHandler(ctx, factory);
        AppMethodBeat.o(13936);
    }

    public static void init(Context ctx) {
        AppMethodBeat.i(13933);
        // Only the first call creates the runtime; later calls, even with a different Context,
        // leave the existing instance unchanged.
        if (instance == null) {
            instance = new GameRuntime(ctx);
        }
        AppMethodBeat.o(13933);
    }

    public static GameRuntime getInstance() {
        AppMethodBeat.i(13934);
        GameRuntime current = instance;
        if (current == null) {
            IllegalStateException e = new IllegalStateException("SudGameRuntime hasn't been initialized");
            // The exit trace call runs before the throw, so this path also closes the i/o pair.
            AppMethodBeat.o(13934);
            throw e;
        }
        AppMethodBeat.o(13934);
        return current;
    }

    public DownloadEvents getEvents() {
        return events;
    }

    public DownloadCallback getCallback() {
        return callback;
    }
}
