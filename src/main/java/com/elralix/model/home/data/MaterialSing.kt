/*
 * Serializable holder for a material's id, title, authors and cover image, all nullable.
 */
package com.elralix.model.home.data

import java.io.Serializable

class MaterialSing : Serializable {

    var materialId: String? = null

    var title: String? = null

    /**
     * 作者
     */
    var authors: String? = null

    var coverImage: String? = null
}
