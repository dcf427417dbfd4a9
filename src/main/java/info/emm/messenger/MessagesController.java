/*
 * Singleton that holds a user map keyed by string and the company list last loaded;
 * processLoadedUserCompany replaces that list, turns null into an empty list and ignores version.
 */
package info.emm.messenger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MessagesController {
    private static MessagesController instance = new MessagesController();
    public HashMap<String, TLRPC.User> users = new HashMap<String, TLRPC.User>();
    public List<Object> companies = new ArrayList<Object>();

    public static MessagesController getInstance() {
        return instance;
    }

    /** Keeps the company list that was loaded; null means none was. */
    public void processLoadedUserCompany(List<Object> loaded, int version) {
        companies = loaded == null ? new ArrayList<Object>() : loaded;
    }
}
