/*
 * Declares a singleton object that holds no state or members.
 */
package com.elralix.notification

object YPPNotificationSdk {

}
