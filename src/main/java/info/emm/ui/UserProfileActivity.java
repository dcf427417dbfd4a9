/*
 * Shows a member's ids as three lines of one padded TextView built in code, read as ints from the
 * page's arguments; for user_id 2002, CompanyID 31 and ParentDeptID 42 it reads "用户ID: 2002",
 * "公司ID: 31", "部门ID: 42".
 */
package info.emm.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import info.emm.LocalData.Config;

/**
 * A member's profile: the user, company and department ids that the contacts page hands on.
 */
public class UserProfileActivity extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Lets the Up item reach BaseFragment.onOptionsItemSelected, which closes this page.
        setHasOptionsMenu(true);
        Bundle args = getArguments();
        TextView text = new TextView(parentActivity);
        text.setPadding(40, 40, 40, 40);
        text.setText("用户ID: " + args.getInt("user_id") + "\n公司ID: " + args.getInt(Config.CompanyID)
                + "\n部门ID: " + args.getInt(Config.ParentDeptID));
        fragmentView = text;
        return fragmentView;
    }
}
