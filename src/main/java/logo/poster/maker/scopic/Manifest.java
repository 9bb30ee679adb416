/*
 * Holds the app's C2D_MESSAGE permission name as a string constant.
 */
package logo.poster.maker.scopic;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "logo.poster.maker.scopic.permission.C2D_MESSAGE";
  }
}
