/*
 * Loads the price of a gold guard for a host and performs the purchase, reporting results through
 * three LiveData fields that observers read. Each request is subscribed with an ApiSubscriber and
 * passed to register. fetchGuardGold publishes the price model, and a successful purchase
 * publishes whether it was a renewal. Purchase errors either flag a duplicate, start identity
 * verification, or show a failure toast.
 */
package com.elralix.chatroom.ui.guard

import android.app.Application
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.elralix.chatroom.R
import com.elralix.chatroom.api.ChatRoomApi
import com.elralix.chatroom.entity.CRoomBuyGuardGoldModel
import com.elralix.chatroom.kotlin.showToast
import com.elralix.chatroom.main.ChatRoomDriver
import com.elralix.chatroom.net.ApiSubscriber
import com.elralix.chatroom.util.ApiErrorConvertUtil
import com.elralix.chatroom.util.VerifyHelper
import com.elralix.net.exception.ApiException
import com.elralix.ui.viewmodel.RxViewModel

/**
 * 类描述:购买电台黄金守护
 */
class FmGoldGuardViewModel(application: Application) : RxViewModel(application) {

    /**
     * 购买守护的金额
     */
    private val guardGoldLiveData = MutableLiveData<CRoomBuyGuardGoldModel>()

    //开通抢座状态
    private val openSeatResult = MutableLiveData<Boolean>()

    // 电台守护重复开通
    private val duplicateGuardLiveData = MutableLiveData<Boolean>()

    /**
     * 购买守护所需要的金额
     */
    fun getGuardGoldLiveData(): MutableLiveData<CRoomBuyGuardGoldModel> {
        // The same mutable instance is returned, so callers can both observe it and set it.
        return guardGoldLiveData
    }

    fun getOpenSeatResult(): MutableLiveData<Boolean> {
        return openSeatResult
    }

    /**
     * 电台守护重复开通
     */
    fun getDuplicateGuardLiveData(): MutableLiveData<Boolean> {
        return duplicateGuardLiveData
    }

    fun fetchGuardGold(hostUid: String) {
        register(ChatRoomApi.getBuyGuardGoldInfo(hostUid).subscribeWith(object :
            ApiSubscriber<CRoomBuyGuardGoldModel?>() {
            override fun handleData(data: CRoomBuyGuardGoldModel?) {
                // A null response is posted as it is, so observers must handle a null model.
                getGuardGoldLiveData().value = data
            }

            override fun handleError(e: Throwable?) {
                // This defers entirely to ApiSubscriber's default error handling.
                super.handleError(e)
            }
        }))
    }

    /**
     * 购买守护
     */
    fun openRadioSeat(
        roomId: String,
        hostUid: String, giftId: Int, duration: Int, payType: Int, price: Long, isRenew: Boolean
    ) {
        // The price and pay type are sent exactly as given.
        register(ChatRoomApi.buyGuardGold(roomId, hostUid, giftId, duration, payType, price).subscribeWith(object :
            ApiSubscriber<Boolean?>() {
            override fun handleData(data: Boolean?) {
                // The posted value is isRenew, not the response: true means a renewal succeeded
                // and false a first opening, even when the body is false or null.
                getOpenSeatResult().value = isRenew
            }

            override fun handleError(e: Throwable) {
                if (e is ApiException) {
                    // Error code 8055 marks the guard as already opened and sets the duplicate
                    // flag for observers.
                    if (TextUtils.equals("8055", e.code)) {
                        getDuplicateGuardLiveData().value = true
                    }
                    // Error code 9011 carries certification data in ext, which starts
                    // verification.
                    if (TextUtils.equals("9011", e.code)) {
                        val certificationModel = ApiErrorConvertUtil
                            .toCertificationModel(e.ext)
                        (ChatRoomDriver.getInstance()?.container?.getContext() as? FragmentActivity)?.let {
                            VerifyHelper.verify(
                                certificationModel,
                                it
                            )
                        }
                    }
                } else {
                    // Only non-API errors reach the toast; an ApiException with any other code
                    // produces neither a LiveData update nor a toast.
                    if (isRenew) {
                        showToast(R.string.tip_renew_radio_seat_failed)
                    } else {
                        showToast(R.string.tip_open_radio_seat_failed)
                    }
                }
            }
        }))
    }
}
