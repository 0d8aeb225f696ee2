/*
 * Wraps one BDRender and exposes frame processing, sticker setup and the OnBeautyControlListener
 * callbacks, each of which forwards to a single renderer call. The constructor builds a pro
 * renderer, but its effect manager is set up only in onSurfaceCreated. setRenderVersion swaps in
 * the other kind of renderer: it releases the old one and initialises the new one at once. destroy
 * releases the current renderer.
 */
package com.ixrovio.beauty

import android.content.Context

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.beauty.bean.Node
import com.ixrovio.beauty.render.BDBasicRender
import com.ixrovio.beauty.render.BDProRender
import com.ixrovio.beauty.render.BDRender
import com.ixrovio.beauty.render.Builder
import com.velvatra.util.log.LogUtil

import java.io.File

/**
 * 美颜管理类，屏蔽内部细节
 */
class BeautyManager(var context: Context) : OnBeautyControlListener {

    /**
     * Replaced only by setRenderVersion. Every call goes through ?., so a null renderer turns the
     * calls into no-ops and makes processTexture return null.
     */
    private var renderer: BDRender?

    init {
        AppMethodBeat.i(12049);
        renderer = createRenderer("pro")
        LogUtil.i(TAG, "renderer init")
        AppMethodBeat.o(12049);
    }

    /**
     * Any version other than "pro" builds the basic renderer, so "basic" and an unknown string
     * give the same result; each call uses a fresh Builder.
     */
    private fun createRenderer(version: String): BDRender {
        AppMethodBeat.i(11994);
        val renderer: BDRender
        if (version == "pro") {
            LogUtil.i(TAG, "init, BDProRender")
            val renderBuilder = Builder()
            renderer = renderBuilder.createRender(context,
                    "pro")
        } else {
            LogUtil.i(TAG, "init, BDBasicRender")
            val renderBuilder = Builder()
            renderer = renderBuilder.createRender(context, "basic")
        }
        AppMethodBeat.o(11994);
        return renderer
    }


    /**
     * Returns the renderer's processed texture id, or null when there is no renderer.
     */
    fun processTexture(textureId: Int, textureWidth: Int, textureHeight: Int): Int? {
        AppMethodBeat.i(12009);
        val processTexture = renderer?.processFrame(textureId, textureWidth, textureHeight)
        AppMethodBeat.o(12009);
        return processTexture
    }

    fun onSurfaceCreated() {
        AppMethodBeat.i(11997);
        renderer?.initEffectManager(context)
        LogUtil.i(TAG, "renderer onSurfaceCreated")
        AppMethodBeat.o(11997);
    }

    /**
     * 设置贴纸
     *
     * @param sticker 贴纸路径
     * @param type    贴纸类型
     */
    fun setSticker(sticker: String?, type: Int) {
        AppMethodBeat.i(12000);
        // A directory path is reduced to its single nested entry before it reaches the renderer;
        // the log keeps both the given path and the resolved one.
        val realSticker = resolveStickerPath(sticker)
        renderer?.setShowSticker(realSticker, type)
        LogUtil.i(TAG, "renderer setShowSticker, sticker" + sticker + ", realSticker:" + realSticker)
        AppMethodBeat.o(12000);
    }

    /**
     * 处理贴纸路径，如果是文件夹，则判断文件夹是否只有一个子项，根据内部子项，确定贴纸路径
     *
     * @param stickerPath 贴纸路径
     * @return 真实贴纸路径
     */
    private fun resolveStickerPath(stickerPath: String?): String? {
        AppMethodBeat.i(12004);
        // Null is returned as given.
        if (null == stickerPath) {
            AppMethodBeat.o(12004);
            return stickerPath
        }
        val file = File(stickerPath)
        // Descends only while the path is an existing directory with exactly one entry. Example:
        // if /s holds only /s/a, and /s/a holds only /s/a/f.png, the result is /s/a/f.png. If /s
        // has two entries or doesn't exist, /s is returned unchanged.
        if (file.exists() && file.isDirectory && file.listFiles()?.size == 1) {
            val tempFilePath = file.listFiles()?.get(0)?.absolutePath
            val res = resolveStickerPath(tempFilePath)
            AppMethodBeat.o(12004);
            return res

        }
        AppMethodBeat.o(12004);
        return stickerPath
    }

    fun destroy() {
        AppMethodBeat.i(12010);
        renderer?.release()
        LogUtil.i(TAG, "renderer destroy")
        AppMethodBeat.o(12010);
    }

    override fun addItem(parentNode: Node?, itemNode: Node?) {
        AppMethodBeat.i(12014);
        renderer?.updateBeautyNode(parentNode, itemNode)
        AppMethodBeat.o(12014);
    }

    override fun removeItem(itemNode: Node?) {
        AppMethodBeat.i(12016);
        renderer?.updateFilterNode(itemNode)
        AppMethodBeat.o(12016);
    }

    override fun applyItem(itemNode: Node?) {
        AppMethodBeat.i(12018);
        renderer?.updateMakeupNode(itemNode)
        AppMethodBeat.o(12018);
    }

    override fun pause() {
        AppMethodBeat.i(12021);
        renderer?.appendBeautyNodes()
        AppMethodBeat.o(12021);
    }

    override fun stop() {
        AppMethodBeat.i(12024);
        renderer?.removeBeautyNodes()
        AppMethodBeat.o(12024);
    }


    override fun selectItem(itemNode: Node?) {
        AppMethodBeat.i(12026);
        renderer?.removeMakeupAsync(this, itemNode)
        AppMethodBeat.o(12026);
    }

    override fun deselectItem(itemNode: Node?) {
        AppMethodBeat.i(12028);
        renderer?.appendMakeupNode(this, itemNode)
        AppMethodBeat.o(12028);
    }

    override fun resume() {
        AppMethodBeat.i(12030);
        renderer?.removeFilterNode()
        AppMethodBeat.o(12030);
    }

    override fun applyItemSettings(itemNode: Node?) {
        AppMethodBeat.i(12032);
        renderer?.appendFilterNode(itemNode)
        AppMethodBeat.o(12032);
    }

    override fun initBeautyMustSetting() {
        AppMethodBeat.i(12035);
        // Dispatches on the concrete renderer type; any other BDRender is only logged and nothing
        // changes.
        if (renderer is BDBasicRender) {
            LogUtil.i(TAG, "initializationBeautyMustSetting is BDBasicRender")
            (renderer as BDBasicRender).initBeautyMustSetting()
        } else if (renderer is BDProRender) {
            LogUtil.i(TAG, "initializationBeautyMustSetting is BDProRender")
            (renderer as BDProRender).initBeautyMustSetting()
        } else {
            LogUtil.i(TAG, "initializationBeautyMustSetting is not matching")
        }
        AppMethodBeat.o(12035);

    }

    override fun setRenderVersion(version: String) {
        AppMethodBeat.i(12039);
        // A switch happens only when the current renderer isn't already the requested kind, so
        // repeating a version does nothing. Example: with a pro renderer, "basic" releases it,
        // builds a basic one and initialises its effect manager without waiting for
        // onSurfaceCreated. Any version other than "pro" or "basic" is logged and ignored.
        if (version == "pro") {
            if (renderer !is BDProRender) {
                LogUtil.i(TAG, "BeautyManager, setRender, switch $version")
                // The old renderer is released before its replacement is created.
                renderer?.release()
                renderer = createRenderer(version)
                renderer?.initEffectManager(context)
            }
        } else if (version == "basic") {
            if (renderer !is BDBasicRender) {
                LogUtil.i(TAG, "BeautyManager, setRender, switch $version")
                renderer?.release()
                renderer = createRenderer(version)
                renderer?.initEffectManager(context)
            }
        } else {
            LogUtil.i(TAG, "BeautyManager, setRender, ignore $version")
        }
        AppMethodBeat.o(12039);
    }

    companion object {
        private const val TAG = "BeautyManager"
    }
}
