/*
 * Empty marker interface that DialogViewClick implements.
 */
package com.ixrovio.login.dialog

interface OnDialogViewClickListener {
}
