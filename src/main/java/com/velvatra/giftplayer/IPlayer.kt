/*
 * An empty interface that declares no members for implementers to provide.
 */
package com.velvatra.giftplayer

interface IPlayer
