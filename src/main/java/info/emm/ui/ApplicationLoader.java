package info.emm.ui;

import android.app.Application;

import com.loopj.android.http.PersistentCookieStore;

import info.emm.utils.RequestPool;

public class ApplicationLoader extends Application {
    /** The session cookie store that every request to the server carries. */
    public static PersistentCookieStore myCookieStore;

    @Override
    public void onCreate() {
        super.onCreate();
        myCookieStore = new PersistentCookieStore(this);
        TopContactsActivity.client.setThreadPool(new RequestPool());
    }
}
