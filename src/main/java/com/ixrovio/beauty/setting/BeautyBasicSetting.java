/*
 * Keeps the basic beauty configuration. A singleton holds one BeautySaveInfo, built from the JSON
 * in BeautyBasicPreference or from defaults, and every mutating method writes the whole object
 * back as JSON. Three static node lists are loaded once when the class initializes and serve as
 * the catalogue. Loading copies saved intensities onto the catalogue nodes that match by
 * Node.compare. Each method first asks PatchDispatcher and returns that answer instead when
 * isSupported is set. Otherwise, paired AppMethodBeat.i and o calls with the same number bracket
 * every exit path of the rest of the body.
 */
package com.ixrovio.beauty.setting;

import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.beauty.bean.BeautySaveInfo;
import com.ixrovio.beauty.bean.Node;
import com.ixrovio.beauty.bean.Resources;
import com.ixrovio.beauty.utils.BeautyBasicPreference;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.base.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public final class BeautyBasicSetting implements IBeautySetting {

    /**
     * These lists are assigned once in the static initializer. final only fixes the references, so
     * the apply and sync methods still change the Node objects inside them in place.
     */
    public static final List<Node> beautyNodes;
    public static final List<Node> filterNodes;
    public static final List<Node> makeupNodes;

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    public static volatile BeautyBasicSetting instance;

    /**
     * Null until loadSettings runs, and it stays null if parsing yields null. In that case
     * getSaveInfo replaces it with defaults.
     */
    public BeautySaveInfo saveInfo = null;

    /**
     * The unsynchronized null test skips the lock once the instance exists. The second test inside
     * the lock stops two threads from both constructing it. The catch only closes the trace
     * bracket before it rethrows a constructor failure.
     */
    public static BeautyBasicSetting getInstance() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], null, true, 12079, 11);
        if (result.isSupported) {
            return (BeautyBasicSetting) result.result;
        } else {
            AppMethodBeat.i(9046);
            if (instance == null) {
                try {
                    synchronized (BeautyBasicSetting.class) {
                        if (instance == null) {
                            instance = new BeautyBasicSetting();
                        }
                    }
                } catch (Throwable e) {
                    AppMethodBeat.o(9046);
                    throw e;
                }
            }
            BeautyBasicSetting beautyBasicSetting = instance;
            AppMethodBeat.o(9046);
            return beautyBasicSetting;
        }
    }

    /**
     * Loads the stored settings eagerly, so construction reads preferences and may parse JSON.
     */
    public BeautyBasicSetting() {
        AppMethodBeat.i(9047);
        loadSettings();
        AppMethodBeat.o(9047);
    }

    public final void loadSettings() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 12079, 0);

        if (result.isSupported) {
            return;
        }
        AppMethodBeat.i(9022);
        String tencentBeautySettingJson = BeautyBasicPreference.getInstance().getTencentBeautySetting();

        // An empty or null string means nothing has been saved yet, so defaults are used and no
        // intensities are applied.
        if (TextUtils.isEmpty(tencentBeautySettingJson)) {

            saveInfo = createDefaultSaveInfo();

        } else {

            saveInfo = JsonUtil.fromJsonClass(tencentBeautySettingJson, BeautySaveInfo.class);
            // A saved but empty beauties list, as written by resetBeauties, is refilled with the
            // catalogue nodes rather than matched. Any other parse result, including null, goes to
            // applySavedIntensities, which returns early on null.
            if (saveInfo != null && saveInfo.getBeauties() != null && saveInfo.getBeauties().isEmpty()) {
                saveInfo.getBeauties().addAll(new ArrayList<>(beautyNodes));
            } else {
                applySavedIntensities();
            }
            // Makeup and filter intensities are applied in both branches of the parsed case. Each
            // of these methods returns early when saveInfo or its entry is null.
            applyMakeupIntensity();
            applyFilterIntensity();
        }
        AppMethodBeat.o(9022);
    }

    @Override
    public void addItem(Node node) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{node}, this, false, 12079, 2);

        if (result.isSupported) {
            return;
        }
        AppMethodBeat.i(9027);
        if (saveInfo == null) {
            AppMethodBeat.o(9027);
            return;
        }

        // Stores the node through setMakeup, replacing any earlier one, then persists the whole
        // save info. Calls made while saveInfo is null are dropped without saving.
        saveInfo.setMakeup(node);
        BeautyBasicPreference.getInstance().setTencentBeautySetting(JsonUtil.toJsonString(saveInfo));
        AppMethodBeat.o(9027);
    }

    @Override
    public void addItemToParent(Node parentNode, Node subNode) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{parentNode, subNode}, this, false, 12079, 1);

        if (result.isSupported) {
            return;
        }
        AppMethodBeat.i(9025);
        if (subNode == null) {
            AppMethodBeat.o(9025);
            return;
        }

        if (saveInfo == null || saveInfo.getBeauties() == null) {
            AppMethodBeat.o(9025);
            return;
        }
        // Replaces the first stored node that compares equal to subNode, or appends subNode when
        // none does. parentNode is passed to the dispatcher but not otherwise read here.
        boolean isSame = false;
        for (int i = 0, len = saveInfo.getBeauties().size(); i < len; i++) {
            if (saveInfo.getBeauties().get(i).compare(subNode)) {
                saveInfo.getBeauties().set(i, subNode);
                isSame = true;
                break;
            }
        }
        if (!isSame) {
            saveInfo.getBeauties().add(subNode);
        }
        BeautyBasicPreference.getInstance().setTencentBeautySetting(JsonUtil.toJsonString(saveInfo));
        AppMethodBeat.o(9025);
    }

    @Override
    public void removeItem(Node node) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{node}, this, false, 12079, 3);
        if (result.isSupported) {
            return;
        }
        AppMethodBeat.i(9030);
        if (saveInfo == null) {
            AppMethodBeat.o(9030);
            return;
        }
        // Stores the node through setFilter and persists it. Like addItem, it does nothing while
        // saveInfo is null.
        saveInfo.setFilter(node);
        BeautyBasicPreference.getInstance().setTencentBeautySetting(JsonUtil.toJsonString(saveInfo));
        AppMethodBeat.o(9030);
    }

    public void resetBeauties() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 12079, 5);
        if (result.isSupported) {
            return;
        }
        AppMethodBeat.i(9035);
        if (saveInfo == null) {
            AppMethodBeat.o(9035);
            return;
        }

        if (saveInfo.getBeauties() != null) {
            saveInfo.getBeauties().clear();
        }

        // The cleared list is persisted before the defaults are restored, so the stored JSON holds
        // an empty beauties list. On the next load, loadSettings sees that list empty and refills
        // it from beautyNodes.
        BeautyBasicPreference.getInstance().setTencentBeautySetting(JsonUtil.toJsonString(saveInfo));

        // Catalogue intensities are reset before the nodes go back into the in-memory list, so
        // saveInfo ends up with the reset values. Those values reach preferences only on save or
        // another mutating call.
        syncIntensityArrays();
        if (saveInfo.getBeauties() == null) {
            saveInfo.setBeauties(new ArrayList<>(beautyNodes));
        } else {
            saveInfo.getBeauties().addAll(new ArrayList<>(beautyNodes));
        }

        AppMethodBeat.o(9035);
    }

    public final BeautySaveInfo createDefaultSaveInfo() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 12079, 10);
        if (result.isSupported) {
            return (BeautySaveInfo) result.result;
        }
        AppMethodBeat.i(9044);
        // ArrayList's copy constructor is shallow. The list holds the same Node objects as
        // beautyNodes, so later intensity changes on the catalogue also show in saveInfo.
        BeautySaveInfo defaultSaveInfo = new BeautySaveInfo(new ArrayList<>(beautyNodes), null, null, true, "");
        AppMethodBeat.o(9044);
        return defaultSaveInfo;
    }

    public final void syncIntensityArrays() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 12079, 4);
        if (result.isSupported) {
            return;
        }

        AppMethodBeat.i(9032);
        // Copies each node's intensityArray into the first one or two slots of its intensity
        // array. For example, intensityArray {40, 60} sets intensity[0]=40 and intensity[1]=60.
        // Arrays of any other length leave the node unchanged. intensity must have at least as
        // many slots, or an ArrayIndexOutOfBoundsException follows.
        for (Node node : beautyNodes) {
            if (node.getIntensityArray().length == 2) {
                node.getIntensity()[0] = node.getIntensityArray()[0];
                node.getIntensity()[1] = node.getIntensityArray()[1];
            } else if (node.getIntensityArray().length == 1) {
                node.getIntensity()[0] = node.getIntensityArray()[0];
            }
        }
        AppMethodBeat.o(9032);
    }

    public final void applySavedIntensities() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 12079, 9);
        if (result.isSupported) {
            return;
        }

        AppMethodBeat.i(9043);
        if (saveInfo == null || saveInfo.getBeauties() == null) {
            AppMethodBeat.o(9043);
            return;
        }

        if (saveInfo.getBeauties().isEmpty()) {
            AppMethodBeat.o(9043);
            return;
        }

        // For each saved node, finds the first catalogue node that compares equal and gives it the
        // saved intensity. Saved nodes with no match are ignored. The cost is the saved count
        // times the catalogue size.
        for (int i = 0, len = saveInfo.getBeauties().size(); i < len; i++) {
            for (int nodeIndex = 0, nodeCount = beautyNodes.size(); nodeIndex < nodeCount; nodeIndex++) {
                if (beautyNodes.get(nodeIndex).compare(saveInfo.getBeauties().get(i))) {
                    beautyNodes.get(nodeIndex).setIntensity(saveInfo.getBeauties().get(i).getIntensity());
                    break;
                }
            }
        }
        AppMethodBeat.o(9043);
    }

    public final void applyFilterIntensity() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 12079, 7);
        if (result.isSupported) {
            return;
        }

        AppMethodBeat.i(9040);
        if (saveInfo == null || saveInfo.getFilter() == null) {
            AppMethodBeat.o(9040);
            return;
        }

        // Only the first filter node that matches the saved filter takes its intensity; the other
        // filters keep theirs.
        for (int i = 0, len = filterNodes.size(); i < len; i++) {
            if (saveInfo.getFilter().compare(filterNodes.get(i))) {
                filterNodes.get(i).setIntensity(saveInfo.getFilter().getIntensity());
                break;
            }
        }
        AppMethodBeat.o(9040);
    }

    public final void applyMakeupIntensity() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 12079, 8);
        if (result.isSupported) {
            return;
        }
        AppMethodBeat.i(9041);
        if (saveInfo == null || saveInfo.getMakeup() == null) {
            AppMethodBeat.o(9041);
            return;
        }

        // Same scheme as for filters: only the first matching makeup node is updated.
        for (int i = 0, len = makeupNodes.size(); i < len; i++) {
            if (saveInfo.getMakeup().compare(makeupNodes.get(i))) {
                makeupNodes.get(i).setIntensity(saveInfo.getMakeup().getIntensity());
                break;
            }
        }
        AppMethodBeat.o(9041);
    }

    @Override
    public void save() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 12079, 12);
        if (result.isSupported) {
            return;
        }

        AppMethodBeat.i(9049);
        // Unlike the other mutators, it has no null guard, so it writes whatever
        // JsonUtil.toJsonString produces for the current saveInfo.
        BeautyBasicPreference.getInstance().setTencentBeautySetting(JsonUtil.toJsonString(saveInfo));
        AppMethodBeat.o(9049);
    }

    @Override
    public BeautySaveInfo getSaveInfo() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 12079, 6);
        if (result.isSupported) {
            return (BeautySaveInfo) result.result;
        }

        AppMethodBeat.i(9037);
        // Falls back to defaults when loading left saveInfo null, so this path never returns null.
        // A dispatcher answer is returned unchecked.
        if (saveInfo == null) {
            saveInfo = createDefaultSaveInfo();
        }
        AppMethodBeat.o(9037);
        return saveInfo;
    }

    static {
        // Runs once at class initialization, before any instance exists, so loadSettings runs
        // after these lists are assigned. It needs EnvironmentService to provide a context by
        // then. Filters are requested with the "basic" key.
        AppMethodBeat.i(9051);
        beautyNodes = Resources.getBeautyNodes(EnvironmentService.getInstance().getContext());
        filterNodes = Resources.getFilterNodes(EnvironmentService.getInstance().getContext(), "basic");
        makeupNodes = Resources.getMakeupNodes(EnvironmentService.getInstance().getContext());
        AppMethodBeat.o(9051);
    }
}
