// Stand-in for the NIM SDK's anti-spam settings of a message; nothing is checked here.
package com.netease.nimlib.sdk.msg.model;

public class NIMAntiSpamOption {
}
