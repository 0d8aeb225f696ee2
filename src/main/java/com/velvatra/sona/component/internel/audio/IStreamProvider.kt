/*
 * Empty marker interface; StreamAdapter implements it alongside IStreamAcquire.
 */
package com.velvatra.sona.component.internel.audio

interface IStreamProvider
