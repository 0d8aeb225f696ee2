/*
 * Generic write operations for entities of type T, each offered once as a vararg and once taking a
 * List.
 */
package com.velvatra.hermes.db.interfaces

interface HIBaseControl<T> {
    fun insert(vararg data: T): Int

    fun delete(vararg data: T)

    fun update(vararg data: T)

    fun replace(vararg data: T)

    fun deleteAll(data: List<T>)

    fun updateAll(data: List<T>)

    fun insertAll(data: List<T>): Int

    fun replaceAll(data: List<T>)
}
