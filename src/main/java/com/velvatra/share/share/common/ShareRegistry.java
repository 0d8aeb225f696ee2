/*
 * Holds the registered share strategies as a map from channel name to ShareMetaInfo: share
 * libraries fill it through registerShareComponent when ShareSingleton loads them, and callers
 * look entries up by channel name.
 */
package com.velvatra.share.share.common;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.share.share.strategy.IShareStrategy;

import java.util.HashMap;
import java.util.Map;

public class ShareRegistry
{
    private final Map<String/*channel name*/, ShareMetaInfo<? extends IShareStrategy>> pluginInfoMap;

    public ShareRegistry()
    {
        AppMethodBeat.i(11010);
        pluginInfoMap = new HashMap<>();
        AppMethodBeat.o(11010);
    }

    public ShareMetaInfo<? extends IShareStrategy> acquireShareMetaInfo(final String channelName)
    {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{channelName}, this, false, 16129, 1);
        if (dispatch.isSupported) {
            return (ShareMetaInfo) dispatch.result;
        }
        AppMethodBeat.i(11014);
        // Returns null for a channel that was never registered or whose class had no usable
        // ShareComponent name.
        ShareMetaInfo shareMetaInfo = pluginInfoMap.get(channelName);
        AppMethodBeat.o(11014);
        return shareMetaInfo;
    }

    public Map<String, ShareMetaInfo<? extends IShareStrategy>> getShareMetaInfoMap()
    {
        // The live map is returned, so changes made through it affect later lookups.
        return pluginInfoMap;
    }

    public static void register(ShareLibrary shareLibrary)
    {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[]{shareLibrary}, null, true, 16129, 2);
        if (dispatch.isSupported) {
            return;
        }
        AppMethodBeat.i(11016);
        // Adding the library to the singleton also loads it into the singleton's own registry, not
        // into any other ShareRegistry instance.
        ShareSingleton.getInstance().registerLibrary(shareLibrary);
        AppMethodBeat.o(11016);
    }

    public void registerShareComponent(final Class<? extends IShareStrategy> clazz)
    {
        if (PatchDispatcher.dispatch(new Object[]{clazz}, this, false, 16129, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(11012);
        ShareMetaInfo<? extends IShareStrategy> shareMetaInfo = new ShareMetaInfo<>(clazz);
        if (!TextUtils.isEmpty(shareMetaInfo.getName()))
        {
            // The map is a HashMap, so registering a second class with the same name replaces the
            // first.
            pluginInfoMap.put(shareMetaInfo.getName(), shareMetaInfo);
        }
        AppMethodBeat.o(11012);
    }
}
