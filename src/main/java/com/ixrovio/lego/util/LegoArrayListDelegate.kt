/*
 * Wraps an ArrayList as a MutableList that passes every call on to innerList. After each call that
 * can change the count, it writes the new size into sizeLive so observers can react. Reads, set,
 * the iterators and subList only delegate. Each body is bracketed by an AppMethodBeat.i/o pair
 * with the same id. sizeLive is written with setValue, so the size-changing methods have to be
 * called on the main thread.
 */
package com.ixrovio.lego.util

import androidx.lifecycle.MutableLiveData
import com.bx.soraka.trace.core.AppMethodBeat

/**
 * innerList is public and used as given, not copied, so changes made on it directly, or through
 * iterator(), listIterator() or subList(), reach the same storage but post nothing to sizeLive.
 */
class LegoArrayListDelegate<T>(val innerList: ArrayList<T> = ArrayList()) : MutableList<T>{
    // Receives the new size after add, addAll, remove, removeAll and clear
    val sizeLive = MutableLiveData<Int>()

    /**
     * Every mutator reads this getter after innerList has changed and writes the value into
     * sizeLive.
     */
    override val size: Int
        get() {
            AppMethodBeat.i(21583);
            val size = innerList.size
            AppMethodBeat.o(21583);
            return size
        }

    override fun add(element: T): Boolean {
        AppMethodBeat.i(21577);
        val result = innerList.add(element)
        sizeLive.value = size;
        AppMethodBeat.o(21577);
        return result
    }

    override fun addAll(elements: Collection<T>): Boolean {
        AppMethodBeat.i(21578);
        val result = innerList.addAll(elements)
        sizeLive.value = size;
        AppMethodBeat.o(21578);
        return result
    }

    override fun removeAt(index: Int): T {
        AppMethodBeat.i(21579);
        val result = innerList.removeAt(index)
        sizeLive.value = size;
        AppMethodBeat.o(21579);
        return result
    }

    override fun remove(element: T): Boolean {
        AppMethodBeat.i(21577);
        val result = innerList.remove(element)
        // The size is written even when remove finds nothing: with three items and an absent
        // element, result is false and observers still receive 3 again.
        sizeLive.value = size;
        AppMethodBeat.o(21577);
        return result
    }

    override fun removeAll(elements: Collection<T>): Boolean {
        AppMethodBeat.i(21578);
        val result = innerList.removeAll(elements)
        sizeLive.value = size;
        AppMethodBeat.o(21578);
        return result
    }

    override fun clear() {
        AppMethodBeat.i(21580);
        innerList.clear()
        // clear always leaves size 0, so observers receive 0 even if the list was already empty.
        sizeLive.value = size;
        AppMethodBeat.o(21580);
    }


    override fun add(index: Int, element: T) {
        AppMethodBeat.i(21584);
        // ArrayList throws IndexOutOfBoundsException for an index outside 0..size before sizeLive
        // is touched, so a bad index posts no value.
        innerList.add(index, element)
        sizeLive.value = size;
        AppMethodBeat.o(21584);
    }

    override fun addAll(index: Int, elements: Collection<T>): Boolean {
        AppMethodBeat.i(21585);
        val result = innerList.addAll(index, elements)
        sizeLive.value = size;
        AppMethodBeat.o(21585);
        return result
    }

    override fun contains(element: T): Boolean {
        AppMethodBeat.i(21577);
        val result = innerList.contains(element)
        AppMethodBeat.o(21577);
        return result
    }

    override fun containsAll(elements: Collection<T>): Boolean {
        AppMethodBeat.i(21578);
        val result = innerList.containsAll(elements)
        AppMethodBeat.o(21578);
        return result
    }

    override fun get(index: Int): T {
        AppMethodBeat.i(21579);
        val result = innerList.get(index)
        AppMethodBeat.o(21579);
        return result
    }

    override fun indexOf(element: T): Int {
        AppMethodBeat.i(21586);
        val result = innerList.indexOf(element)
        AppMethodBeat.o(21586);
        return result
    }

    override fun isEmpty(): Boolean {
        AppMethodBeat.i(21587);
        val result = innerList.isEmpty()
        AppMethodBeat.o(21587);
        return result
    }

    override fun iterator(): MutableIterator<T> {
        AppMethodBeat.i(21588);
        val result = innerList.iterator()
        AppMethodBeat.o(21588);
        return result
    }

    override fun lastIndexOf(element: T): Int {
        AppMethodBeat.i(21586);
        val result = innerList.lastIndexOf(element)
        AppMethodBeat.o(21586);
        return result
    }

    override fun listIterator(): MutableListIterator<T> {
        AppMethodBeat.i(21589);
       val result = innerList.listIterator()
        AppMethodBeat.o(21589);
        return result
    }

    override fun listIterator(index: Int): MutableListIterator<T> {
        AppMethodBeat.i(21590);
        val result = innerList.listIterator(index)
        AppMethodBeat.o(21590);
        return result
    }

    override fun retainAll(elements: Collection<T>): Boolean {
        AppMethodBeat.i(21578);
        val result = innerList.retainAll(elements)
        // Keeps only items also found in elements: [a, b, c] retaining [b] leaves [b] and posts 1.
        sizeLive.value = size;
        AppMethodBeat.o(21578);
        return result
    }

    override fun set(index: Int, element: T): T {
        AppMethodBeat.i(21591);
        // Replaces in place, so the size is unchanged and sizeLive is not written.
        val result = innerList.set(index, element)
        AppMethodBeat.o(21591);
        return result
    }

    override fun subList(fromIndex: Int, toIndex: Int): MutableList<T> {
        AppMethodBeat.i(21592);
        val result = innerList.subList(fromIndex, toIndex)
        AppMethodBeat.o(21592);
        return result
    }
}
