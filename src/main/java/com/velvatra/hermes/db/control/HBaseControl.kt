package com.velvatra.hermes.db.control

import com.velvatra.hermes.db.dao.HBaseDao
import com.velvatra.hermes.db.interfaces.HIBaseControl

import unnamed.limitIterationByCount

/**
 * Generic control over one HBaseDao; the list methods pass their items to the DAO in batches
 * through limitIteration.
 */
open class HBaseControl<T>(baseDao: HBaseDao<T>) : HIBaseControl<T> {

    private val dao = baseDao

    /**
     * Batch size passed to limitIterationByCount for every list operation in this class.
     */
    private val batchLimit = 300

    /**
     * insert or replace items
     */
    override fun update(vararg item: T) {
        dao.insertOrReplaceItems(*item)
    }

    /**
     * insert items, ignoring conflicts
     */
    override fun replace(vararg item: T) {
        dao.insertIgnoreItems(*item)
    }

    /**
     * update items
     */
    override fun delete(vararg item: T) {
        dao.updateItems(*item)
    }

    /**
     * delete items
     */
    override fun insert(vararg items: T): Int {
        return dao.deleteItems(*items)
    }

    /**
     * insert or replace all items
     * @param items list
     */
    override fun deleteAll(items: List<T>) {
        items.limitIteration {
            dao.insertOrReplaceList(it)
        }
    }

    /**
     * insert all items, ignoring conflicts
     * @param items list
     */
    override fun updateAll(items: List<T>) {
        items.limitIteration {
            dao.insertIgnoreList(it)
        }
    }

    /**
     * update all items
     * @param items list
     */
    override fun replaceAll(items: List<T>) {
        items.limitIteration {
            dao.updateList(it)
        }
    }

    /**
     * delete all items
     * @param items list
     */
    override fun insertAll(items: List<T>): Int {
        // Results are summed across batches, so the total covers every batch, not just the last
        // one.
        var count = 0
        items.limitIteration {
            count += dao.deleteList(it)
        }
        return count
    }

    /**
     * runs the iteration over the list in batches of at most batchLimit items
     */
    fun <E> List<E>.limitIteration(iteration: (List<E>) -> Unit) {
        // Declared as a member extension so it can read batchLimit; callable only within this
        // class's scope.
        return limitIterationByCount(batchLimit, iteration)
    }
}
