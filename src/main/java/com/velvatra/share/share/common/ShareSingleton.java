/*
 * Lazily created process-wide holder for the set of registered ShareLibrary objects and the one
 * ShareRegistry they load into; registerLibrary records each library and immediately calls its
 * load with that registry.
 */
package com.velvatra.share.share.common;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.HashSet;
import java.util.Set;

public class ShareSingleton
{
    final Set<ShareLibrary> shareLibraries;
    private final ShareRegistry      shareRegistry;

    /**
     * Get the singleton.
     */
    public static ShareSingleton getInstance()
    {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], null, true, 16132, 0);
        if (dispatch.isSupported) {
            return (ShareSingleton) dispatch.result;
        }
        AppMethodBeat.i(11020);
        // Inner's static initializer runs on the first access to Inner.instance, so the singleton
        // is created on the first getInstance call that is not handled by the dispatcher.
        ShareSingleton shareSingleton = Inner.instance;
        AppMethodBeat.o(11020);
        return shareSingleton;
    }

    public ShareRegistry getShareRegistry()
    {
        return shareRegistry;
    }

    public void registerLibrary(ShareLibrary shareLibrary)
    {
        if (PatchDispatcher.dispatch(new Object[]{shareLibrary}, this, false, 16132, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(11024);
        // A library already in the HashSet is not added twice, but its load still runs again
        // against the registry.
        shareLibraries.add(shareLibrary);
        if (null != shareRegistry)
        {
            shareLibrary.load(shareRegistry);
        }
        AppMethodBeat.o(11024);
    }

    public static class Inner
    {
        private static final ShareSingleton instance;

        static
        {
            AppMethodBeat.i(11019);
            instance = new ShareSingleton();
            AppMethodBeat.o(11019);
        }

        private Inner()
        {
        }

    }

    private ShareSingleton()
    {
        AppMethodBeat.i(11021);
        shareLibraries = new HashSet<>();
        shareRegistry = new ShareRegistry();
        AppMethodBeat.o(11021);
    }
}
