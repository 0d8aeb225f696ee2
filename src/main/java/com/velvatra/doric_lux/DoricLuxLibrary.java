/*
 * Registers the lux JS bundle, view nodes and native plugins with a Doric registry when the
 * library loads. PatchDispatcher first gets the chance to take over the call. Otherwise, load
 * registers the bundle under the name @doric/lux, reading it from an asset file. It then makes
 * sure Lux has an application, falling back to Doric's, and registers fourteen view node classes
 * and five native plugin classes.
 */
package com.velvatra.doric_lux;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.lux.Lux;

import pub.doric.Doric;
import pub.doric.DoricLibrary;
import pub.doric.DoricRegistry;
import pub.doric.utils.DoricUtils;

public class DoricLuxLibrary extends DoricLibrary {
    @Override
    public void load(DoricRegistry registry) {
        // When the dispatcher reports the call as supported, nothing below runs and nothing is
        // registered. The same early-return pattern recurs in the methods of the other files.
        if (PatchDispatcher.dispatch(new Object[]{registry}, this, false, 15621, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(6029);
        /*
         * 注册 JS Bundle
         */
        registry.registerJSBundle("@doric/lux", DoricUtils.readAssetBinFile("DoricLuxBundle.js"));

        // Only an unset application is filled in, so an application already handed to Lux is kept.
        if (Lux.getApplication() == null) {
            Lux.setApplication(Doric.application());
        }

        /*下面为注册lux原子组件*/
        registry.registerViewNode(DoricLuxToolbarNode.class);
        registry.registerViewNode(DoricLuxOnlinePoint.class);
        registry.registerViewNode(DoricLuxSwitchNode.class);
        registry.registerViewNode(DoricLuxMainButtonNode.class);
        registry.registerViewNode(DoricLuxSubButtonNode.class);
        registry.registerViewNode(DoricLuxAvatarViewNode.class);
        registry.registerViewNode(DoricLuxTabLayoutNode.class);
        registry.registerViewNode(DoricLuxSearchBarNode.class);
        registry.registerViewNode(DoricLuxInputViewNode.class);
        registry.registerViewNode(DoricLuxNoticeCellNode.class);
        registry.registerViewNode(DoricLuxBaseCellNode.class);

        registry.registerViewNode(DoricLuxBannerViewNode.class);
        registry.registerViewNode(DoricLuxIndicatorNode.class);
        registry.registerViewNode(DoricLuxCommonButtonNode.class);


        /*下面为要注册的对一些原生组件的封装*/
        registry.registerNativePlugin(DoricLuxToastPlugin.class);
        registry.registerNativePlugin(DoricLuxActionSheetPlugin.class);
        registry.registerNativePlugin(DoricLuxDialogPlugin.class);
        registry.registerNativePlugin(DoricLuxAlertDialogPlugin.class);
        registry.registerNativePlugin(DoricLuxPickerPlugin.class);
        // This call shares its number with the opening i call, and together they bracket the body;
        // the early return above skips both.
        AppMethodBeat.o(6029);
    }

}
