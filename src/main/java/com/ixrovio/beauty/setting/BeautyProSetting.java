/*
 * Keeps the pro beauty configuration in the same way as the basic one, but stores it through
 * BeautyProPreference, and its beauty nodes may hold child nodes. A singleton holds one
 * BeautySaveInfo, parsed from stored JSON or built from defaults, and every mutator rewrites the
 * whole object as JSON. Loading copies saved intensities onto the static catalogue nodes, going
 * one level down into children. Reset restores intensities from each node's intensityArray.
 * PatchDispatcher may answer each method first when isSupported is set, and AppMethodBeat.i and o
 * calls bracket every exit of the rest.
 */
package com.ixrovio.beauty.setting;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ixrovio.beauty.bean.BeautySaveInfo;
import com.ixrovio.beauty.bean.Node;
import com.ixrovio.beauty.bean.Resources;
import com.ixrovio.beauty.utils.BeautyProPreference;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.base.JsonUtil;
import com.velvatra.util.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public final class BeautyProSetting implements IBeautySetting {

    /**
     * Assigned once in the static initializer. The Node objects in these lists, children included,
     * are changed in place and are shared with saveInfo when defaults are used.
     */
    public static final List<Node> beautyNodes;
    public static final List<Node> filterNodes;
    public static final List<Node> makeupNodes;

    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    public static volatile BeautyProSetting instance;

    /**
     * Null until loadSettings runs, and it stays null if parsing yields null. getSaveInfo then
     * substitutes defaults.
     */
    public BeautySaveInfo saveInfo = null;

    public static BeautyProSetting getInstance() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], null, true, 12080, 9);
        if (result.isSupported) {
            return (BeautyProSetting) result.result;
        } else {
            AppMethodBeat.i(9073);
            // The outer null test avoids locking once the instance exists, and the inner test
            // under the lock stops a second construction. The catch only closes the trace bracket
            // before it rethrows.
            if (instance == null) {
                try {
                    synchronized (BeautyProSetting.class) {
                        if (instance == null) {
                            instance = new BeautyProSetting();
                        }
                    }
                } catch (Throwable e) {
                    AppMethodBeat.o(9073);
                    throw e;
                }
            }
            BeautyProSetting beautyProSetting = instance;
            AppMethodBeat.o(9073);
            return beautyProSetting;
        }
    }

    /**
     * Construction loads the stored settings at once, so it reads preferences and may parse JSON.
     */
    public BeautyProSetting() {
        AppMethodBeat.i(9075);
        loadSettings();
        AppMethodBeat.o(9075);
    }

    public final void loadSettings() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 12080, 0);
        if (result.isSupported) {
            return;
        }

        AppMethodBeat.i(9053);
        String tencentBeautyProJson = BeautyProPreference.getInstance().getTencentBeautyPro();

        // An empty or null string means nothing was saved, so defaults are used and no intensities
        // are copied.
        if (TextUtils.isEmpty(tencentBeautyProJson)) {

            saveInfo = createDefaultSaveInfo();

        } else {

            saveInfo = JsonUtil.fromJsonClass(tencentBeautyProJson, BeautySaveInfo.class);
            // An empty saved beauties list, which resetBeauties writes, is refilled from the
            // catalogue. Any other result, including null, goes to applySavedIntensities, which
            // returns early on null.
            if (saveInfo != null && saveInfo.getBeauties() != null && saveInfo.getBeauties().isEmpty()) {
                saveInfo.getBeauties().addAll(new ArrayList<>(beautyNodes));
            } else {
                applySavedIntensities();
            }
            // Applied in both branches of the parsed case. Each method returns early when saveInfo
            // or the relevant entry is null.
            applyMakeupIntensity();
            applyFilterIntensity();
        }
        AppMethodBeat.o(9053);
    }

    @Override
    public void addItem(Node node) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{node}, this, false, 12080, 6);
        if (result.isSupported) {
            return;
        }
        AppMethodBeat.i(9068);
        if (saveInfo == null) {
            AppMethodBeat.o(9068);
            return;
        }
        // Stores the node through setMakeup, replacing any earlier one, then persists. Nothing
        // happens while saveInfo is null.
        saveInfo.setMakeup(node);
        BeautyProPreference.getInstance().setTencentBeautyPro(JsonUtil.toJsonString(saveInfo));
        AppMethodBeat.o(9068);
    }

    @Override
    public void addItemToParent(@Nullable Node parentNode, @Nullable Node subNode) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{parentNode, subNode}, this, false, 12080, 12);

        if (result.isSupported) {
            return;
        }
        AppMethodBeat.i(9082);
        // Returns only when both nodes are null. A null subNode with a non-null parent still goes
        // on to be compared or stored.
        if (parentNode == null && subNode == null) {
            AppMethodBeat.o(9082);
            return;
        }

        if (saveInfo == null || saveInfo.getBeauties() == null) {
            AppMethodBeat.o(9082);
            return;
        }

        // With no parent, subNode is treated as a top-level entry. It replaces the first entry
        // that compares equal, or it is appended.
        if (parentNode == null) {
            LogUtil.log("BeautyProSetting", "saveSettingNodeFromBeauty, parentNode is null");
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
        } else {
            LogUtil.log("BeautyProSetting", "saveSettingNodeFromBeauty, parentNode is not null");
            boolean isSame = false;
            for (int i = 0, len = saveInfo.getBeauties().size(); i < len; i++) {
                // Only entries that have children and compare equal to parentNode are searched. A
                // matching entry with no children is skipped, so a child is never attached to a
                // childless entry.
                if (saveInfo.getBeauties().get(i).getNodes() != null
                        && !saveInfo.getBeauties().get(i).getNodes().isEmpty()
                        && saveInfo.getBeauties().get(i).compare(parentNode)) {

                    // Inside a matching parent, an equal child is replaced and the whole search
                    // stops. Otherwise the child is appended and the outer loop goes on, so any
                    // later matching parent also gets it appended.
                    for (int j = 0, subLen = saveInfo.getBeauties().get(i).getNodes().size(); j < subLen; j++) {
                        if (saveInfo.getBeauties().get(i).getNodes().get(j).compare(subNode)) {
                            saveInfo.getBeauties().get(i).getNodes().set(j, subNode);
                            isSame = true;
                            break;
                        }
                    }
                    if (isSame) {
                        break;
                    }
                    saveInfo.getBeauties().get(i).getNodes().add(subNode);
                }
            }
        }
        // Written even when no parent matched and nothing changed.
        BeautyProPreference.getInstance().setTencentBeautyPro(JsonUtil.toJsonString(saveInfo));
        AppMethodBeat.o(9082);
    }

    @Override
    public void removeItem(Node node) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{node}, this, false, 12080, 7);
        if (result.isSupported) {
            return;
        }
        AppMethodBeat.i(9069);
        if (saveInfo == null) {
            AppMethodBeat.o(9069);
            return;
        }
        // Stores the node through setFilter and persists it. Nothing happens while saveInfo is
        // null.
        saveInfo.setFilter(node);
        BeautyProPreference.getInstance().setTencentBeautyPro(JsonUtil.toJsonString(saveInfo));
        AppMethodBeat.o(9069);
    }

    public void resetBeauties() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 12080, 5);
        if (result.isSupported) {
            return;
        }

        AppMethodBeat.i(9066);
        if (saveInfo == null) {
            AppMethodBeat.o(9066);
            return;
        }
        if (saveInfo.getBeauties() != null) {
            saveInfo.getBeauties().clear();

        }

        // The cleared list is saved before the defaults are restored, so the stored JSON has an
        // empty beauties list. The next loadSettings refills it from beautyNodes.
        BeautyProPreference.getInstance().setTencentBeautyPro(JsonUtil.toJsonString(saveInfo));

        // Catalogue intensities are reset before the nodes are put back into the in-memory list.
        // The reset values reach preferences only on save or another mutating call.
        syncIntensityArrays();
        if (saveInfo.getBeauties() == null) {
            saveInfo.setBeauties(new ArrayList<>(beautyNodes));
        } else {
            saveInfo.getBeauties().addAll(new ArrayList<>(beautyNodes));
        }

        AppMethodBeat.o(9066);
    }

    @Override
    public void save() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 12080, 11);
        if (result.isSupported) {
            return;
        }
        AppMethodBeat.i(9079);
        // Has no null guard, so it writes whatever JsonUtil.toJsonString produces for the current
        // saveInfo.
        BeautyProPreference.getInstance().setTencentBeautyPro(JsonUtil.toJsonString(saveInfo));
        AppMethodBeat.o(9079);
    }

    public final BeautySaveInfo createDefaultSaveInfo() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 12080, 8);
        if (result.isSupported) {
            return (BeautySaveInfo) result.result;
        }
        AppMethodBeat.i(9071);
        // Unlike the basic default, the first makeup node is passed in, so makeupNodes must not be
        // empty or get(0) throws IndexOutOfBoundsException. The beauties list is a shallow copy
        // that shares its nodes with beautyNodes.
        BeautySaveInfo defaultSaveInfo = new BeautySaveInfo(new ArrayList<>(beautyNodes), null, makeupNodes.get(0), true, "");
        AppMethodBeat.o(9071);
        return defaultSaveInfo;
    }

    public final void syncIntensityArrays() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 12080, 4);
        if (result.isSupported) {
            return;
        }
        AppMethodBeat.i(9064);
        for (Node node : beautyNodes) {
            // A childless node resets its own intensity, while a node with children resets only
            // the children and keeps its own intensity. For example, a child with intensityArray
            // {30} gets intensity[0]=30 and keeps its second slot. Lengths other than 1 or 2
            // change nothing.
            if (node.getNodes() == null || node.getNodes().isEmpty()) {
                if (node.getIntensityArray().length == 2) {
                    node.getIntensity()[0] = node.getIntensityArray()[0];
                    node.getIntensity()[1] = node.getIntensityArray()[1];
                } else if (node.getIntensityArray().length == 1) {
                    node.getIntensity()[0] = node.getIntensityArray()[0];
                }
            } else {
                for (Node subNode : node.getNodes()) {
                    if (subNode.getIntensityArray().length == 2) {
                        subNode.getIntensity()[0] = subNode.getIntensityArray()[0];
                        subNode.getIntensity()[1] = subNode.getIntensityArray()[1];
                    } else if (subNode.getIntensityArray().length == 1) {
                        subNode.getIntensity()[0] = subNode.getIntensityArray()[0];
                    }
                }
            }
        }
        AppMethodBeat.o(9064);
    }

    public final void applySavedIntensities() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 12080, 3);
        if (result.isSupported) {
            return;
        }
        AppMethodBeat.i(9061);
        if (saveInfo == null || saveInfo.getBeauties() == null) {
            AppMethodBeat.o(9061);
            return;
        }
        if (saveInfo.getBeauties().isEmpty()) {
            AppMethodBeat.o(9061);
            return;
        }

        for (int i = 0, len = saveInfo.getBeauties().size(); i < len; i++) {
            // Each saved top-level entry updates at most one catalogue node, the first that
            // compares equal. The break below ends that scan.
            for (int nodeIndex = 0, nodeCount = beautyNodes.size(); nodeIndex < nodeCount; nodeIndex++) {
                if (beautyNodes.get(nodeIndex).compare(saveInfo.getBeauties().get(i))) {
                    // After the top-level intensity is copied, saved children are matched against
                    // that node's catalogue children. The inner loop has no break, so every equal
                    // catalogue child takes the saved intensity, and among duplicate saved
                    // children the last one wins.
                    beautyNodes.get(nodeIndex).setIntensity(saveInfo.getBeauties().get(i).getIntensity());
                    List<Node> subSaveNodes = saveInfo.getBeauties().get(i).getNodes();
                    List<Node> subNodes = beautyNodes.get(nodeIndex).getNodes();
                    // Children are visited only when both the saved node and the catalogue node
                    // have child lists.
                    if (subSaveNodes != null && subNodes != null) {
                        for (int subSaveIndex = 0, subSaveCount = subSaveNodes.size(); subSaveIndex < subSaveCount; subSaveIndex++) {
                            for (int subIndex = 0, subCount = subNodes.size(); subIndex < subCount; subIndex++) {
                                if (subNodes.get(subIndex).compare(subSaveNodes.get(subSaveIndex))) {
                                    subNodes.get(subIndex).setIntensity(subSaveNodes.get(subSaveIndex).getIntensity());
                                }
                            }
                        }
                    }
                    break;
                }
            }
        }
        AppMethodBeat.o(9061);
    }

    public final void applyFilterIntensity() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 12080, 1);

        if (result.isSupported) {
            return;
        }
        AppMethodBeat.i(9055);
        if (saveInfo == null || saveInfo.getFilter() == null) {
            AppMethodBeat.o(9055);
            return;
        }

        // Only the first filter node equal to the saved filter takes its intensity.
        for (int i = 0, len = filterNodes.size(); i < len; i++) {
            if (saveInfo.getFilter().compare(filterNodes.get(i))) {
                filterNodes.get(i).setIntensity(saveInfo.getFilter().getIntensity());
                break;
            }
        }
        AppMethodBeat.o(9055);
    }

    public final void applyMakeupIntensity() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 12080, 2);

        if (result.isSupported) {
            return;
        }
        AppMethodBeat.i(9059);
        if (saveInfo == null || saveInfo.getMakeup() == null) {
            AppMethodBeat.o(9059);
            return;
        }

        // Only the first makeup node equal to the saved makeup takes its intensity.
        for (int i = 0, len = makeupNodes.size(); i < len; i++) {
            if (saveInfo.getMakeup().compare(makeupNodes.get(i))) {
                makeupNodes.get(i).setIntensity(saveInfo.getMakeup().getIntensity());
                break;
            }
        }
        AppMethodBeat.o(9059);
    }

    @Override
    public BeautySaveInfo getSaveInfo() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], this, false, 12080, 10);

        if (result.isSupported) {
            return (BeautySaveInfo) result.result;
        }
        AppMethodBeat.i(9077);
        // Substitutes defaults when loading left saveInfo null, so this path never returns null.
        if (saveInfo == null) {
            saveInfo = createDefaultSaveInfo();
        }
        AppMethodBeat.o(9077);
        return saveInfo;
    }

    static {
        AppMethodBeat.i(9084);
        // Runs once at class initialization, before any instance. The beauty catalogue comes from
        // getProNodes instead of getBeautyNodes, and filters are requested with the "pro" key. A
        // context must be available from EnvironmentService by then.
        beautyNodes = Resources.getProNodes(EnvironmentService.getInstance().getContext());
        filterNodes = Resources.getFilterNodes(EnvironmentService.getInstance().getContext(), "pro");
        makeupNodes = Resources.getMakeupNodes(EnvironmentService.getInstance().getContext());
        AppMethodBeat.o(9084);
    }

}
