package fi.dallatra.ah.taxi;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "fi.dallatra.ah.taxi";
  public static final String BUILD_TYPE = "staging";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "0.11";
  // Fields from build type: staging
  public static final String URL_GET_EXTRAPAR = "https://test.dispatch.example/ajax/Kyydinvalitys/getOrderExtraPar.php";
  public static final String URL_GET_VERSION = "https://test.dispatch.example/ajax/androidAPE/getVersion.php";
  public static final String URL_PREFIX = "https://test.dispatch.example/ajax/androidAPE/";
  public static final String URL_PRIVATE_VEHICLE_ORDER_API = "https://test.dispatch.example/api/privateVehicleOrderApi/v1/";
  public static final String URL_UPDATE_EXTRAPAR = "https://test.dispatch.example/ajax/Kyydinvalitys/updateOrderExtraPar.php";
}
