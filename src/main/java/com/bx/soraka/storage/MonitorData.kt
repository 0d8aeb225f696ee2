/*
 * Room entity and upload payload for one collected step. In the DAO queries, a non-null level
 * makes it a log row and a null level makes it an APM row. JSON output goes through
 * MonitorDataJsonSerializer.
 */
package com.bx.soraka.storage

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.google.gson.annotations.JsonAdapter
import java.io.Serializable

/**
 * description: 暂存收集到的数据类
 */
@Entity
@JsonAdapter(MonitorDataJsonSerializer::class)
data class MonitorData(
    @Expose val eventType: String,
    @Expose val eventName: String,
    @Expose val stepName: String,
    @Expose val duration: Double = 0.0,
    @Expose val traceId: String? = null,
    @Expose val timestamp: Long? = 0,
    @Expose val level: String? = null,
    @Expose val reason: String? = null,
    @Expose val content: String? = null,
    @Expose val ext: Map<String, String>? = null
) : Serializable {
    /**
     * Declared outside the constructor, so equals, hashCode and copy ignore it. Room assigns it on
     * insert, and deleteList matches rows by it.
     */
    @PrimaryKey(autoGenerate = true)
    var id = 0
    /**
     * Joined with no separator: "a", "bc" and "d" give "abcd", the same key as "ab", "c" and "d".
     */
    val eventKey: String
        get() = eventType + eventName + stepName
}
