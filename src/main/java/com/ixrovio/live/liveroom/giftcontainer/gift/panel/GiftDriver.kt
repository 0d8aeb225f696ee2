/*
 * Holds a fixed list of gift panel components and acts as their common hub: attach hands each one
 * the dialog's arguments and binds it to the root view and this driver, dispatchBizMsg fans
 * messages out to them, and release tears them down. Once release has emptied the list and cleared
 * the dialog, later dispatches reach no component.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.panel

import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/**
 * 礼物面板之间的驱动器
 * 负责组件的开启
 */
class GiftDriver {

    //向Dialog反向控制Dialog
    var dialogFragment: DialogFragment? = null
        private set

    private val components: ArrayList<BaseGiftComponent>;

    constructor() {
        components = ArrayList()
        components.add(GiftDetailComponent())
        components.add(GiftContentComponent())
        components.add(GiftTipComponent())
        components.add(GiftBottomComponent())
        components.add(GiftMultiLinkComponent())
        components.add(GiftLayoutComponent())
    }

    /**
     * Messages go to the components in list order. A component whose shouldIntercept returns true
     * is skipped, and the rest still receive the message.
     */
    fun dispatchBizMsg(giftBizMsg: GiftBizMsg) {
        components.forEach {
            if (!it.shouldIntercept(giftBizMsg)) {
                it.handleBizMsg(giftBizMsg)
            }
        }
    }

    fun release(){
        components.forEach {
            it.release()
            it.markDestroyed()
        }
        components.clear()
        this.dialogFragment = null
    }

    fun attach(rootView: ViewGroup,dialogFragment: DialogFragment){
        this.dialogFragment = dialogFragment
        components.forEach {
            it.parseArguments(dialogFragment.arguments) //解析传递进来的参数
            it.bind(rootView, this)
        }
    }

    companion object
}
