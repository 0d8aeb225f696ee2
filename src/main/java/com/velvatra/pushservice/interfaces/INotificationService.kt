/*
 * Declares an interface with no members, so it requires nothing of implementers.
 */
package com.velvatra.pushservice.interfaces

interface INotificationService
