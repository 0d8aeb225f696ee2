package com.velvatra.sona.component.internel.audio

/**
 * This is a marker interface with no members.
 */
interface IStreamFinder
