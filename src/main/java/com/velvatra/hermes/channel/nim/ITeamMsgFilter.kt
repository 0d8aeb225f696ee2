/*
 * Empty interface; it declares nothing for implementers to provide.
 */
package com.velvatra.hermes.channel.nim

interface ITeamMsgFilter
