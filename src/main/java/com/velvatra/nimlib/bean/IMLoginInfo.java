/*
 * Login info type that adds nothing to BaseIMLoginInfo and declares no members of its own.
 */
package com.velvatra.nimlib.bean;

import com.velvatra.imservice.base.BaseIMLoginInfo;

public class IMLoginInfo extends BaseIMLoginInfo {
}
