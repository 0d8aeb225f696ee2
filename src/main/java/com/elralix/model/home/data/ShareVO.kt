/*
 * Serializable set of nullable share fields: page link, icon, title, description, scheme and two
 * preview images.
 */
package com.elralix.model.home.data

import java.io.Serializable

class ShareVO : Serializable {

    var shareH5Url: String? = null

    var shareIcon: String? = null

    var shareTitle: String? = null

    var shareDes: String? = null
    var scheme: String? = null

    /**
     * 预览时宫格弹窗图片
     */
    var previewIn: String? = null
    /**
     * 预览时宫格弹窗外图片
     */
    var previewOut: String? = null
}
