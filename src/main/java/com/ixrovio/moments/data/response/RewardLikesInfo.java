/*
 * Serializable row of a likes list. LikesFragment opens the profile page with uid, and diamond is
 * a boxed Long that may be null.
 */
package com.ixrovio.moments.data.response;

import java.io.Serializable;

public class RewardLikesInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	public String uid;
	public String userId;
	public String username;
	public String avatar;
	public int gender;
	public Long diamond;
    public int level;
    public String levelIcon;
    public String levelTitle;
	public String giftIcon;
	public String userMedal;

}
