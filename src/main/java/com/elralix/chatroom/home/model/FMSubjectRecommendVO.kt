/*
 * Serializable subject group with nullable display strings and a nullable list of room entries.
 */
package com.elralix.chatroom.home.model

import java.io.Serializable

data class FMSubjectRecommendVO(
        val icon: String?,
        val title: String?,
        val backgroundColor: String?,
        // 推荐列表
        val fmRecommendList: List<FMRecommendVO>?
) : Serializable
