package com.ixrovio.streaming.sei

/**
 * SEI 包的序号，内容变化时递增，写进包头的 n
 */
internal var seed = 0
