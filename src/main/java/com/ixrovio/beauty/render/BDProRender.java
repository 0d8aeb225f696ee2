/*
 * Professional-tier renderer that backs BDRender with the BeautyProSetting singleton. It applies
 * that setting's beauty nodes as BEAUTY effects. Grouped nodes are flattened so that only
 * childless nodes reach the effect manager.
 */
package com.ixrovio.beauty.render;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.beauty.bean.Node;
import com.ixrovio.beauty.setting.BeautyProSetting;
import com.ixrovio.beauty.setting.IBeautySetting;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.util.log.LogUtil;

public class BDProRender extends BDRender { // 专业版

    public String getLogTag() {
        return "BDProRender";
    }

    @Override
    public IBeautySetting getBeautySetting() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 12076, 1);
        if (result.isSupported) {
            return (IBeautySetting) result.result;
        }
        AppMethodBeat.i(8998);
        BeautyProSetting beautyProSetting = BeautyProSetting.getInstance();
        AppMethodBeat.o(8998);
        return beautyProSetting;
    }

    @Override
    public void initBeautyMustSetting() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 12076, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(8996);
        try {
            for (Node node : BeautyProSetting.beautyNodes) {
                // A node with children is treated as a group: each child is applied and the group
                // node itself is not. For example, a group with three children gives three
                // setEffect calls, while a childless node gives one.
                if (!node.getNodes().isEmpty()) {
                    for (Node n : node.getNodes()) {
                        getEffectManager().setEffect(paramAdapter.createEffectParam("BEAUTY", n));
                    }
                } else {
                    getEffectManager().setEffect(paramAdapter.createEffectParam("BEAUTY", node));
                }
            }
        } catch (Exception e) {
            // As in the basic tier, an exception stops the remaining nodes and is only logged.
            LogUtil.error(getLogTag(), "initializationBeautyMustSetting", e);
        }
        AppMethodBeat.o(8996);
    }
}
