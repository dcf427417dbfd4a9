package info.emm.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.view.MenuItem;
import android.view.View;

/**
 * A page of LaunchActivity, shown through LaunchActivity.presentFragment.
 */
public class BaseFragment extends Fragment {
    protected View fragmentView;
    protected Activity parentActivity;
    protected boolean isFinish = false;

    /** Called before the page is shown; false keeps it from being shown. */
    public boolean onFragmentCreate() {
        return true;
    }

    /** Closes the page: back to the page below it, or the activity when it is the first. */
    public void finishFragment() {
        isFinish = true;
        FragmentManager manager = getFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            parentActivity.finish();
        }
    }

    /** Sets the action bar for this page; LaunchActivity.updateActionBar calls it. */
    public void applySelfActionBar() {
        applySelfActionBar(true);
    }

    public ActionBar applySelfActionBar(boolean showBack) {
        ActionBar actionBar = parentActivity.getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(showBack);
        return actionBar;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finishFragment();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
