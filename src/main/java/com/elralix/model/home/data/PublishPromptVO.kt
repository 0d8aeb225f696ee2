/*
 * Serializable pair of nullable prompt texts, both null until assigned.
 */
package com.elralix.model.home.data

import java.io.Serializable

class PublishPromptVO : Serializable {
    var publishPrompt: String? = null

    /**
     * 顶部提示文案
     */
    var topPrompt: String? = null
}
