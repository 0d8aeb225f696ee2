/*
 * Builds text reports over every tracked thread and pool and passes each section to a callback as
 * a section name plus text. computeAllThread fetches the list and sorts it by call time. It then
 * runs three passes in order: grouping by trace key, bucketing by time, and a full per-model dump.
 * Each pass emits a header line and then its entries, and the passes share only the sorted list.
 */
package com.velvatra.threadmonitor.poly

import android.util.SparseArray
import android.util.SparseIntArray
import com.velvatra.threadmonitor.data.ThreadInfoUtilImpl

object ThreadAllPoly {

    private fun computeAllThreadByKey(threadArray: ArrayList<IPolyModel>, polyCallback: (descr: String, value: String) -> Unit) {
        // 根据key+keyCode 对所有线程归类 第一步: 显示children数据
        val array = ArrayList<IPolyModel>(threadArray.size)
        // Holds the keyCodes of threads that carry a poolKey; step two skips them, so they appear
        // only inside their owner's Child text.
        val noChildIdArray = HashSet<Int>()
        // Maps a poolKey to newline-joined child lines, e.g. two threads with poolKey 7 produce
        // one entry at 7 holding both lines.
        val childArray = SparseArray<String>()
        for (model in threadArray) {
            if (model is SinglePolyModel) {
                val poolKey = model.poolKey()
                if (poolKey != null) {
                    val poolKey1 = poolKey
                    noChildIdArray.add(model.keyCode())
                    val poolStr = childArray[poolKey1]
                    if (poolStr == null) {
                        childArray.put(poolKey1, model.string("allThread_array_key_child"))
                    } else {
                        childArray.put(poolKey1, poolStr + " \n" + model.string("allThread_array_key_child"))
                    }
                }
            }
        }

        // 根据key+keyCode 对所有线程归类 第二步: 创建数据
        val allCountMap = HashMap<String, Int>()
        val allChildMap = HashMap<String, String>()
        for (model in threadArray) {
            if (noChildIdArray.contains(model.keyCode())) {
                continue
            }

            val childStr = childArray[model.keyCode()]
            val modelKey = model.key()
            // The first model seen for a key becomes the row; later models with the same key only
            // add to its count and its child text.
            val integer = allCountMap[modelKey]
            val childStr1 = allChildMap[modelKey]
            if (integer == null) {
                allCountMap[modelKey] = model.asChildCount()

                val newPoolChildStr = if (childStr == null) {
                    model.asChildValue()
                } else {
                    "(" + model.keyCode() + ", " + model.asChildCount() + ", " + childStr + ")"
                }
                allChildMap[modelKey] = newPoolChildStr
                array.add(model)
            } else {
                allCountMap[modelKey] = integer + model.asChildCount()
                val newPoolChildStr = if (childStr == null) {
                    // Plain children are prepended to the existing text, while nested groups are
                    // appended after it.
                    model.asChildValue() + ", " + childStr1
                } else {
                    childStr1 + ", (" + model.keyCode() + ", " + model.asChildCount() + ", " + childStr + ")"
                }
                allChildMap[modelKey] = newPoolChildStr
            }
        }

        // Rows are ordered by total count per key, largest first.
        if (array.size > 1) {
            array.sortByDescending {
                allCountMap[it.key()] ?: -1
            }
        }

        var allShortStr = "allThread_array_key_all" + "-----------------------------------------------------------" + array.size + "\n"
        var shortBean = "allThread_array_all_5" + "-----------------------------------------------------------" + array.size + "\n"

        for ((index, it) in array.withIndex()) {
            val countAll = allCountMap[it.key()] ?: -1
            var content = ""
            if (it is PoolPolyModel) {
                content = " - p" + index + ", " + it.string("allThread_array_key_all") + ", 总数: " + countAll + ", Child:[, " + allChildMap[it.key()] + "]\n"
            } else {
                content = " - t" + index + ", " + it.string("allThread_array_key_all") + ", 总数: " + countAll + ", Child:[" + allChildMap[it.key()] + "]\n"
            }

            // The first five rows also go into the short summary section.
            if (index < 5) {
                shortBean += content
            }
            allShortStr += content
        }

        polyCallback("allThread_array_all_5", shortBean)
        polyCallback("allThread_array_key_all", allShortStr)
    }

    private fun computeAllThreadByTime(threadArray: ArrayList<IPolyModel>, polyCallback: (descr: String, value: String) -> Unit) {
        // 根据时间归类
        var preCountTime = -1
        val allThreadByTimeMap = SparseIntArray()
        for (model in threadArray) {
            // Keeps the last ten decimal digits of the call time and splits them into windows of
            // 2000, e.g. 1700001234567 gives 1234567, which falls in window 617.
            val countTime = (model.callTime() % 10000000000).toInt() / 2000
            allThreadByTimeMap.put(countTime, allThreadByTimeMap.get(countTime, 0) + 1)
        }

        polyCallback("allThread_array_time", "allThread_array_time" + "-----------------------------------------------------------" + allThreadByTimeMap.size() * 2 + " time:" + System.currentTimeMillis() + "\n")

        for (model in threadArray) {
            val countTime = (model.callTime() % 10000000000).toInt() / 2000
            // Because the list is sorted by time, models in the same window sit next to each
            // other, and this skips the rest of a window once it has been reported.
            if (countTime == preCountTime) {
                continue
            }
            val countSize = allThreadByTimeMap.get(countTime, 0)
            // Only windows holding more than ten models are reported, and the first model in the
            // window supplies the sample line.
            if (countSize > 10) {
                polyCallback("allThread_array_time", countSize.toString() + " " + model.string("allThread_array_time"))
                preCountTime = countTime
            }
        }
    }

    private fun computeAllThreadItem(threadArray: ArrayList<IPolyModel>, polyCallback: (descr: String, value: String) -> Unit) {
        polyCallback("allThread_item", "allThread_item" + "-----------------------------------------------------------" + threadArray.size + "\n")
        for (model in threadArray) {
            polyCallback("allThread_item", model.string("allThread_item"))
        }
        polyCallback("allThread_item", "allThread_item" + "-----------------------------------------------------------")
    }

    fun computeAllThread(polyCallback: ((descr: String, value: String) -> Unit)?) {
        // Nothing is gathered when there is no callback.
        if (polyCallback == null) {
            return
        }

        val array = ThreadInfoUtilImpl.getAllList()
        if (array.size > 1) {
            // The sort must run before the passes, because the time pass relies on each window's
            // models being contiguous.
            array.sortBy { it.callTime() }
        }

        computeAllThreadByKey(array, polyCallback)
        computeAllThreadByTime(array, polyCallback)
        computeAllThreadItem(array, polyCallback)
    }
}
