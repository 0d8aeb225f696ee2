/*
 * Holds two optional int-array positions and an optional resource URL. They are set through the
 * constructor and can be changed later through getter and setter pairs.
 */
package com.elralix.chatroom.main.fullscreen

class RewardFlyEntity{
    private var startPos: IntArray? = null
    private var endPos: IntArray? = null
    private var resourceUrl: String? = null

    /**
     * Stores the arrays by reference, and no value is checked.
     */
    constructor(startPos: IntArray?, endPos: IntArray?, resourceUrl: String?) {
        this.startPos = startPos
        this.endPos = endPos
        this.resourceUrl = resourceUrl
    }

    fun getStartPos(): IntArray? {
        return startPos
    }

    fun setStartPos(startPos: IntArray?) {
        this.startPos = startPos
    }

    fun getEndPos(): IntArray? {
        return endPos
    }

    fun setEndPos(endPos: IntArray?) {
        this.endPos = endPos
    }

    fun getResourceUrl(): String? {
        return resourceUrl
    }

    fun setResourceUrl(resourceUrl: String?) {
        this.resourceUrl = resourceUrl
    }
}
