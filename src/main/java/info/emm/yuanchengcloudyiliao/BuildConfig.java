package info.emm.yuanchengcloudyiliao;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "info.emm.yuanchengcloudyiliao";
    public static final String AUTH_ACOUNT="info.emm.weiyicloud.accountyiliao";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "";
    public static final int VERSION_CODE = 1002;
    public static final String VERSION_NAME = "1.0.4";
    
    
    public static final boolean LOG_DEBUG=false;
}
