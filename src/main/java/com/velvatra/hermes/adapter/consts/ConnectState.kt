/*
 * Holds a State marker annotation that is kept only in source and never reaches compiled classes.
 */
package com.velvatra.hermes.adapter.consts

object ConnectState {

    @Retention(AnnotationRetention.SOURCE)
    annotation class State
}
