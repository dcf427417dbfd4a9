package info.emm.LocalData;

/**
 * Settings: the server's address, set before the first request, and the argument keys of the pages.
 */
public class Config {
    public static final String CompanyID = "CompanyID";
    public static final String ParentDeptID = "ParentDeptID";

    public static String publicWebHttp;
    public static String webFun_getUpdate;

    /** Points every request at the server at this address, such as http://host:port. */
    public static void setServer(String address) {
        publicWebHttp = address;
        webFun_getUpdate = address + "/ClientAPI/getupdate";
    }
}
