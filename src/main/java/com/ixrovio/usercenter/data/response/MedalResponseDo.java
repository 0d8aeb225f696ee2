/*
 * One medal with name, icon and numeric id, kept in private fields behind getters and setters,
 * unlike the public-field beans beside it.
 */
package com.ixrovio.usercenter.data.response;

import java.io.Serializable;

public class MedalResponseDo implements Serializable {

	private String medalName;

	private String medalIcon;

	private long id;

	public long getId() {
		return id;
	}

	public String getMedalIcon() {
		return medalIcon;
	}

	public String getMedalName() {
		return medalName;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setMedalIcon(String medalIcon) {
		this.medalIcon = medalIcon;
	}

	public void setMedalName(String medalName) {
		this.medalName = medalName;
	}

}
