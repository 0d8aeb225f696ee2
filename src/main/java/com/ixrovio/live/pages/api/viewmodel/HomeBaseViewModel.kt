/*
 * A view model that owns one VideoCoverTools, created in its constructor, and passes the
 * container, position, URL, play-state and stop calls on to it. Each call goes through a null-safe
 * access, so a missing coverTools does nothing, and isVideoPlaying then returns false.
 */
package com.ixrovio.live.pages.api.viewmodel

import android.app.Application
import android.view.ViewGroup
import com.ixrovio.live.pages.tools.VideoCoverTools
import com.ixrovio.lux.live.tools.CoverVideoInterface
import com.elralix.ui.viewmodel.RxViewModel

open class HomeBaseViewModel : RxViewModel, CoverVideoInterface {
    
    var coverTools: VideoCoverTools? = null
        private set
    private var currentPosition: Int? = -1
    /**
     * This value comes from a call on the VideoCoverTools type, not from the coverTools instance
     * that setPosition updates.
     */
    val coverPosition: Int?
        get() = VideoCoverTools.getCurrentPosition()
    
    /**
     * Fulfils CoverVideoInterface by passing the recycle flag on unchanged.
     */
    override fun stop(isRecycle: Boolean) {
        coverTools?.stop(isRecycle)
    }
    
    constructor(application: Application) : super(application) {
        coverTools = VideoCoverTools()
    }
    
    open fun bindVideoContainer(videoContains: ViewGroup?) {
        coverTools?.initView(videoContains)
    }
    
    open fun setPosition(position: Int?) {
        coverTools?.updatePosition(position)
    }
    
    open fun playUrl(url: String?) {
        coverTools?.startPlayer(url)
    }
    
    open fun isVideoPlaying(): Boolean {
        return coverTools?.isPlaying() ?: false
    }
    
}
