/*
 * Serializable launch-screen settings covering images, video and a jump scheme; every value is
 * fixed at construction except btnImg and videoLocalPath.
 */
package com.ixrovio.data.response

import java.io.Serializable

class LaunchConfig(
  /**
   * 活动内容管理 appkit 资源 ID
   */
  val appkitContentId: String?,
  /**
   * 跳转scheme
   */
  val scheme: String?,
  /**
   * 失效时间
   */
  val invalidTime: Long,
  /**
   * 普通屏幕开屏页大图
   */
  val imageUrl: String?,
  /**
   * 普通屏幕默认开屏页大图
   */
  val defaultImageUrl: String?,
  /**
   * iPhoneX系列开屏页大图
   */
  val iphoneXImageUrl: String?,
  /**
   * iPhoneX系列默认开屏页大图
   */
  val iphoneXDefaultImageUrl: String?,

  val showTime: Int,

  val isVideo: Int,

  val videoUrl: String?,

  val iphoneXVideoUrl: String?,

  var btnImg: String?
) : Serializable {
    /**
     * Starts empty and is not a constructor argument, so it must be assigned after the object is
     * built.
     */
    var videoLocalPath = ""

    companion object {
        /**
         * The isVideo value that marks this configuration as video.
         */
        const val VIDEO_TRUE = 1
    }
}
