/*
 * Parses an Int and falls back to the default on null, empty or unparsable text, for example
 * ("12x", 7) gives 7.
 */
package com.velvatra.sona.util

object NumberParse {

    @JvmStatic
    fun parseIntOrDefault(content:String?,default:Int):Int{
        if (content !=null && content.isNotEmpty()) {
            try {
                return  Integer.parseInt(content)
            } catch (e: Exception) {

                return default
            }
        }
        return  default
    }
}
