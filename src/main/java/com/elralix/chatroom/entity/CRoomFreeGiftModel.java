/*
 * Room model holding a list of present info entries; the list starts empty, and getGifts hands
 * back that same mutable list.
 */
package com.elralix.chatroom.entity;

import com.elralix.chatroom.entity.present.PresentBasisInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CRoomFreeGiftModel extends CRoomModel implements Serializable {

	private static final long serialVersionUID = 1L;
	
	private List<PresentBasisInfo> gift = new ArrayList<>();

	public List<PresentBasisInfo> getGifts() {
		return gift;
	}

}
