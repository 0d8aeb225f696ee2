package com.velvatra.sona.component

/**
 * 把一种消息类型转换成组件使用的类型
 */
interface ComponentTransformer<I, O> {
    fun transform(input: I): O
}
