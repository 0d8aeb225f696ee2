package com.mivomex.common.database;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * Room entity holding one keyword per row; the unique index on first_name, together with the DAO's
 * REPLACE insert, keeps each name at most once.
 */
@Entity(indices = {@Index(value = {"first_name"}, unique = true)})
public class KeywordInfo {
    @PrimaryKey(autoGenerate = true)
    public int id;

    @ColumnInfo(name = "first_name")
    public String firstName;
}
