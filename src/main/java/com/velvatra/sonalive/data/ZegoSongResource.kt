/*
 * Gson mapping target for a response holding a numeric code and a data object that lists
 * resources, each named by its resource_id string.
 */
package com.velvatra.sonalive.data

import com.google.gson.annotations.SerializedName

class ZegoSongResource {
    @SerializedName("code")
    var code = 0
    @SerializedName("data")
    var data: DataDTO? = null

    class DataDTO {
        @SerializedName("resources")
        var resources: List<ResourcesDTO>? = null

        class ResourcesDTO {
            @SerializedName("resource_id")
            var resourceId: String? = null
        }
    }
}
