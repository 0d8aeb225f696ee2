/*
 * Mutable, serializable holder for one material's metadata; every field starts null except type,
 * which defaults to 0.
 */
package com.elralix.model.home.data

import java.io.Serializable

class MaterialInfo : Serializable {

    var materialId: String? = null

    /**
     * 标题
     */
    var title: String? = null

    /**
     * 作者
     */
    var authors: String? = null

    var publishTime: String? = null

    /**
     * 素材类型
     */
    var type: Int = 0

    var coverUrl: String? = null

    var themeColor: String? = null
}
