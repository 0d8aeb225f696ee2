/*
 * Declares ISessionObserver as a marker interface with no members.
 */
package com.velvatra.hermes.adapter.sync

interface ISessionObserver
