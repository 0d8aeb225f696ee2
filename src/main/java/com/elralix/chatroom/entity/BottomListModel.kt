/*
 * Serializable function-panel description: a list of tabs plus groups of IconList entries, each
 * group a list. IconList holds display data and redirect settings (redirectConfig with nativeType,
 * schema or redirectUrl), and isInvalid decides whether an entry is unusable. The outer companion
 * holds list-function codes 0–7 and 11.
 */
package com.elralix.chatroom.entity

import android.text.TextUtils

import java.io.Serializable

/**
 * 功能TAB
 */
class BottomListModel : Serializable {

    var tabList: List<TabList>? = null               //列表头
    var iconGroupList: List<List<IconList>>? = null  //列表尾
    var privilegeList: IntArray? = null



    class TabList : Serializable {
        var tabId: String? = null
        var name: String? = ""  //icon名称

        companion object {
            private const val serialVersionUID = 1L
        }
    }

    class IconList : Serializable {

        var iconId: String? = null
        var name: String? = ""  //icon名称
        var iconUrl: String? = ""
        var redirectConfig: Int? = 0  //跳转配置 0: 跳转原生页面
        var schema: String? = null
        var nativeType: Int? = 0
        var redirectUrl: String? = null
        var comment: String? = null
        var isVisible: Int? = 0   //是否可见 0 不可见 1可见
        var position: Int? = 0
        var tabId: String? = null

        /**
         * Invalid when isVisible is 0, iconUrl is null or empty, or redirectConfig is native and
         * nativeType lies outside 0..10, with null counting as outside; && binds before ||.
         * Example: visible, URL set, redirectConfig 0, nativeType 12 gives true; the same with
         * redirectConfig 1 gives false. A null isVisible does not match 0.
         */
        fun isInvalid(): Boolean {
            return isVisible == 0 || TextUtils.isEmpty(iconUrl) ||
                    redirectConfig == CONFIG_NATIVE && nativeType !in IntRange(0, 10)
        }

        companion object {
            // 原生页面
            const val CONFIG_NATIVE = 0

            //h5页面
            const val CONFIG_H5 = 1

            //半屏h5页面
            const val CONFIG_HALF_H5 = 2

            //风格
            const val NATIVE_TYPE_DECORATE = 0

            //分享
            const val NATIVE_TYPE_SHARE = 1

            //排麦
            const val NATIVE_TYPE_DOWN_QUEUE = 2

            //音乐
            const val NATIVE_TYPE_MUSIC = 3

            //红包
            const val NATIVE_TYPE_RED_PACKET = 4

            //设置
            const val NATIVE_TYPE_SETTING = 5

            //开启亲密弹层
            const val NATIVE_TYPE_OPEN_INTIMATE = 8

            const val NATIVE_TYPE_INVITE = 9

            //关闭亲密弹层
            const val NATIVE_TYPE_CLOSE_INTIMATE = 10

            private const val serialVersionUID = 1L
        }

    }

    companion object {

        ///列表功能
        const val ONlINE_LIST = 0 //在线列表
        const val BLACK_LIST = 1  //黑名单
        const val SETTING_HOST = 2   //设置主持人
        const val SETTING_ADMIN = 3  //设置管理员
        const val ROOM_PASSWORD = 4  //房间密码
        const val EDIT_ROOM = 5  //编辑房间
        const val CLOSE_ROOM = 6  //关闭房间
        const val SPEAK_TYPE = 7 //禁言类型

        const val PRIVACY_TYPE = 11
        private const val serialVersionUID = 1L
    }
}
