/*
 * Basic-tier renderer that uses the BeautyBasicSetting singleton as its setting store. For the
 * mandatory beauty setup, it pushes each node of BeautyBasicSetting.beautyNodes to the effect
 * manager as a BEAUTY effect. BDRender calls both methods from its restore, append and save paths.
 */
package com.ixrovio.beauty.render;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.beauty.bean.Node;
import com.ixrovio.beauty.setting.BeautyBasicSetting;
import com.ixrovio.beauty.setting.IBeautySetting;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.log.LogUtil;

public class BDBasicRender extends BDRender { // 基础版

    public String getLogTag() {
        return "BDBasicRender";
    }

    @Override
    public IBeautySetting getBeautySetting() {
        // When the dispatcher marks the result as supported, its result is returned in place of
        // the singleton and the body below is skipped.
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 12075, 1);
        if (result.isSupported) {
            return (IBeautySetting) result.result;
        }
        AppMethodBeat.i(8991);
        BeautyBasicSetting beautyBasicSetting = BeautyBasicSetting.getInstance();
        AppMethodBeat.o(8991);
        return beautyBasicSetting;
    }

    @Override
    public void initBeautyMustSetting() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 12075, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(8987);
        try {
            // Nodes are applied in list order. An exception on any node, including one from a null
            // effect manager, ends the loop and is only logged, so the later nodes are not
            // applied.
            for (Node node : BeautyBasicSetting.beautyNodes) {
                getEffectManager().setEffect(paramAdapter.createEffectParam("BEAUTY", node));
            }
        } catch (Exception e) {
            LogUtil.error(getLogTag(), "initializationBeautyMustSetting", e);
        }
        AppMethodBeat.o(8987);
    }
}
