package com.bx.soraka

/**
 * Marks an activity whose page load is measured under pageName.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class SorakaLifecycle(val pageName: String)
