package com.velvatra.giftplayer;

public final class R {

	/**
	 * Storage for per-package ids.
	 */
	public static final class id {
		public static final int vapPlayer = 2131366511;
		public static final int yppPlayer = 2131366828;
	}


	/**
	 * Storage for layout ids.
	 */
	public static final class layout {
		public static final int giftplayer_layout_player = 2131558590;
	}
}
