package com.velvatra.perviewphoto;

public final class R {
  public static final class drawable {
    public static final int error_picture = 2131231038;
  }

  public static final class id {
    public static final int image_orientation = 2131363291;

    public static final int ivMore = 2131363604;

    public static final int state_current = 2131365275;

    public static final int state_default = 2131365276;

    public static final int state_exit = 2131365277;

    public static final int state_origin = 2131365278;

    public static final int state_temp = 2131365279;

    public static final int state_thumb = 2131365280;

    public static final int state_touch_drag = 2131365281;

    public static final int state_touch_scale = 2131365282;

    public static final int tvMore = 2131365959;

    public static final int view_decoration = 2131366594;

    public static final int view_image_watcher = 2131366595;
  }

  public static final class layout {
    public static final int layout_viewpager_loadmore = 2131558684;
  }

  public static final class mipmap {
    public static final int img_arrow_goin = 2131689482;
  }

  public static final class string {
    public static final int app_name = 2131951653;
  }
}
