/*
 * Holds one permission's texts: a title and content for dialogs, and a rationale title and content
 * shown by the float view.
 */
package com.velvatra.permission.common

class CommonTextModel(title: String,
                      content: String,
                      rationaleTitle: String,
                      rationaleContent: String
) {
    val dialogTitle = title
    val dialogContent = content
    val floatTitle = rationaleTitle
    val floatContent = rationaleContent
}
