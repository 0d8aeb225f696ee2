/*
 * Wraps a read-only list of HostModel entries as one value.
 */
package com.elralix.chatroom.main

import com.elralix.chatroom.entity.HostModel

data class HostModelList(
        val list: List<HostModel>
)
