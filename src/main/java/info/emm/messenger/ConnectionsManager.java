package info.emm.messenger;

import com.dalralia.ui.adapter.RequestListener;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import info.emm.LocalData.Config;
import info.emm.ui.ApplicationLoader;
import info.emm.ui.TopContactsActivity;
import info.emm.utils.Utilities;

public class ConnectionsManager {
    private static ConnectionsManager instance = new ConnectionsManager();

    public static ConnectionsManager getInstance() {
        return instance;
    }

    public void getUpdate() {
        getUpdate(null);
    }

    /**
     * Loads the signed-in user's update into Utilities.accountBean: the first load sets it, later
     * ones refresh its lists in place. The listener, if any, gets the account data once it is in.
     */
    public void getUpdate(final RequestListener listener) {
        String url = Config.webFun_getUpdate + "/userid/" + UserConfig.clientUserId + "/version/-1/versiontype/1";
        TopContactsActivity.client.setCookieStore(ApplicationLoader.myCookieStore);
        TopContactsActivity.client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                UpdateBean update = new Gson().fromJson(response, UpdateBean.class);
                if (Utilities.accountBean == null) {
                    Utilities.accountBean = update;
                } else {
                    Utilities.accountBean.refresh(update);
                }
                if (listener != null) {
                    listener.onFinish(Utilities.accountBean);
                }
            }
        });
    }
}
