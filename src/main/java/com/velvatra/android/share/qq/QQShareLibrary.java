/*
 * Registers the two QQ share component classes, QQShareComponent and QQZoneShareComponent, with
 * the share registry when the library loads, unless PatchDispatcher handles the call.
 */
package com.velvatra.android.share.qq;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.share.share.common.ShareLibrary;
import com.velvatra.share.share.common.ShareRegistry;

public class QQShareLibrary extends ShareLibrary {

    @Override
    public void load(ShareRegistry registry) {
        if (PatchDispatcher.dispatch(new Object[]{registry}, this, false, 16094, 0).isSupported) {
            return;
        }

        AppMethodBeat.i(69921);
        registry.registerShareComponent(QQShareComponent.class);
        registry.registerShareComponent(QQZoneShareComponent.class);
        AppMethodBeat.o(69921);
    }
}
