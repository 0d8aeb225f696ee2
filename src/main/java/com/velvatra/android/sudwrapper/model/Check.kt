/*
 * Marker interface with no members, so each model declares its own check().
 */
package com.velvatra.android.sudwrapper.model

interface Check
