/*
 * Lets subclasses widen a dialog to full width by overriding getSizeMode; any value other than 1,
 * including the default 0, keeps BaseDialogFragment's width.
 */
package com.velvatra.sona.component.internel.game.view

import android.view.ViewGroup
import com.mivomex.common.view.BaseDialogFragment

/**
 * 游戏弹窗基类：布局、初始化和显示由 BaseDialogFragment 完成；getSizeMode 为 1 时弹窗宽度撑满屏幕
 */
abstract class BaseKotlinDialogFragment : BaseDialogFragment() {

    open fun getSizeMode(): Int {
        return 0
    }

    override fun getDialogWidth(): Int {
        return if (getSizeMode() == 1) ViewGroup.LayoutParams.MATCH_PARENT else super.getDialogWidth()
    }
}
