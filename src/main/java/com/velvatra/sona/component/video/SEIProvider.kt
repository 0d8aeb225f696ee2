package com.velvatra.sona.component.video

interface SEIProvider {
    /**
     * Must return a string, because the return type forbids null.
     */
    fun get(): String

    /**
     * Drops what was packed so far; the next get starts a fresh package.
     */
    fun reset() {}
}
