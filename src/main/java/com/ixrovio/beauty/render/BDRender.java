/*
 * Shared base of the beauty renderers. It owns one EffectManager, turns beauty, filter, makeup and
 * sticker Nodes into EffectParams through paramAdapter, applies them, and records choices in the
 * subclass's IBeautySetting. Until initEffectManager runs, effectManager is null: most update
 * methods return early and processFrame passes textures through. Once the manager reports it is
 * initialized, the saved state is replayed. Makeup add and remove are posted to handlerHelper, and
 * most persisting goes to Schedulers.io(). Every method first calls PatchDispatcher and skips its
 * own body when the result is marked supported.
 */
package com.ixrovio.beauty.render;

import android.content.Context;
import android.text.TextUtils;

import com.ixrovio.beauty.BeautyManager;
import com.ixrovio.beauty.bean.BeautySaveInfo;
import com.ixrovio.beauty.bean.EffectParam;
import com.ixrovio.beauty.bean.Node;
import com.ixrovio.beauty.effect.DefaultEffectParamAdapter;
import com.ixrovio.beauty.effect.EffectParamAdapter;
import com.ixrovio.beauty.setting.IBeautySetting;
import com.ixrovio.beauty.thirdparty.core.effect.EffectManager;
import com.ixrovio.beauty.thirdparty.core.util.LogUtils;
import com.ixrovio.beauty.utils.BDHandlerHelper;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import io.reactivex.schedulers.Schedulers;

import java.util.List;

import kotlin.Unit;

public abstract class BDRender {

    /**
     * Camera index set by Builder. It stays 1 until setCameraId is called.
     */
    public int cameraId = 1;
    public int cameraOrientation;
    /**
     * Null until initEffectManager runs; the null checks in the update and remove methods depend
     * on this.
     */
    public EffectManager effectManager;
    /**
     * Supplies the handler that makeup add and remove run on. initEffectManager and every
     * processFrame call ensureHandler on it, and releaseHandler releases it.
     */
    public final BDHandlerHelper handlerHelper = new BDHandlerHelper();
    /**
     * Shared by every method here. It builds EffectParams, keeps the current sticker path, and
     * holds the per-type params that the remove methods read back. It is cleared in release.
     */
    public final EffectParamAdapter paramAdapter = new DefaultEffectParamAdapter();

    public void setCameraOrientation(int cameraOrientation) {
        this.cameraOrientation = cameraOrientation;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public void setShowSticker(String path, final int type) {
        if (PatchDispatcher.dispatch(new Object[]{path, new Integer(type)}, this, false, 12077, 6).isSupported) {
            return;
        }
        if (effectManager == null) {
            LogUtils.logError("setShowSticker, mEffectManager is null");
            return;
        }
        LogUtils.logInfo("setShowSticker, + " + path + "  type:" + type);
        // Re-selecting the sticker already loaded first applies an empty path, so the same
        // resource is set again afterwards. For example, with "a" loaded, setShowSticker("a", t)
        // makes two setEffect calls ("" then "a"), while a different or empty path makes one. The
        // type argument is only logged.
        if (!TextUtils.isEmpty(path) && path.equals(paramAdapter.getResourcePath())) {
            effectManager.setEffect(paramAdapter.setResourcePath("").createEffectParam("STICKER", null));
        }
        effectManager.setEffect(paramAdapter.setResourcePath(path).createEffectParam("STICKER", null));
    }

    public void updateBeautyNode(final Node oldNode, final Node itemNode) {
        if (PatchDispatcher.dispatch(new Object[]{oldNode, itemNode}, this, false, 12077, 17).isSupported) {
            return;
        }
        if (itemNode == null || effectManager == null) {
            return;
        }
        LogUtils.logInfo("updateComposerNodeByBeauty, itemNode:" + itemNode.toString());
        effectManager.setEffect(paramAdapter.createEffectParam("BEAUTY", itemNode));
        // The effect is applied at once on the caller's thread. Persisting oldNode and itemNode is
        // handed to Schedulers.io() as a separate task.
        synchronized (itemNode) {
            Schedulers.io().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    saveBeautyValue(oldNode, itemNode);
                }
            });
        }
    }

    public void updateFilterNode(final Node node) {
        if (PatchDispatcher.dispatch(new Object[]{node}, this, false, 12077, 13).isSupported) {
            return;
        }
        if (node == null || effectManager == null) {
            return;
        }
        LogUtils.logInfo("updateComposerNodeByFilter, node:" + node.toString());
        effectManager.setEffect(paramAdapter.createEffectParam("FILTER", node));
        saveFilterAsync(node);
    }

    public void updateMakeupNode(final Node node) {
        if (PatchDispatcher.dispatch(new Object[]{node}, this, false, 12077, 9).isSupported) {
            return;
        }
        // Makeup needs exactly two intensity values. A node with any other count is dropped with
        // no log entry.
        if (node == null || effectManager == null || node.getIntensity().length != 2) {
            return;
        }
        LogUtils.logInfo("updateComposerNodeByMakeup, node:" + node.toString());
        effectManager.applyMakeup(paramAdapter.createEffectParam("MAKEUP", node));
        saveMakeupAsync(node);
    }

    public void appendBeautyNodes() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 12077, 15).isSupported) {
            return;
        }
        if (effectManager == null) {
            LogUtils.logError("appendComposeNodeByBeauty, mEffectManager is null");
            return;
        }
        // The open flag is saved before the nodes are applied, so an exception inside
        // initBeautyMustSetting still leaves beauty marked open. With no save info, only the apply
        // step runs.
        if (getBeautySetting().getSaveInfo() != null) {
            getBeautySetting().getSaveInfo().setOpenBeauty(true);
            getBeautySetting().save();
        }
        initBeautyMustSetting();
    }

    public void appendMakeupNode(final BeautyManager manager, final Node node) {
        if (PatchDispatcher.dispatch(new Object[]{manager, node}, this, false, 12077, 8).isSupported) {
            return;
        }
        // Only queues the work. The null checks and the apply happen later in applyMakeupNode on
        // the handler, so the caller gets no sign of failure.
        handlerHelper.post(() -> applyMakeupNode(manager, node));
    }

    public void appendFilterNode(final Node node) {
        if (PatchDispatcher.dispatch(new Object[]{node}, this, false, 12077, 12).isSupported) {
            return;
        }
        if (node == null || effectManager == null) {
            return;
        }
        LogUtils.logInfo("appendComposerNodeByFilter, node:" + node.toString());
        effectManager.setEffect(paramAdapter.createEffectParam("FILTER", node));
        saveFilterAsync(node);
    }


    public EffectManager getEffectManager() {
        return effectManager;
    }

    /**
     * Replays the saved state: beauty nodes if the open flag is set, then at most one of makeup or
     * filter. A saved makeup that is not none wins, and the saved filter is then not reapplied.
     * With null save info nothing is restored. Any exception, including one from a null manager,
     * is logged and stops the remaining steps.
     */
    public final void restoreBeautySettings() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 12077, 0).isSupported) {
            return;
        }
        try {
            BeautySaveInfo beautyInfo = getBeautySetting().getSaveInfo();
            if (beautyInfo == null) {
                return;
            }
            if (beautyInfo.getOpenBeauty()) {
                initBeautyMustSetting();
            }
            if (beautyInfo.getMakeup() != null && !beautyInfo.getMakeup().isNone()) {
                Node node = beautyInfo.getMakeup();
                effectManager.applyMakeup(paramAdapter.createEffectParam("MAKEUP", node));
            } else if (beautyInfo.getFilter() != null && !beautyInfo.getFilter().isNone()) {
                Node filterNode = beautyInfo.getFilter();
                effectManager.setEffect(paramAdapter.createEffectParam("FILTER", filterNode));
            }
        } catch (Exception e) {
            LogUtils.logError("initBeautySettingValue error:" + e.getMessage());
        }
    }


    ///////////////////////////////////////////////////////////////////////////
    // Public Methods
    ///////////////////////////////////////////////////////////////////////////

    public void release() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 12077, 4).isSupported) {
            return;
        }
        // Teardown runs in this order: the handler helper, then the effect manager if one was
        // created, then the adapter's stored params.
        releaseHandler();
        if (effectManager != null) effectManager.destroy();
        paramAdapter.clear();
    }

    public int processFrame(int inTextureId, int frameWidth, int frameHeight) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{new Integer(inTextureId), new Integer(frameWidth), new Integer(frameHeight)},
                this, false, 12077, 3);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Runs on every frame, so the handler exists before makeup work is posted. Without an
        // effect manager, the input texture id is returned unchanged; for example, processFrame(5,
        // w, h) returns 5.
        handlerHelper.ensureHandler();
        if (effectManager != null) return effectManager.process(inTextureId, frameWidth, frameHeight);
        else return inTextureId;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Logic Methods
    ///////////////////////////////////////////////////////////////////////////

    public void initEffectManager(Context context) {
        if (PatchDispatcher.dispatch(new Object[]{context}, this, false, 12077, 1).isSupported) {
            return;
        }
        effectManager = new EffectManager(context);
        // Saved settings are replayed from the onInitialized callback rather than here. This means
        // restoreBeautySettings runs only after the manager reports it is ready.
        effectManager.init(new EffectManager.OnEffectListener() {
            @Override
            public void onInitialized() {
                onEffectInitialized();
            }
        });
        handlerHelper.ensureHandler();
    }

    public void releaseHandler() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 12077, 2).isSupported) {
            return;
        }
        handlerHelper.release();
    }

    private void onEffectInitialized() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 12077, 23).isSupported) {
            return;
        }
        LogUtils.logInfo("onEffectInitialized");
        restoreBeautySettings();
    }

    public abstract void initBeautyMustSetting();

    public abstract IBeautySetting getBeautySetting();

    /**
     * Runs on handlerHelper's handler and always returns null on this path. A null argument is
     * logged, and nothing is applied or saved.
     */
    private Unit applyMakeupNode(BeautyManager manager, Node node) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{manager, node}, this, false, 12077, 21);
        if (result.isSupported) {
            return (Unit) result.result;
        }
        if (manager == null || effectManager == null || node == null) {
            LogUtils.logError("appendComposeNodeByMakeup, manager|mEffectManager|node is null");
            return null;
        }
        effectManager.applyMakeup(paramAdapter.createEffectParam("MAKEUP", node));
        saveMakeupAsync(node);
        return null;
    }


    private Unit removeMakeupNodes(BeautyManager manager) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{manager}, this, false, 12077, 22);
        if (result.isSupported) {
            return (Unit) result.result;
        }
        if (manager == null || effectManager == null) {
            LogUtils.logError("appendComposeNodeByMakeup, manager|mEffectManager is null");
            return null;
        }
        // Each stored makeup param is reset with resetValue and applied again, and it stays in the
        // adapter. A null or empty list skips straight to recording null as the makeup choice.
        List<EffectParam> params = paramAdapter.getEffectParams("MAKEUP");
        if (params != null && !params.isEmpty()) {
            for (EffectParam param : params) {
                param.resetValue();
                effectManager.applyMakeup(param);
            }
        }
        saveMakeupAsync(null); // 清空 美妆
        LogUtils.logError("appendComposeNodeByMakeup xxx- remove");
        return null;
    }

    public void removeBeautyNodes() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 12077, 16).isSupported) {
            return;
        }
        if (effectManager == null) {
            LogUtils.logError("removeComposeNodeByBeauty is null");
            return;
        }
        List<EffectParam> params = paramAdapter.getEffectParams("BEAUTY");
        // With no stored BEAUTY params, the method returns before the saved open flag is touched.
        if (params == null || params.isEmpty()) {
            return;
        }
        for (EffectParam param : params) {
            // Each beauty param is reset with resetParam and pushed once more, then all of them
            // are dropped from the adapter. A later appendBeautyNodes therefore creates them again
            // through initBeautyMustSetting.
            param.resetParam();
            effectManager.setEffect(param);
        }
        paramAdapter.removeEffectParams("BEAUTY");
        if (getBeautySetting().getSaveInfo() != null) {
            getBeautySetting().getSaveInfo().setOpenBeauty(false);
            getBeautySetting().save();
        }
    }


    public void removeMakeupAsync(final BeautyManager manager, final Node node) {
        if (PatchDispatcher.dispatch(new Object[]{manager, node}, this, false, 12077, 7).isSupported) {
            return;
        }
        // Queues removeMakeupNodes on the handler. The removal covers every stored makeup param.
        handlerHelper.post(() -> removeMakeupNodes(manager));
    }

    public void removeFilterNode() {
        if (PatchDispatcher.dispatch(new Object[0], this, false, 12077, 11).isSupported) {
            return;
        }
        if (effectManager == null) {
            LogUtils.logError("removeComposerNodeByFilter, mEffectManager is null");
            return;
        }
        // Applies the FILTER param built from a null node, then passes null to saveFilterAsync.
        effectManager.setEffect(paramAdapter.createEffectParam("FILTER", null));
        saveFilterAsync(null);
    }

    /**
     * Runs on an io thread. It acts only when save info exists: it sets the open flag and records
     * itemNode through addItemToParent together with oldNode.
     */
    private void saveBeautyValue(Node oldNode, Node itemNode) {
        if (PatchDispatcher.dispatch(new Object[]{oldNode, itemNode}, this, false, 12077, 18).isSupported) {
            return;
        }
        if (getBeautySetting().getSaveInfo() != null) {
            getBeautySetting().getSaveInfo().setOpenBeauty(true);
            getBeautySetting().addItemToParent(oldNode, itemNode);
        }
    }

    /**
     * Runs on an io thread through saveFilterAsync. It hands the node, which is null after
     * removeFilterNode, to the setting's removeItem.
     */
    private void saveFilterNode(Node node) {
        if (PatchDispatcher.dispatch(new Object[]{node}, this, false, 12077, 19).isSupported) {
            return;
        }
        getBeautySetting().removeItem(node);
    }

    /**
     * Runs on an io thread through saveMakeupAsync. The node is null when called from
     * removeMakeupNodes.
     */
    private void saveMakeupNode(Node node) {
        if (PatchDispatcher.dispatch(new Object[]{node}, this, false, 12077, 20).isSupported) {
            return;
        }
        getBeautySetting().addItem(node);
    }

    public final void saveFilterAsync(Node node) {
        if (PatchDispatcher.dispatch(new Object[]{node}, this, false, 12077, 14).isSupported) {
            return;
        }
        // The io task is not awaited, and nothing here orders two such tasks against each other.
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                saveFilterNode(node);
            }
        });
    }

    public final void saveMakeupAsync(final Node node) {
        if (PatchDispatcher.dispatch(new Object[]{node}, this, false, 12077, 10).isSupported) {
            return;
        }
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                saveMakeupNode(node);
            }
        });
    }
}
