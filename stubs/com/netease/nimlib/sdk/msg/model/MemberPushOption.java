// Stand-in for the NIM SDK's forced push to team members; nothing is pushed here.
package com.netease.nimlib.sdk.msg.model;

public class MemberPushOption {
}
