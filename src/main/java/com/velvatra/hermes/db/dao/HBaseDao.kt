/*
 * Declares the Room insert, update and delete calls that every entity DAO inherits, each in a
 * vararg form and a List form. Inserts return row ids, and updates and deletes return the number
 * of rows changed.
 */
package com.velvatra.hermes.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

@Dao
interface HBaseDao<T> {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplaceItems(vararg item: T): List<Long>

    /**
     * Rows skipped on conflict appear as -1 in the returned id list.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertIgnoreItems(vararg item: T): List<Long>

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateItems(vararg item: T): Int

    @Delete
    fun deleteItems(vararg items: T): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertOrReplaceList(items: List<T>): List<Long>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertIgnoreList(items: List<T>): List<Long>

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateList(items: List<T>): Int

    @Delete
    fun deleteList(items: List<T>): Int
}
