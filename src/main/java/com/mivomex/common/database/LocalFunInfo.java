/*
 * Room entity for a locally stored item. The unique index on funType allows one row per type
 * across all users, so inserting through the DAO's REPLACE insert with an existing type removes
 * the older row, whichever user owned it.
 */
package com.mivomex.common.database;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

@Entity(indices = {@Index(value = {"funType"}, unique = true)}) // 唯一索引
public class LocalFunInfo {

    @PrimaryKey(autoGenerate = true)
    public int id;

    public String userId;
    public String funContent;
    // Boxed Long so the INTEGER column can hold NULL.
    public Long funTopicId;
    public String location;
    public String imageList;
    public String videoPath;
    public String funType;
    public String voiceParams;

    @Override
    public String toString() {
        return "LocalFunInfo{" +
                "id=" + id +
                ", userId='" + userId + '\'' +
                ", funContent='" + funContent + '\'' +
                ", funTopicId=" + funTopicId +
                ", location='" + location + '\'' +
                ", imageList='" + imageList + '\'' +
                ", videoPath='" + videoPath + '\'' +
                ", funType='" + funType + '\'' +
                '}';
    }
}
