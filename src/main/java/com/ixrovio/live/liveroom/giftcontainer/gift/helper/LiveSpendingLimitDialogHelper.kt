/*
 * Checks whether a response carries code 30089 and, if so, shows LiveSpendingLimitDialog with
 * texts taken from its ext map. showIfSpendingLimit passes the code and ext to handleLimitCode,
 * which calls showSpendingLimitDialog. That method picks a usable FragmentManager through
 * resolveFragmentManager before building the dialog.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.helper

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.dialog.LiveSpendingLimitDialog
import com.elralix.net.bean.ResponseResult
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.app.AppLifecycleManager

object LiveSpendingLimitDialogHelper {

    /**
     * 根据 responseResult 中的 code 判断是否显示消费限额弹窗
     */
    @JvmStatic
    fun showIfSpendingLimit(
        responseResult: ResponseResult<*>?,
        fragmentManager: FragmentManager? = null
    ): Boolean {
        val result =
            PatchDispatcher.dispatch(arrayOf<Any?>(responseResult, fragmentManager), null, true, 6429, 0)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(99094)
        // A null response passes a null code and ext, which handleLimitCode turns into false.
        val b = handleLimitCode(
            responseResult?.code,
            responseResult?.ext ?: null,
            fragmentManager
        )
        AppMethodBeat.o(99094)
        return b
    }

    /**
     * 根据 code = 30089 进入程序逻辑流程
     *
     * @return true 已弹窗处理，false 未处理
     */
    @JvmStatic
    fun handleLimitCode(
        code: String?,
        ext: Map<String, String>?,
        fragmentManager: FragmentManager? = null
    ): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(code, ext, fragmentManager), null, true, 6429, 2)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(99100)
        // True only means the code matched; the dialog is still skipped when ext is null or no
        // FragmentManager is usable.
        if (code != "30089") {
            AppMethodBeat.o(99100)
            return false
        }
        showSpendingLimitDialog(ext, fragmentManager)
        AppMethodBeat.o(99100)
        return true
    }

    /**
     * Prefers the given manager, then the current activity's, skipping any whose state is saved
     * because fragment transactions committed after that point throw. Returns null when neither
     * fits, for example when the current activity is finishing or destroyed.
     */
    fun resolveFragmentManager(fragmentManager: FragmentManager?): FragmentManager? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(fragmentManager), this, false, 6429, 4)
        if (result.isSupported) {
            return result.result as FragmentManager?
        }
        AppMethodBeat.i(99106)
        if (fragmentManager != null && !fragmentManager.isStateSaved()) {
            AppMethodBeat.o(99106)
            return fragmentManager
        }
        val context = AppLifecycleManager.getInstance().currentActivity
        if (context is FragmentActivity) {
            if (!context.isFinishing && !context.isDestroyed) {
                context.supportFragmentManager.takeIf { !it.isStateSaved }?.also {
                    AppMethodBeat.o(99106)
                    return it
                }
            }
        }
        AppMethodBeat.o(99106)
        return null
    }

    fun showSpendingLimitDialog(
        ext: Map<String, String>?,
        fragmentManager: FragmentManager?
    ) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(ext, fragmentManager),
                this, false, 6429, 3
            ).isSupported
        ) return

        AppMethodBeat.i(99104)
        ext?.let {
            // Without a usable manager the dialog is dropped silently; AppMethodBeat.o runs before
            // returning so the i/o pair stays balanced.
            val manager = resolveFragmentManager(fragmentManager) ?: run {
                AppMethodBeat.o(99104)
                return
            }
            val title = it["title"] ?: ""
            val content = it["content"] ?: ""
            // Missing or empty cancelText and confirmText fall back to fixed default labels. A
            // missing title or content becomes an empty string, and a missing confirmScheme is
            // passed on as null.
            val cancel = if (it["cancelText"].isNullOrEmpty()) "我知道了" else it["cancelText"]?:""
            val confirm = if (it["confirmText"].isNullOrEmpty()) "设置限额" else it["confirmText"]?:""
            val scheme = it["confirmScheme"]

            LiveSpendingLimitDialog.newInstance(
                title,
                content,
                cancel,
                confirm,
                scheme
            )
                .show(manager)
        }
        AppMethodBeat.o(99104)
    }
}
