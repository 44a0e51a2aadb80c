package loan.bralavo.com.loan2;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.bralavo.szt";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "jdai";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "V1";
}
