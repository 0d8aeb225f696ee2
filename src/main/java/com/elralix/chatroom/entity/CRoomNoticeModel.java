/*
 * Room model carrying a room id, titles, the announcement text and the entry welcome message.
 */
package com.elralix.chatroom.entity;

public class CRoomNoticeModel extends CRoomModel {

	private static final long serialVersionUID = 6494787650545838883L;
	
	public String roomId;
	public String title;
	public String noticeTitle;
	public String notice; // 房间公告内容
	public String welcome; // 入场欢迎语内容

}
