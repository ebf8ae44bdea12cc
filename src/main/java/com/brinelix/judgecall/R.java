package com.brinelix.judgecall;

public final class R {
  private R() {}

  public static final class color {
    public static int app_window_background = 0x7f020002;

    public static int icon_background = 0x7f020005;

    private color() {}
  }

  public static final class drawable {
    public static int about_judgecall_logo = 0x7f040000;

    public static int brand_logo = 0x7f040001;

    public static int fab_chi = 0x7f040002;

    public static int fab_defense = 0x7f040003;

    public static int fab_health = 0x7f040004;

    public static int fab_intellect = 0x7f040005;

    public static int fab_power = 0x7f040006;

    public static int fab_resource = 0x7f040007;

    public static int fab_tap = 0x7f040008;

    public static int fab_untap = 0x7f040009;

    public static int ibis_logo = 0x7f04000a;

    public static int ic_launcher_foreground = 0x7f040011;

    public static int opening = 0x7f04001f;

    public static int opening_background = 0x7f040020;

    public static int share_ibis_logo = 0x7f040021;

    public static int share_judgecall_logo = 0x7f040022;

    private drawable() {}
  }

  public static final class mipmap {
    public static int ic_launcher = 0x7f080000;

    public static int ic_launcher_round = 0x7f080001;

    private mipmap() {}
  }

  public static final class string {
    public static int app_name = 0x7f090003;

    private string() {}
  }

  public static final class style {
    public static int Theme_JudgeCall = 0x7f0a0009;

    private style() {}
  }

  public static final class xml {
    public static int file_paths = 0x7f0c0000;

    private xml() {}
  }
}
