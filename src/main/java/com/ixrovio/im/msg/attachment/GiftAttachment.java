/*
 * Holds nine values (content, two ids, names and avatars with and without a from prefix, an image
 * and a long diamond count) and copies them into and out of a fastjson object, using one key per
 * field named like the field. Setters fill an instance before packData, and parseData refills one
 * from a received object. Both conversions first let PatchDispatcher answer and return early when
 * it does.
 */
package com.ixrovio.im.msg.attachment;

import com.alibaba.fastjson.JSONObject;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.imservice.attchment.CustomAttachment;

/**
 * 礼物信息
 */
public class GiftAttachment extends CustomAttachment {

	private String content;
	private String fromAccId;
	/**
	 * The only numeric field; it is packed as a number and read back with getLong.
	 */
	private long diamond;
	private String giftImg;
	private String fromUserId;
	private String fromName;
	private String name;
	private String avatar;
	private String fromAvatar;

	public GiftAttachment() {
		super(204);
	}

	public String getAvatar() {
		return avatar;
	}

	public String getContent() {
		return content;
	}

	public long getDiamond() {
		return diamond;
	}

	public String getFromAccId() {
		return fromAccId;
	}

	public String getFromAvatar() {
		return fromAvatar;
	}

	public String getFromName() {
		return fromName;
	}

	public String getFromUserId() {
		return fromUserId;
	}

	public String getGiftImg() {
		return giftImg;
	}

	public String getName() {
		return name;
	}

	@Override
	public JSONObject packData() {
		PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, false, 9552, 1);
		if (patchResult.isSupported) {
			return (JSONObject) patchResult.result;
		}
		AppMethodBeat.i(11564);
		JSONObject jsonObject = new JSONObject();
		jsonObject.put("content", content);
		jsonObject.put("fromAccId", fromAccId);
		// The keys in packData and parseData must stay identical for all nine fields, or values
		// are lost on the round trip.
		jsonObject.put("diamond", diamond);
		jsonObject.put("giftImg", giftImg);
		jsonObject.put("fromUserId", fromUserId);
		jsonObject.put("fromName", fromName);
		jsonObject.put("name", name);
		jsonObject.put("avatar", avatar);
		jsonObject.put("fromAvatar", fromAvatar);
		AppMethodBeat.o(11564);
		return jsonObject;
	}

	@Override
	public void parseData(JSONObject jsonObject) {
		if (PatchDispatcher.dispatch(new Object[]{jsonObject}, this, false, 9552, 0).isSupported) return;
		AppMethodBeat.i(11563);
		// Each string field is read with getString, which yields null for an absent key. Every
		// field is overwritten, so no value from the previous state survives a parse.
		content = jsonObject.getString("content");
		fromAccId = jsonObject.getString("fromAccId");
		// getLong returns a boxed Long that is unboxed into the primitive field, so the object
		// must carry a diamond entry for this line to complete.
		diamond = jsonObject.getLong("diamond");
		giftImg = jsonObject.getString("giftImg");
		fromUserId = jsonObject.getString("fromUserId");
		fromName = jsonObject.getString("fromName");
		name = jsonObject.getString("name");
		avatar = jsonObject.getString("avatar");
		fromAvatar = jsonObject.getString("fromAvatar");
		AppMethodBeat.o(11563);
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDiamond(long diamond) {
		this.diamond = diamond;
	}

	public void setFromAccId(String fromAccId) {
		this.fromAccId = fromAccId;
	}

	public void setFromAvatar(String fromAvatar) {
		this.fromAvatar = fromAvatar;
	}

	public void setFromName(String fromName) {
		this.fromName = fromName;
	}

	public void setFromUserId(String fromUserId) {
		this.fromUserId = fromUserId;
	}

	public void setGiftImg(String giftImg) {
		this.giftImg = giftImg;
	}

	public void setName(String name) {
		this.name = name;
	}
}
