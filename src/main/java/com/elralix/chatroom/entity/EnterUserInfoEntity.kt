package com.elralix.chatroom.entity

class EnterUserInfoEntity {

    var nickname: String? = null       //用户昵称
    var avatar: String? = null         //用户头像
    /**
     * A null gender is possible even though the default is 0.
     */
    var gender: Int? = 0            //用户性别：0-未表示, 1-男, 2-女, 3-中性
    var age: Int? = null               //用户年龄
    var title: String? = null          //主播标签
    var desc: String? = null           //主播职业或简介
    var schema: String? = null         //主播主页面Schema
    var icon: String? = null           //主播等级Icon
    var roomId: String? = null         //房间Id
    var cover: String? = null          //封面
    var tag: String? = null            //直播间标签

}
