package loan.bralavo.com.loan2;

/** Automatically generated file. DO NOT MODIFY */
public final class Manifest {
  /**
   * Permission name is prefixed with the application id so it matches the JPush receiver declared
   * for this package.
   */
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.bralavo.szt.permission.JPUSH_MESSAGE";
  }
}
