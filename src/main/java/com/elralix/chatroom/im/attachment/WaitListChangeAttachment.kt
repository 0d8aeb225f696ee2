/*
 * Carries a wait-list change event as custom attachment type 322, moving every field to and from
 * JSON under a key of the same name. parseData fills the fields from incoming data, and packData
 * (also returned by toJson) writes the same seven keys back. The three predicates read only
 * changeType: 0 means dequeue, 1 means enqueue and 2 means top.
 */
package com.elralix.chatroom.im.attachment

import com.alibaba.fastjson.JSONObject
import com.velvatra.imservice.attchment.CustomAttachment

class WaitListChangeAttachment : CustomAttachment(322) {

  var accId:String? = null

  var uid:String? = null

  var userWaitingType:Int = 0


  var userWaitingIndex:Int = 0

  var waitingListCount:Int = 0


  /**
   * 0出列， 1入列
   */
  var changeType:Int = 0

  var userWaitingIndexBefore:Int = 0

  /**
   * Any missing int key reads as 0 through getIntValue, so a payload without changeType is treated
   * as a dequeue. A missing string key leaves accId or uid null.
   */
  override fun parseData(data: JSONObject) {
    accId = data.getString("accId")
    uid = data.getString("uid")
    userWaitingType = data.getIntValue("userWaitingType")
    userWaitingIndex = data.getIntValue("userWaitingIndex")
    waitingListCount = data.getIntValue("waitingListCount")
    changeType = data.getIntValue("changeType")
    userWaitingIndexBefore = data.getIntValue("userWaitingIndexBefore")
  }

  override fun packData(): JSONObject {
    val data = JSONObject()
    data["accId"] = accId
    data["uid"] = uid
    data["userWaitingType"] = userWaitingType
    data["userWaitingIndex"] = userWaitingIndex
    data["waitingListCount"] = waitingListCount
    data["changeType"] = changeType
    data["userWaitingIndexBefore"] = userWaitingIndexBefore
    return data
  }

  fun toJson(): JSONObject {
    return packData()
  }

  /**
   * 上麦列表出列
   */
  fun isDequeue():Boolean {
    return changeType == 0
  }

  /**
   * 入列
   */
  fun isEnqueue():Boolean {
    return changeType == 1
  }

  /**
   * 置顶
   */
  fun isTop():Boolean {
    // Value 2 is a third case beyond the two in the field comment, and it makes both isDequeue and
    // isEnqueue return false.
    return changeType == 2
  }
}
