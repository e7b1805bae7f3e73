package net.fennefen.shared;

/** Application-specific resource ids. */
public final class R {
  private R() {}

  public static final class xml {
    private xml() {}
    /** {@code res/xml/fennefen_update_paths.xml} */
    public static int fennefen_update_paths = 0x7f140000;
  }
}
