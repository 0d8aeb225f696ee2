/*
 * Holds a single IMMediaManager, built once by the holder class Inner; the private constructor
 * keeps other code from creating more.
 */
package com.velvatra.nimlib;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.imservice.base.IIMMediaManager;

public class IMMediaManager implements IIMMediaManager {


    private IMMediaManager() {

    }

    public static class Inner {
        public static final IMMediaManager instance;

        static {
            AppMethodBeat.i(42197);
            instance = new IMMediaManager();
            AppMethodBeat.o(42197);
        }
    }

}
