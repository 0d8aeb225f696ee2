/*
 * Adds this package's two WeChat share strategies, WechatShareComponent and
 * WechatTimelineShareComponent, to the ShareRegistry passed to load, unless PatchDispatcher
 * reports the call as supported.
 */
package com.velvatra.android.share.wechat;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.share.share.common.ShareLibrary;
import com.velvatra.share.share.common.ShareRegistry;

public class WechatShareLibrary extends ShareLibrary{

    @Override
    public void load(ShareRegistry shareRegistry) {
        if (PatchDispatcher.dispatch(new Object[]{shareRegistry}, this, false, 16089, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(74209);
        shareRegistry.registerShareComponent(WechatShareComponent.class);
        shareRegistry.registerShareComponent(WechatTimelineShareComponent.class);
        AppMethodBeat.o(74209);
    }

}
