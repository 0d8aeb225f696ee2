package com.ixrovio.streaming.common.event

// Explicitly declared non-data class (final, object identity like Java)
class EventChangeCamera
