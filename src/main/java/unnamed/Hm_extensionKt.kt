/*
 * Offers a helper for reading an Int from a loosely typed map, and two helpers that split a list
 * into consecutive chunks passed to a callback. One splits by a fixed size and the other by a
 * sequence of sizes. Chunks are subList views of the receiver, and every return path closes the
 * AppMethodBeat.i call with the matching o.
 */
package unnamed

import com.bx.soraka.trace.core.AppMethodBeat

/**
 * 从Map中获取Int类型value
 */
fun Map<String, Any>?.getIntValue(key: String?): Int? {
    AppMethodBeat.i(54787)
    if (this == null) {
        AppMethodBeat.o(54787)
        return null
    }

    if (key == null) {
        AppMethodBeat.o(54787)
        return null
    }


    val temp = this[key]
    if (null != temp) {
        if (temp is Int) {
            AppMethodBeat.o(54787)
            return temp.toInt()
        }
        // Other numbers are truncated, so 3.9 gives 3, and a Long outside the Int range wraps.
        if (temp is Number) {
            AppMethodBeat.o(54787)
            return temp.toInt()
        }
        // Parsing is strict: "42" gives 42, but "4.2" throws, and that exception is swallowed so
        // the method returns null.
        if (temp is String) {

            try {
                val result = temp.toInt()
                AppMethodBeat.o(54787)
                return result
            } catch (e: Exception) {

            }

        }
        AppMethodBeat.o(54787)
        return null
    }
    AppMethodBeat.o(54787)
    return null
}

/**
 * 按固定每组元素个数进行集合循环处理
 *
 * @param limit 每组元素个数
 * @param iteration 模板，传入循环处理的行为
 */
inline fun<E> List<E>.limitIterationByCount(limit: Int, iteration: (List<E>) -> Unit) {
    AppMethodBeat.i(54790)
    //当集合长度小于等于每组元素个数时，直接执行循环处理
    if (this.size <= limit) {
        iteration(this)
        AppMethodBeat.o(54790)
        return
    }

    //pos为当前循环开始号，从0开始，直到等于集合长度时，循环结束
    var pos = 0
    // Example: 7 elements with limit 3 call iteration with [0,3), [3,6) and [6,7).
    while (pos < this.size) {
        //新pos为pos+每组元素个数
        var newPos = pos + limit
        //当新pos大于集合长度时，将新pos赋值为集合长度。若没有这一步，下面subList就会报错
        if (newPos > this.size) {
            newPos = this.size
        }
        //处理指定范围内的数据
        iteration(this.subList(pos, newPos))
        //更新pos到新pos，为下次循环处理准备
        pos = newPos
    }
    AppMethodBeat.o(54790)
}

/**
 * 按指定的各组元素个数进行集合循环处理
 *
 * @param limits 做小集合元素个数数组（例如传[50,500]，则第1轮处理50个元素，第2轮处理500个元素，剩下的都为第3轮），一般用户接口数据分片
 * @param iteration 模板，传入循环处理的行为
 */
inline fun<E> List<E>.limitIterationBySizes(limits: IntArray, iteration: (List<E>) -> Unit) {
    AppMethodBeat.i(54792)
    //当个数数组为空或集合为空时，直接执行循环处理
    if (limits.isEmpty() || isEmpty()) {
        iteration(this)
        AppMethodBeat.o(54792)
        return
    }

    var size = this.size
    var pos = 0
    var index = 0
    while (size > 0) {
        // Past the end of limits the count is 0, so the rest goes out as one last chunk; a zero or
        // negative entry does the same.
        val perLimitCount = if (index < limits.size) limits[index] else 0
        // Example: 600 elements with [50, 500] give [0,50), then [50,550), then the remaining 50
        // as [550,600).
        if (perLimitCount <= 0 || size <= perLimitCount) {
            iteration(this.subList(pos, pos + size))
            AppMethodBeat.o(54792)
            return
        }

        var newPos = pos + perLimitCount
        if (newPos > this.size) {
            newPos = this.size
        }

        iteration(this.subList(pos, newPos))
        size = this.size - newPos
        index++
        pos = newPos
    }
    AppMethodBeat.o(54792)
}
