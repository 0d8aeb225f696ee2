package com.ixrovio.livecommon.niche

import android.view.View
import com.ixrovio.baselive.callback.IRoomResNicheNativeCallBack

/**
 * 资源位面板向宿主要每个挂件的视图
 */
interface IRoomResNichePanelView {
    fun getCellView(resNichePendantItemBean: ResNichePendantItemBean, callBack: IRoomResNicheNativeCallBack?): View
}
