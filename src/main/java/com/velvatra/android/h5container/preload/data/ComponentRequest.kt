package com.velvatra.android.h5container.preload.data

data class ComponentRequest(var componentKey: String = "")
