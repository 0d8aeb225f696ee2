/*
 * Opens the customization gift panel when the live bus delivers an OpenCustomizationGiftPanel
 * event, unless login is required and missing. Each request builds a new panel and shows it on the
 * current fragment manager. The panel field holds the only reference, and it is cleared on dismiss
 * or on destroy. Every method except the orientation handler returns early when PatchDispatcher
 * reports the call as supported, then brackets its body with matching AppMethodBeat i and o calls;
 * the room lifecycle hooks do nothing beyond that.
 */
package com.ixrovio.live.liveroom.giftcontainer.custommade

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.livebus.LiveEvent
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 自定义礼物组件对象
 */
class XYZCustomizationGiftComponent : BaseComponent() {

    /**
     * Last panel built by openCustomizationGiftPanel; it is null before any open, after dismissal
     * and after onDestroy.
     */
    private var panel: CustomizationGiftPanel? = null

    override fun onReceiveEvent(event: LiveEvent) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(event), this, false, 5897, 4).isSupported) {
            return
        }
        AppMethodBeat.i(94504)
        if (event is LiveEvent.OpenCustomizationGiftPanel) {
            // When login is required but absent, the session is cleared and no panel opens; o runs
            // before the early return so the trace pair stays matched.
            if (event.needLogin && !AccountService.getInstance().isLoggedIn) {
                AccountService.getInstance().clearSession()
                AppMethodBeat.o(94504)
                return
            }

            openCustomizationGiftPanel(event.giftId, event.tabId, event.source);
        }
        AppMethodBeat.o(94504)
    }

    override fun onRoomEnter(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 5897, 1).isSupported) {
            return
        }
        AppMethodBeat.i(94500)
        AppMethodBeat.o(94500)
    }

    override fun onRoomExit(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 5897, 3).isSupported) {
            return
        }
        AppMethodBeat.i(94503)
        AppMethodBeat.o(94503)
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type, roomType, liveType), this, false, 5897, 2).isSupported) {
            return
        }
        AppMethodBeat.i(94501)
        AppMethodBeat.o(94501)
    }

    override fun onRoomReset(type: WhereType) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(type), this, false, 5897, 0).isSupported) {
            return
        }
        AppMethodBeat.i(94498)
        AppMethodBeat.o(94498)
    }

    override fun onChangeOrientation(isVertical: Boolean) {}

    override fun onDestroy() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5897, 5).isSupported) {
            return
        }
        AppMethodBeat.i(94506)
        super.onDestroy()
        panel = null
        AppMethodBeat.o(94506)
    }


    private fun openCustomizationGiftPanel(giftId: Int, tabId: Int, source: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(giftId, tabId, source), this, false, 5897, 6).isSupported) {
            return
        }
        AppMethodBeat.i(94508)
        panel = CustomizationGiftPanel.newInstance(giftId, tabId, source);
        // The isAdded == false test also fails for a null panel. With no current fragment manager,
        // the new panel stays in the field without being shown.
        if (panel?.isAdded == false) {
            var fragmentManager = currentFragmentManager;
            if (fragmentManager != null) {
                // Dismissal nulls the field so the component stops holding the closed panel.
                panel?.setDismissCallback {
                    AppMethodBeat.i(94492)
                    panel = null
                    AppMethodBeat.o(94492)
                }
                panel?.show(fragmentManager);
            }
        }
        AppMethodBeat.o(94508)
    }
}
