// Stand-in for the NIM SDK's per-message switches (history, roaming, push...); none changes local delivery.
package com.netease.nimlib.sdk.msg.model;

public class CustomMessageConfig {
}
