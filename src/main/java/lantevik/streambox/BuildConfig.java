package lantevik.streambox;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "smpro.bobo";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 11;
  public static final String VERSION_NAME = "1.1.0";
  public static final String API_NAME = "BOBOPLAYER_APP";
  public static final String ENC_KEY = "YOUR_ENC_KEY";
  public static final String BASE_URL = "https://panel.example/";
  public static final String TMDB_API_KEY = "YOUR_TMDB_API_KEY";
  public static final boolean USE_REAL_ADS = true;
}
