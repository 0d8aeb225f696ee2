/*
 * Declares an empty marker interface that has no members to implement.
 */
package com.velvatra.android.basecommunity

interface IChannel
