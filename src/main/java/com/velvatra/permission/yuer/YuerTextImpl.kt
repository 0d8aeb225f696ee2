/*
 * Maps a permission string to the four-string text model shown for it, inserting the app name into
 * most strings. The two calendar, two location and two storage permissions each share one entry.
 * Two custom keys, updatePermission and publishPermission, cover requests that are not manifest
 * permissions. Any other string falls back to generic text built from the name that
 * PermissionCompatUtil translates.
 */
package com.velvatra.permission.yuer

import android.Manifest
import com.velvatra.permission.common.CommonTextCallback
import com.velvatra.permission.common.CommonTextModel
import com.velvatra.permission.common.PermissionCompatUtil

/**
 * appName comes from the plugin's string resource or its fallback, and is interpolated at each
 * call.
 */
class YuerTextImpl(private val appName: String) : CommonTextCallback {

    /**
     * Builds a new model on every call, and nothing is cached between calls.
     */
    override fun getTextModel(permission: String): CommonTextModel {
        return when (permission) {
            // Either calendar permission yields identical wording, so requesting both shows the
            // same text twice.
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR -> {
                CommonTextModel("“$appName”想使用日历编辑和访问功能", "以便您在“$appName”中记录订阅信息", "日历获取、编辑使用说明", "用于记录订阅信息")
            }

            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION -> {
                CommonTextModel("“$appName”想查看您的地理位置", "以便您在“$appName”中发送位置", "地理位置权限使用说明", "用于在消息中发送位置、内容推荐")
            }

            "updatePermission" -> {
                // The body names the settings path with appName unquoted; for example, appName 鱼耳
                // gives 设置-鱼耳-权限管理. The last two strings are empty.
                CommonTextModel("“$appName”想使用文件存储和访问功能", "以便您能够下载并安装新版本应用，请前往设置-$appName-权限管理开启存储权限", "", "")
            }

            Manifest.permission.SYSTEM_ALERT_WINDOW -> {
                CommonTextModel("“$appName”想使用悬浮窗功能", "以便您在“聊天室”中可以实现小窗显示", "悬浮窗使用说明", "用于聊天室小窗显示")
            }

            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE -> {
                // The body is three literals joined with +, where the line break separates the
                // usage description from the settings hint; the fourth string repeats the usage
                // part without that hint.
                CommonTextModel(
                    "“$appName”申请获取您的存储权限",
                    "以便您查看、选择相册里的图片/视频发布动态、举报与反馈意见时上传照片/视频，设置与更换头像、封面，更换个人主页背景、聊天时分享图片/视频，以及保存图片至相册。" +
                            "您还可以在其他场景访问设备里的照片、音频和视频，以及保存内容到设备\n" +
                            "如您同意请前往设置-“$appName”-权限设置中开启权限",
                    "手机存储使用说明",
                    "鱼耳申请获取您的存储权限，以便您查看、选择相册里的图片/视频发布动态、举报与反馈意见时上传照片/视频，设置与更换头像、封面，更换个人主页背景、聊天时分享图片/视频，以及保存图片至相册。" +
                            "您还可以在其他场景访问设备里的照片、音频和视频，以及保存内容到设备"
                )
            }

            Manifest.permission.READ_PHONE_STATE -> {
                // Here too the body ends with a settings hint after a line break, while the fourth
                // string keeps only the first sentence.
                CommonTextModel(
                    "“$appName”需要手机信息权限",
                    "用于获取设备信息进行运行环境检测，以保障您的帐户安全。\n请前往设置-$appName-权限设置中开启权限。",
                    "手机信息权限使用说明",
                    "用于获取设备信息进行运行环境检测，以保障您的帐户安全。"
                )
            }

            Manifest.permission.CALL_PHONE -> {
                CommonTextModel("“$appName”想访问您的电话权限", "以便识别您的设备，进行信息推送和安全保障", "电话权限使用说明", "用于拨打电话")
            }

            Manifest.permission.CAMERA -> {
                CommonTextModel(
                    "“$appName”想访问您的相机",
                    "以便您在“$appName”中拍摄图片、个人主页更换背景、更换头像、举报与反馈、客服咨询、扫码",
                    "相机权限使用说明",
                    "用于拍摄上传图片、个人主页更换背景、更换头像、举报与反馈、客服咨询、扫码等操作"
                )
            }

            "publishPermission" -> {
                // Like updatePermission, this key passes empty strings for the last two fields.
                CommonTextModel("“$appName”想使用文件存储和访问功能", "以便您在“$appName”中录制音频", "", "")
            }

            Manifest.permission.RECORD_AUDIO -> {
                CommonTextModel(
                    "“$appName”想访问您的麦克风",
                    "以便您在“$appName”中发布语音动态、实现语音直播、语音连麦、私聊发语音、客服咨询、录制欢迎语、音色鉴定、语音评论、录制告白语音",
                    "麦克风权限使用说明",
                    "用于发布语音动态、实现语音直播、语音连麦、私聊发语音、客服咨询、录制欢迎语、音色鉴定、语音评论、录制告白语音等操作"
                )
            }

            else -> {
                // Reached by any unmatched string, including custom keys other than the two above;
                // if the translated name is N, the third string becomes N followed by 权限说明.
                val permissionName = PermissionCompatUtil.translatePermissionName(permission)
                CommonTextModel("“$appName”想使用${permissionName}权限", "以便您在“$appName”中 使用", "${permissionName}权限说明", "用于 $appName APP内使用")
            }
        }
    }

}
