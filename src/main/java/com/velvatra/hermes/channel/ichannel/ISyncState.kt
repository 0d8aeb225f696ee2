/*
 * Empty interface implemented by SessionSyncState and its subclasses.
 */
package com.velvatra.hermes.channel.ichannel

interface ISyncState {

}
