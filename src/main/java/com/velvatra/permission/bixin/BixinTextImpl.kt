/*
 * Supplies the dialog text shown when asking for an Android runtime permission, through the
 * CommonTextCallback contract. getTextModel picks a CommonTextModel of four strings for a
 * permission name and builds them with the app name passed to the constructor. The mutable scene
 * field, empty by default, switches coarse location to its own text. Both the scene setter and
 * getTextModel first call PatchDispatcher, and they return its answer or skip their body when it
 * reports support. AppMethodBeat i and o calls with matching numbers bracket construction and each
 * method body.
 */
package com.velvatra.permission.bixin

import android.Manifest
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.permission.common.CommonTextCallback
import com.velvatra.permission.common.CommonTextModel
import com.velvatra.permission.common.PermissionCompatUtil

class BixinTextImpl(appName: String): CommonTextCallback {
    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this i call and
     * the o call in the later init block bracket the setup of appName and scene.
     */
    init {
        AppMethodBeat.i(1758)
    }

    private val appName = appName
    var scene: String = ""
        set(value) {
            // When the dispatch reports support, the setter returns without assigning, so scene
            // keeps its previous value. Index 0 routes the setter, while getTextModel uses index 1
            // with the same 17752.
            if (PatchDispatcher.dispatch(arrayOf<Any>(value), this, false, 17752, 0).isSupported) {
                return
            }
            AppMethodBeat.i(1748)
            field = value
            AppMethodBeat.o(1748)
        }

    init {
        AppMethodBeat.o(1758)
    }

    //覆盖展示的弹框文案，此映射没有包含的权限类型走默认文案
    override fun getTextModel(permission: String): CommonTextModel {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any>(permission), this, false, 17752, 1)
        // A supported result is cast to CommonTextModel and returned directly, skipping the
        // AppMethodBeat calls and every mapping below.
        if (result.isSupported) {
            return result.result as CommonTextModel
        }
        AppMethodBeat.i(1755)
        // Because it is checked before the when, this override applies only to coarse location and
        // only after scene is set to exactly this string. Fine location, or any other scene
        // including the empty default, falls through to the general location text below.
        if (scene == "bx_scene_same_city" && permission == Manifest.permission.ACCESS_COARSE_LOCATION) {
            var sameCityModel =  CommonTextModel("“$appName”需要定位权限",
                    "为了在发布动态场景下，帮您展示位置，或在同城场景下，为您推荐并告知同城或附近用户及其发布动态内容，以提升产品体验，或向您的好友发送位置。不授权该权限不影响App其他功能的使用。\n请前往设置'$appName-权限设置中‘开启权限。",
                    "地理位置权限使用说明",
                    "为了在发布动态场景下，帮您展示位置，或在同城场景下，为您推荐并告知同城或附近用户及其发布动态内容，以提升产品体验，或向您的好友发送位置。不授权该权限不影响App其他功能的使用。")
            // The early return needs its own o call so that the 1755 pair stays balanced on this
            // path.
            AppMethodBeat.o(1755)
            return sameCityModel
        }
        // Each listed branch gives CommonTextModel four strings. In each one, the second string
        // ends with a hint to open the app's permission settings and the fourth does not.
        var myModel = when (permission) {
            Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR -> {
                CommonTextModel(
                        "“$appName”需要日历权限",
                        "当您在我们产品中，使用编辑活动信息至日历功能时，需要获取设备的日历权限，以便及时收到活动信息的提醒。不授权该权限不影响App其他功能的使用。\n请前往设置-$appName-权限设置中开启权限。",
                        "日历权限使用说明",
                        "当您在我们产品中，使用编辑活动信息至日历功能时，需要获取设备的日历权限，以便及时收到活动信息的提醒。不授权该权限不影响App其他功能的使用。"
                )

            }

            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION -> {
                CommonTextModel(
                        "“$appName”需要定位权限",
                        "为了在发布动态场景下，帮您展示位置，或在同城场景下，为您推荐并告知同城或附近用户及其发布动态内容，以提升产品体验，或向您的好友发送位置。不授权该权限不影响App其他功能的使用。\n请前往设置-$appName-权限设置中开启权限。",
                        "地理位置权限使用说明",
                        "为了在发布动态场景下，帮您展示位置，或在同城场景下，为您推荐并告知同城或附近用户及其发布动态内容，以提升产品体验，或向您的好友发送位置。不授权该权限不影响App其他功能的使用。"
                )
            }

            Manifest.permission.SYSTEM_ALERT_WINDOW -> {
                CommonTextModel(
                        "“$appName”需要悬浮窗权限",
                        "当您在使用我们产品、切到APP内其他页面时可将直播间/聊天室播放界面小窗播放，以便您可继续观看的主播。不授权该权限不影响App其他功能的使用。\n请前往设置-$appName-权限设置中开启权限。",
                        "悬浮窗使用说明",
                        "当您在使用我们产品、切到APP内其他页面时可将直播间/聊天室播放界面小窗播放，以便您可继续观看的主播。不授权该权限不影响App其他功能的使用。"
                )
            }

            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                CommonTextModel(
                        "“$appName”需要文件存储和访问权限",
                        "用于访问相册发图片动态、存储视频、存储图片等操作。\n请前往设置-$appName-权限设置中开启权限。",
                        "文件存储和访问权限使用说明",
                        "星语申请获取您的存储权限，以便您查看、选择相册里的图片/视频发布动态、反馈意见，设置与更换头像、封面，聊天时分享图片/视频，以及保存图片/视频至相册。您还可以在其他场景访问设备里的照片、音频和视频，以及保存内容到设备"
                )

            }

            Manifest.permission.READ_PHONE_STATE -> {
                CommonTextModel(
                        "“$appName”需要手机信息权限",
                        "当您在使用我们产品时，用于获取设备信息进行运行环境检测，以保障您的帐户安全。不授权该权限不影响App其他功能的使用。\n请前往设置-$appName-权限设置中开启权限。",
                        "手机信息权限使用说明",
                        "当您在使用我们产品时，用于获取设备信息进行运行环境检测，以保障您的帐户安全。不授权该权限不影响App其他功能的使用。"
                )
            }

            Manifest.permission.CALL_PHONE -> {
                CommonTextModel(
                        "“$appName”需要电话权限",
                        "为在您联系我们官方客服时，可直接拨打电话，以便实现和客服语音通话，经您授权同意后，将获取设备的电话权限。不授权该权限不影响App其他功能的使用。\n请前往设置-$appName-权限设置中开启权限。",
                        "电话权限使用说明",
                        "为在您联系我们官方客服时，可直接拨打电话，以便实现和客服语音通话，经您授权同意后，将获取设备的电话权限。不授权该权限不影响App其他功能的使用。"
                )

            }

            Manifest.permission.CAMERA -> {
                CommonTextModel(
                        "“$appName”需要相机权限",
                        "当您在我们的产品中使用拍照、拍摄、直播功能时，需要获取您设备的相机权限以实现顺利直播、发布动态、好友交流、更换用户头像、设置图片的目的，或在使用人脸识别功能时下需要获取您设备的相机权限，以实现实名认证校验。不授权该权限不影响App其他功能的使用。\n请前往设置-$appName-权限设置中开启权限。",
                        "相机权限使用说明",
                        "当您在我们的产品中使用拍照、拍摄、直播功能时，需要获取您设备的相机权限以实现顺利直播、发布动态、好友交流、更换用户头像、设置图片的目的，或在使用人脸识别功能时下需要获取您设备的相机权限，以实现实名认证校验。不授权该权限不影响App其他功能的使用。"

                )
            }

            Manifest.permission.RECORD_AUDIO -> {
                CommonTextModel(
                        "“$appName”需要麦克风权限",
                        "为在录制音视频及直播场景下识别您上传的语音信息，或在聊天室上麦、和好友交流场景、发布语音动态及其他实时语音场景下识别语音信息，或在语音介绍、语音抢单、语音鉴定场景下上传语音信息。不授权该权限不影响App其他功能的使用。\n请前往设置-$appName-权限设置中开启权限。",
                        "麦克风权限使用说明",
                        "为在录制音视频及直播场景下识别您上传的语音信息，或在聊天室上麦、和好友交流场景、发布语音动态及其他实时语音场景下识别语音信息，或在语音介绍、语音抢单、语音鉴定场景下上传语音信息。不授权该权限不影响App其他功能的使用。"

                )
            }

            else -> {
                // Any permission not listed gets generic text built around the name returned by
                // translatePermissionName. For a returned name N, the title becomes “appName”需要N权限
                // and the third string becomes N权限说明.
                var permissionCn = PermissionCompatUtil.translatePermissionName(permission)
                CommonTextModel(
                        "“$appName”需要$permissionCn" + "权限",
                        "请前往设置-$appName-权限设置中开启权限。",
                        "$permissionCn" + "权限说明",
                        "用于“$appName”内使用"
                )
            }
        }
        // Every branch of the when reaches this line, so this o call closes the 1755 bracket for
        // all paths except the same-city return and the dispatch return.
        AppMethodBeat.o(1755)
        return  myModel
    }
}
