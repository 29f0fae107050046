package com.galrelor.brand;

public final class R {
  private R() { }

  public static final class drawable {
    private drawable() {}

    public static final int icon_pushnotification = 2131165406;
    public static final int splash = 2131165518;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int ic_launcher = 2131492864;
  }

  public static final class string {
    private string() {}

    public static final int app_name = 2131689512;
  }
}
