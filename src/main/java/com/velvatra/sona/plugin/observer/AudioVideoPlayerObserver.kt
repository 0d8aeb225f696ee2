/*
 * Makes the video player observer an AudioPlayerObserver without adding members.
 */
package com.velvatra.sona.plugin.observer

interface AudioVideoPlayerObserver : AudioPlayerObserver
