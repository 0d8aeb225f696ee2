/*
 * Declares an empty singleton object that has no members.
 */
package com.elralix.imageviewcloud

object YppRawFileCloudLoader {

}
