/*
 * Turns a Node of source values into an EffectParam for one of four effect types, and keeps each
 * param it builds in an in-memory map keyed by type. createEffectParam picks a per-type builder.
 * Each builder fills effectName, effectValue and resourcePath, then either appends the result
 * through saveEffectParam or, when its input is missing, drops that type's list through
 * removeEffectParams. The sticker builder reads the resourcePath field instead of the Node, so
 * setResourcePath must run before a STICKER request. Methods that call PatchDispatcher return its
 * result and skip their body when it reports isSupported.
 */
package com.ixrovio.beauty.effect;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.beauty.bean.EffectParam;
import com.ixrovio.beauty.bean.Node;
import com.ixrovio.beauty.thirdparty.core.util.LogUtils;
import com.ixrovio.beauty.utils.AssetsUtil;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DefaultEffectParamAdapter implements EffectParamAdapter {

    /**
     * Read only by the STICKER builder; clear sets it to the empty string, which makes the next
     * STICKER request remove stored sticker params rather than add one.
     */
    public String resourcePath;
    /**
     * Built params per effect type string; lists grow only through saveEffectParam and shrink only
     * by whole-type removal or clear.
     */
    public final HashMap<String, ArrayList<EffectParam>> paramsByType;

    public DefaultEffectParamAdapter(){
        AppMethodBeat.i(8476);
        paramsByType = new HashMap<>();
        AppMethodBeat.o(8476);
    }

    @Override
    public void clear() {
        // When the dispatcher marks the call supported, the body is skipped and neither field is
        // reset.
        if (PatchDispatcher.dispatch(new Object[0], this, false, 12071, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(8486);
        resourcePath = "";
        paramsByType.clear();
        AppMethodBeat.o(8486);
    }

    /**
     * Dispatches on the exact type string: BEAUTY, STICKER, FILTER and MAKEUP each go to their
     * builder, and any other string returns null. A null type throws NullPointerException, as
     * switching on a null String does. STICKER ignores sourceParams.
     */
    @Override
    public EffectParam createEffectParam(String effectType, Node sourceParams) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{effectType, sourceParams}, this, false, 12071, 0);
        if (patchResult.isSupported) {
            return (EffectParam) patchResult.result;
        }
        AppMethodBeat.i(8480);
        LogUtils.logInfo("[DefaultEffectParamAdapter][adapter][effectType:" + effectType + "][node:" + sourceParams + "]");
        switch (effectType) {
            case "BEAUTY":
                EffectParam beautyEffectParam = createBeautyParam(sourceParams);
                AppMethodBeat.o(8480);
                return beautyEffectParam;
            case "STICKER":
                EffectParam motionEffect = createMotionParam();
                AppMethodBeat.o(8480);
                return motionEffect;
            case "FILTER":
                EffectParam filterEffect = createFilterParam(sourceParams);
                AppMethodBeat.o(8480);
                return filterEffect;
            case "MAKEUP":
                EffectParam makeupEffect = createMakeupParam(sourceParams);
                AppMethodBeat.o(8480);
                return makeupEffect;
        }
        AppMethodBeat.o(8480);
        return null;
    }

    @Override
    public EffectParamAdapter setResourcePath(String path) {
        this.resourcePath = path;
        return this;
    }

    @Override
    public String getResourcePath() {
        return resourcePath;
    }

    @Override
    public List<EffectParam> getEffectParams(String type) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{type}, this, false, 12071, 2);
        if (patchResult.isSupported) {
            return (List<EffectParam>) patchResult.result;
        }
        AppMethodBeat.i(8484);
        // Returns the stored list itself, not a copy, so callers see later appends and can change
        // it; null when nothing was saved for the type or the type was removed.
        List<EffectParam> effects =  paramsByType.get(type);
        AppMethodBeat.o(8484);
        return effects;
    }

    @Override
    public void removeEffectParams(String type) {
        if (PatchDispatcher.dispatch(new Object[]{type}, this, false, 12071, 5).isSupported) {
            return;
        }
        AppMethodBeat.i(8489);
        // Drops the whole list for the type; the next save for it starts a new list.
        paramsByType.remove(type);
        AppMethodBeat.o(8489);
    }

    public final EffectParam createBeautyParam(Node sourceParams) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{sourceParams}, this, false, 12071, 6);
        if (patchResult.isSupported) {
            return (EffectParam) patchResult.result;
        }
        AppMethodBeat.i(8491);
        EffectParam beautyParam = new EffectParam();
        // A null node returns a blank param without saving it.
        if (sourceParams != null) {
            // Either array being empty means there is no first entry to read, so the blank param
            // is returned unsaved.
            if (sourceParams.getKeyArray().length == 0 || sourceParams.getIntensity().length == 0) {
                AppMethodBeat.o(8491);
                return beautyParam;
            }
            beautyParam.effectName = sourceParams.getKey(0);
            // Intensity is scaled to a percentage and truncated by the int cast: 0.75 gives 75,
            // 0.999 gives 99.
            beautyParam.effectValue = (int) (100 * sourceParams.getIntensity()[0]);
            // Uses the node's value as-is, without going through buildResourcePath.
            beautyParam.resourcePath = sourceParams.getNode();
            // Appends, so two beauty calls leave two entries in the BEAUTY list.
            saveEffectParam("BEAUTY",beautyParam);
        }
        AppMethodBeat.o(8491);
        return beautyParam;
    }

    public final EffectParam createFilterParam(Node sourceNode) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{sourceNode}, this, false, 12071, 8);
        if (patchResult.isSupported) {
            return (EffectParam) patchResult.result;
        }
        AppMethodBeat.i(8496);
        EffectParam sourceParam = new EffectParam();
        // Set before the null check, so even the unsaved param returned for a null node carries
        // this name.
        sourceParam.effectName = "lut";
        if (sourceNode != null) {
            // Reads only the first intensity, so the array needs at least one entry here; 0.5
            // becomes 50.
            sourceParam.effectValue = (int) (sourceNode.getIntensity()[0] * 100);
            String lutDirectory = "lut/";
            sourceParam.resourcePath = buildResourcePath(lutDirectory, sourceNode.getNode());

            saveEffectParam("FILTER",sourceParam);
        } else {
            // A null node clears every stored filter param, and the returned param is not kept.
            removeEffectParams("FILTER");
        }
        AppMethodBeat.o(8496);
        return sourceParam;
    }

    public final EffectParam createMakeupParam(Node node) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{node}, this, false, 12071, 9);
        if (patchResult.isSupported) {
            return (EffectParam) patchResult.result;
        }
        AppMethodBeat.i(8498);
        EffectParam sourceParam = new EffectParam();
        sourceParam.effectName = "makeup";
        // Created on each call but attached as extraInfo only when a node is given.
        HashMap<String, String> map = new HashMap<>();

        if (node != null) {
            String defaultMakeupPath = "MotionRes/makeupRes/";
            sourceParam.resourcePath = buildResourcePath(defaultMakeupPath, node.getNode());
            // Index 1 sets effectValue and index 0 sets lutValue, so the node needs at least two
            // intensities; [0.3, 0.8] gives lutValue 30 and effectValue 80.
            sourceParam.effectValue = (int) (node.getIntensity()[1] * 100);
            sourceParam.lutValue = (int) (node.getIntensity()[0] * 100);
            sourceParam.extraInfo = map;

            saveEffectParam("MAKEUP",sourceParam);
        } else {
            removeEffectParams("MAKEUP");
        }
        AppMethodBeat.o(8498);
        return sourceParam;
    }

    public final EffectParam createMotionParam() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 12071, 7);
        if (patchResult.isSupported) {
            return (EffectParam) patchResult.result;
        }
        AppMethodBeat.i(8494);
        EffectParam motionParam = new EffectParam();
        motionParam.effectValue = 0;
        motionParam.effectName = "motion";

        // TextUtils.isEmpty treats null and "" alike, so both an unset path and one reset by clear
        // remove all sticker params; effectValue stays 0 either way.
        if (!TextUtils.isEmpty(resourcePath)) {
            HashMap<String, String> map = new HashMap<>();
            motionParam.resourcePath = resourcePath;
            motionParam.extraInfo = map;
            saveEffectParam("STICKER",motionParam);
        }else {
            removeEffectParams("STICKER");
        }
        AppMethodBeat.o(8494);
        return motionParam;
    }

    public final String buildResourcePath(String parent, String paramName) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{parent, paramName}, this, false, 12071, 10);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(8501);
        String folderPath = AssetsUtil.getEffectResourcePath();
        AppMethodBeat.o(8501);
        // No separator is inserted, so the result relies on parent ending in a slash, as both
        // callers' values do, and on the form of the asset root.
        return folderPath + parent + paramName;
    }

    public void saveEffectParam(String effectType, EffectParam effectParam) {
        if (PatchDispatcher.dispatch(new Object[]{effectType, effectParam}, this, false, 12071, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(8487);
        LogUtils.logInfo("[DefaultEffectParamAdapter][saveAdapterEffectParam][effectType:" + effectType + "][param:" + effectParam + "]");
        // Creates the list on the first save of a type and otherwise appends; duplicates are not
        // checked, so the same param saved twice appears twice.
        ArrayList<EffectParam> effects = paramsByType.get(effectType);
        if (effects == null) {
            effects = new ArrayList<>();
            effects.add(effectParam);
            paramsByType.put(effectType, effects);
            AppMethodBeat.o(8487);
            return;
        }
        effects.add(effectParam);
        AppMethodBeat.o(8487);
    }
}
