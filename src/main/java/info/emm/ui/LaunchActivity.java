package info.emm.ui;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.dalralia.ui.adapter.RequestListener;

import info.emm.messenger.ConnectionsManager;

/**
 * The launcher: loads the signed-in user's account data, then shows the contacts page.
 */
public class LaunchActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConnectionsManager.getInstance().getUpdate(new RequestListener() {
            @Override
            public void onFinish(Object obj) {
                TopContactsActivity fragment = new TopContactsActivity();
                fragment.setArguments(new Bundle());
                presentFragment(fragment, "contacts", false);
            }
        });
    }

    public void showActionBar() {
        getActionBar().show();
    }

    public void updateActionBar() {
        BaseFragment fragment = (BaseFragment) getFragmentManager().findFragmentById(android.R.id.content);
        if (fragment != null) {
            fragment.applySelfActionBar();
        }
    }

    /**
     * Shows the page in place of the current one; unless removeLast, the current one stays below it
     * and comes back when the new page finishes.
     */
    public void presentFragment(BaseFragment fragment, String tag, boolean removeLast) {
        fragment.parentActivity = this;
        if (!fragment.onFragmentCreate()) {
            return;
        }
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction().replace(android.R.id.content, fragment, tag);
        if (!removeLast && manager.findFragmentById(android.R.id.content) != null) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }
}
