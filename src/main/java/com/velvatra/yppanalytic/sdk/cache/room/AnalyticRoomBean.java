package com.velvatra.yppanalytic.sdk.cache.room;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A stored event: its JSON and the time it was stored (epoch ms as text).
 */
@Entity(tableName = "ypp_analytictable")
public class AnalyticRoomBean {

    @PrimaryKey(autoGenerate = true)
    public int num;

    public String jsonData;

    public String createTime;
}
