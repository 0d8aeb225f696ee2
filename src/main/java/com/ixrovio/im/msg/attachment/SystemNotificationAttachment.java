/*
 * Packs a single content string into a fastjson object for a custom attachment and unpacks it from
 * the same key. Both methods let PatchDispatcher handle the call first, and fall through to their
 * own body only when it is not supported.
 */
package com.ixrovio.im.msg.attachment;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.imservice.attchment.CustomAttachment;

/**
 * 系统通知信息
 */
public class SystemNotificationAttachment extends CustomAttachment {

	private String content;

	public SystemNotificationAttachment() {
		// Passes 202 to CustomAttachment.
		super(202);
	}

	public String getContent() {
		return content;
	}

	@Override
	public JSONObject packData() {
		PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 9556, 1);
		if (patchResult.isSupported) {
			return (JSONObject) patchResult.result;
		}
		AppMethodBeat.i(11584);
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("content", content);
		AppMethodBeat.o(11584);
		return jsonObject;
	}

	@Override
	public void parseData(JSONObject jsonObject) {
		if (PatchDispatcher.dispatch(new Object[]{jsonObject}, this, false, 9556, 0).isSupported) return;
		AppMethodBeat.i(11581);
		// Null when the payload lacks content.
		content = jsonObject.getString("content");
		AppMethodBeat.o(11581);
	}
}
