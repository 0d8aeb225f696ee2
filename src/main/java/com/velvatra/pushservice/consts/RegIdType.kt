package com.velvatra.pushservice.consts

object RegIdType {

    @Retention(value = AnnotationRetention.SOURCE)
    annotation class Type

    // Maps a device type to the registration id type reported for it
    fun getRegIdType(@DeviceType.Type deviceType: Int) = when (deviceType) {
        // Device types 1 to 6 map one by one; any other value yields 1.
        1 -> 7
        2 -> 4
        3 -> 3
        4 -> 6
        5 -> 5
        6 -> 8
        else -> 1
    }
}
