package com.bx.soraka

/**
 * Marks an activity whose pause is measured under pageName.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class SorakaLifecyclePause(val pageName: String)
