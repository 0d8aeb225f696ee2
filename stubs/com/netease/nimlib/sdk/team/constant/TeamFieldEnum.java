// Stand-in for the NIM SDK's team fields; there are no teams here, so no field is ever updated.
package com.netease.nimlib.sdk.team.constant;

public enum TeamFieldEnum {
}
