/*
 * ThreadFactory service implementation that creates one HandlerThread and starts it in the
 * constructor, so the thread is running before any caller uses the factory.
 */
package com.volcengine.onekit;

import android.os.HandlerThread;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.volcengine.onekit.service.ThreadFactory;

public class DefaultHandlerThreadFactory implements ThreadFactory {
    public volatile HandlerThread handlerThread;

    public DefaultHandlerThreadFactory() {
        AppMethodBeat.i(50108);
        handlerThread = new HandlerThread("Default_Handler_Thread");
        handlerThread.start();
        AppMethodBeat.o(50108);
    }
}
