package com.velvatra.validator

/**
 * 打包的应用类型；value 传给 native 层选择校验用的签名
 */
enum class ValidatorAppType(val value: Int) {
    UNIVERSE(0)
}
