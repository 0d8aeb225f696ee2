/*
 * Loads three independent parts of the chat room home, namely banners, top groups and featured
 * rooms, and publishes each through its own LiveData. Each load method starts one request and
 * hands the subscription to register. On success it writes the result into its LiveData, and on
 * error it writes null, so observers must treat null as a failed load. The methods share no state
 * and may be called in any order; if one is called twice, whichever response arrives last wins.
 */
package com.elralix.chatroom.home.viewmodel

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.elralix.chatroom.home.api.ChatRoomHomeApi
import com.elralix.chatroom.home.model.ChatRoomHomeFeaturedModel
import com.elralix.model.home.api.BxChatRoomApi
import com.elralix.model.home.api.YuerApi
import com.elralix.model.home.data.ChatRoomBannerModel
import com.elralix.model.home.data.GroupTopModel
import com.elralix.net.lift.NetSubscriber
import com.elralix.ui.viewmodel.RxViewModel
import com.velvatra.locationservice.LocationService

class ChatRoomHomeFeaturedVM(application: Application) : RxViewModel(application) {

    /**
     * All three are written through value, which LiveData only allows on the main thread, so the
     * callbacks below must arrive there.
     */
    var bannerList: MutableLiveData<List<ChatRoomBannerModel>> = MutableLiveData()
    var groupTop: MutableLiveData<GroupTopModel> = MutableLiveData()
    var featuredModel: MutableLiveData<ChatRoomHomeFeaturedModel> = MutableLiveData()

    fun loadBanners() {
        // The banner request passes the city of the last known location from LocationService.
        register(YuerApi.getBannerList(1, LocationService.getService().lastLocation.city)
                .subscribeWith(object : NetSubscriber<List<ChatRoomBannerModel>>() {
                    override fun onSuccess(model: List<ChatRoomBannerModel>) {
                        super.onSuccess(model)
                        bannerList.value = model
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        bannerList.value = null
                    }
                })
        )
    }

    fun loadGroupTop() {
        register(BxChatRoomApi.getTopGroups().subscribeWith(object : NetSubscriber<GroupTopModel>() {
            override fun onSuccess(model: GroupTopModel) {
                super.onSuccess(model)
                groupTop.value = model
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                groupTop.value = null
            }
        }))
    }

    fun loadFeatured() {
        register(ChatRoomHomeApi.fetchFeaturedRooms().subscribeWith(object : NetSubscriber<ChatRoomHomeFeaturedModel>() {
            // Unlike the other two loads, a success here may carry a null model, which observers
            // cannot tell apart from an error.
            override fun onSuccess(model: ChatRoomHomeFeaturedModel?) {
                super.onSuccess(model)
                featuredModel.value = model
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                featuredModel.value = null
            }
        }))
    }

}
