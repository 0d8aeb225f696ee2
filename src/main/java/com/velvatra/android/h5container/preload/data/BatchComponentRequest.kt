package com.velvatra.android.h5container.preload.data

data class BatchComponentRequest(var componentRequests: List<ComponentRequest> = emptyList())
