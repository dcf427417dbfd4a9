/*
 * Shows the signed-in user's contact groups in an expandable list (groups as rows, members as
 * children) and lets the user add, rename or delete groups and remove members. Each resume fetches
 * the account update over HTTP, refreshes Utilities.accountBean from it, and sends message 1001 so
 * the Handler rebuilds the adapter from accountBean's contact groups. Every edit posts to the same
 * editusergroup endpoint with a different act code, then asks ConnectionsManager for an update.
 * Delete, rename and member removal also patch the local list and resend 1001; adding a group
 * closes the page instead. All network calls share one static client and the cookie store in
 * ApplicationLoader.
 */
package info.emm.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import info.emm.LocalData.Config;
import info.emm.messenger.ConnectionsManager;
import info.emm.messenger.MessagesController;
import info.emm.messenger.TLRPC;
import info.emm.messenger.UpdateBean;
import info.emm.messenger.UserConfig;
import info.emm.utils.EditDialog;
import info.emm.utils.Utilities;
import info.emm.yuanchengcloudyiliao.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯录页面
 */
public class TopContactsActivity extends BaseFragment implements View.OnClickListener {
    /**
     * Static, so every instance of this page sends through one client; the cookie store is set
     * again before each call because another user of the client may have replaced it.
     */
    public static AsyncHttpClient client = new AsyncHttpClient();
    /**
     * Replaced in init() by the reference accountBean returns at that moment; child clicks and the
     * success callbacks index into it by position.
     */
    List<UpdateBean.UsercontactgroupBean> list =new ArrayList<UpdateBean.UsercontactgroupBean>();
    /**
     * Handle of the in-flight update fetch; the response handler compares its own handle with this
     * one so only the newest fetch is applied.
     */
    private RequestHandle request = null;
    private ExpandableListView expandList;
    private TextView tv_add;
    /**
     * Index of the one group left open by the click listener, or -1 when none is open.
     */
    private  int mExpandPosition = -1;
    private MyBaseExpandableListAdapter myAdapter;
    private UpdateBean addbean;
    private int mCompanyID;
    /**
     * The order matters: the long-press dialog treats index 0 as delete and 1 as rename, so index
     * 2 ("取消") just closes the dialog.
     */
    private String[] dialogItems = new String[]{"删除分组", "改名", "取消"};
    private List<UpdateBean> updatlist = new ArrayList<UpdateBean>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so edits made elsewhere show up when the user returns;
        // skipped once the fragment is finishing or detached.
        if (!isFinish && getActivity() != null) {
            ((LaunchActivity)parentActivity).showActionBar();
            ((LaunchActivity)parentActivity).updateActionBar();
            getinfo();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired only once and reused on later calls, so listeners are not
        // attached twice.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.activity_contacts_list, container, false);
            init();
        }
        return fragmentView;
    }

    private void getinfo() {
        // With clientUserId 42 this becomes webFun_getUpdate +
        // "/userid/42/version/-1/versiontype/1"; version -1 matches the value every edit request
        // in this class sends.
        String httpUrl = Config.webFun_getUpdate + "/userid/" + UserConfig.clientUserId + "/version/-1/versiontype/1";
        // A fetch still in flight from an earlier resume is cancelled so two responses cannot both
        // refresh the list.
        if (request != null) {
            request.cancel(true);
        }
        AsyncHandleryy handler = new AsyncHandleryy();
        client.setCookieStore(ApplicationLoader.myCookieStore);
        request = client.get(httpUrl, handler);
        // Set after get() returns; the check in run() happens later on stageQueue, so by then the
        // handle is in place for the comparison.
        handler.innerRequest = request;
    }
    public class AsyncHandleryy extends AsyncHttpResponseHandler {
        public RequestHandle innerRequest = null;
        @Override
        public void onSuccess(final String response) {
            Log.i("emm","yyresponseyy=="+response);
            // Parsing happens on Utilities.stageQueue rather than on the callback thread, and the
            // view update then returns through the Handler.
            Utilities.stageQueue.postRunnable(new Runnable() {
                @Override
                public void run() {
                    // A stale response, one whose request was replaced or cancelled by a later
                    // getinfo(), fails this identity test and is dropped.
                    if (innerRequest == request) {
                        request = null;
                        try {
                            JSONObject json = new JSONObject(response);
                            // Only a result of 0 refreshes anything; any other value leaves the
                            // current list untouched, and malformed JSON ends in the catch below.
                            int result = json.getInt("result");
                            if (result == 0) {
                                String data = json.getString("usercontactgroup");
                                Log.i("yy", "onSuccess: ====" + data);
                                Gson gson = new Gson();
                                // The whole response body, not just the usercontactgroup field, is
                                // mapped into an UpdateBean and handed to accountBean.refresh.
                                Utilities.accountBean.refresh(gson.<UpdateBean>fromJson(response, new TypeToken<UpdateBean>() {}.getType()));
                                // Message 1001 is the only one the Handler acts on; it rebuilds
                                // the adapter from accountBean.
                                handler.sendEmptyMessage(1001);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        @Override
        public void onFailure(Throwable error, String content) {
            // On a failed fetch MessagesController is given null and 0; request is not cleared
            // here, so the next getinfo() cancels it.
            MessagesController.getInstance().processLoadedUserCompany(null, 0);
            error.printStackTrace();
        }
    }
    //更新联系人列表
    private Handler handler=new Handler(){
        // Created with the no-argument constructor, so messages run on the looper of the thread
        // that builds this fragment, where touching expandList is allowed.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1001:
                    // When the list is null, the existing adapter is kept. An empty list is drawn
                    // too, so removing the last group clears its row.
                    if(list!=null){
                        myAdapter = new MyBaseExpandableListAdapter(parentActivity, Utilities.accountBean.getUsercontactgroup());
                        // 为ExpandableListView设置内容适配器
                        expandList.setAdapter(myAdapter);
                        myAdapter.notifyDataSetChanged();//刷新
                    }
                    break;
            }
        }
    };
    /**
     * Called once from onCreateView; when accountBean has no contact groups yet, no adapter is set
     * until the first message 1001 arrives.
     */
    private void init() {
        // Redraws read getUsercontactgroup() afresh, while clicks and edits use this saved
        // reference.
        list = Utilities.accountBean.getUsercontactgroup();
        tv_add = fragmentView.findViewById(R.id.tv_add);
        tv_add.setOnClickListener(this);
        expandList = fragmentView.findViewById(R.id.expandlist);
        if (Utilities.accountBean.getUsercontactgroup() != null) {
            myAdapter = new MyBaseExpandableListAdapter(parentActivity, Utilities.accountBean.getUsercontactgroup());
            // 为ExpandableListView设置内容适配器
            expandList.setAdapter(myAdapter);
            myAdapter.notifyDataSetChanged();//刷新
        }
        // 为ExpandableListView的条目展开和收起设置监听，也可以看出位置
        expandList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Accordion behaviour: clicking a different group first collapses the one recorded
                // in mExpandPosition, so at most one group stays open.
                if (mExpandPosition != groupPosition) {
                    expandList.collapseGroup(mExpandPosition); // 关闭那个条目
                }
                // Clicking the open group closes it and resets the marker to -1; otherwise the
                // group opens, becomes the marker and is scrolled to the top.
                if (expandList.isGroupExpanded(groupPosition)) {
                    expandList.collapseGroup(groupPosition);
                    mExpandPosition = -1;
                } else {
                    expandList.expandGroup(groupPosition);
                    mExpandPosition = groupPosition;
                    expandList.setSelectedGroup(groupPosition);
                }
                // Returning true consumes the click so the list does not also toggle the group
                // itself, which would undo the toggle above.
                return true;
            }
        });
        //子条目点击监听
        expandList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The user, company and department IDs must be decimal integers, or the parseInt
                // calls below throw NumberFormatException.
                String userID = list.get(groupPosition).getUsers().get(childPosition).getUserid();//ID
                String companyID = list.get(groupPosition).getUsers().get(childPosition).getCompanyid();//公司ID
                String parentDeptID = list.get(groupPosition).getUsers().get(childPosition).getDeptid();
                Log.i("yy","userID: ====="+userID);
                Log.i("yy","companyID: ====="+companyID);
                TLRPC.User user = MessagesController.getInstance().users.get(userID);
                UserProfileActivity fragment = new UserProfileActivity();
                Bundle args = new Bundle();
                // The profile page receives the user, company and parent department as ints; its
                // tag is "user_" plus the user ID, e.g. "user_42".
                args.putInt("user_id", Integer.parseInt(userID));
                args.putInt(Config.CompanyID, Integer.parseInt(companyID));
                args.putInt(Config.ParentDeptID, Integer.parseInt(parentDeptID));
                fragment.setArguments(args);
                ((LaunchActivity) parentActivity).presentFragment(fragment, "user_" + userID, false);
                return true;
            }
        });
        //长按条目事件
        expandList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions come from tags on the pressed row view, not from the position
                // argument; unboxing throws if a row has no tag under either key.
                final int groupPos = (int) view.getTag(R.id.img_child);//获取点击的父类序列号
                final int childPos = (int) view.getTag(R.id.tv_child_text);//获取点击的子条目序列号
                // A child position of -1 marks a group row, which gets the delete/rename menu; any
                // other value is a member row, which gets the remove-from-group prompt.
                if (childPos == -1) {
                    Toast.makeText(getContext(), "groupPos"+groupPos, Toast.LENGTH_SHORT).show();
                    AlertDialog.Builder builder = new AlertDialog.Builder(parentActivity);
                    builder.setTitle("请选择:");
                    builder.setItems(dialogItems, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int i) {
                            // Deleting takes the creator ID from getUsergroup() but the group name
                            // from getUsercontactgroup(), both at the same index.
                            if (i == 0) {//删除分组
                                String fromid = Utilities.accountBean.getUsergroup().get(groupPos).getCreateuserid();
                                Log.i("yy", "fromid: ======" + fromid);
                                String groupname = Utilities.accountBean.getUsercontactgroup().get(groupPos).getGroupname();
                                deletegroup(fromid, groupname, groupPos, list);
                            } else if (i == 1) {//改名
                                EditDialog editDialog = new EditDialog(parentActivity);
                                editDialog.show();
                                editDialog.setOnPosNegClickListener(new EditDialog.OnPosNegClickListener() {
                                    @Override
                                    public void posClickListener(final String value) {
                                        String groupname = Utilities.accountBean.getUsercontactgroup().get(groupPos).getGroupname();
                                        // The name is read again at confirm time, so the old name
                                        // sent to the server is the one at groupPos when the user
                                        // presses confirm.
                                        changeName(groupname, value, groupPos);
                                    }
                                    @Override
                                    public void negClickListener(String value) {
                                        Toast.makeText(parentActivity, "取消", Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        }
                    });
                    // show() builds the dialog itself, so the dialog made here is not the one
                    // displayed.
                    builder.create();
                    builder.show();
                } else {
                    new AlertDialog.Builder(parentActivity).setTitle("")
                            .setMessage("是否移出该组？")
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            // Creator ID, group name and member ID are looked up
                                            // only when the user confirms, all by the positions
                                            // captured at the long press.
                                            String fromid = Utilities.accountBean.getUsergroup().get(groupPos).getCreateuserid();
                                            Log.i("yy", "fromid: ======" + fromid);
                                            String groupname = Utilities.accountBean.getUsercontactgroup().get(groupPos).getGroupname();
                                            String deleteid = Utilities.accountBean.getUsercontactgroup().get(groupPos).getUsers().get(childPos).getUserid();
                                            deleteuserarr(fromid, groupname, deleteid, groupPos, childPos);
                                        }
                                    })
                            .setNegativeButton("返回",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                        }
                                    }).show();
                }
                // True consumes the long press, so no child or group click fires after it.
                return true;
            }
        });
    }

    @Override
    public boolean onFragmentCreate() {
        // Arguments must be set before the fragment is created, since getArguments() is
        // dereferenced directly; the company ID defaults to -1 when absent.
        mCompanyID = getArguments().getInt(Config.CompanyID, -1);
        return true;
    }

    @Override
    public void onClick(View v) {
        // The back button's ID comes from another module's R class, so it is matched by its fully
        // qualified name.
        switch (v.getId()) {
            case info.emm.weiyicloud.meeting.R.id.back:
                finishFragment();
                break;
            case R.id.tv_add:
                showDialog();
                break;
        }
    }

    /**
     * 显示对话框
     */
    private void showDialog() {
        // The listener is attached after show(); a confirm passes the typed text to addGroup and a
        // cancel does nothing.
        EditDialog editDialog = new EditDialog(parentActivity);
        editDialog.show();
        editDialog.setOnPosNegClickListener(new EditDialog.OnPosNegClickListener() {
            @Override
            public void posClickListener(final String value) {
                  addGroup(value);
            }

            @Override
            public void negClickListener(String value) {

            }
        });
    }

    /**
     * 删除分组
     *
     * @param fromid
     * @param groupname
     * @param groupPos
     * @param list
     */
    private void deletegroup(String fromid, String groupname, final int groupPos, final List<UpdateBean.UsercontactgroupBean> list) {
        Log.i("yy", "fromid: ======" + fromid);
        RequestParams params = new RequestParams();
        // Act 2 is the code this class sends to delete a group; userarr stays empty because no
        // members are named.
        params.put("act", "2");
        params.put("fromid", fromid);
        params.put("groupname", groupname);
        params.put("userarr", "");
        params.put("version", -1);
        params.put("versiontype", 1);
        client.setCookieStore(ApplicationLoader.myCookieStore);
        String url = Config.publicWebHttp + "/ClientAPI/editusergroup";
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                Log.i("yy", "deleteres===: =======" + response);
                ConnectionsManager.getInstance().getUpdate();
                // The group is removed from the caller's list at the position captured before the
                // request, then the page is redrawn without waiting for the update.
                list.remove(groupPos);
                handler.sendEmptyMessage(1001);
            }
        });
    }

    /**
     * 改名
     *
     * @param groupname
     * @param groupnewname
     * @param groupPos
     */
    private void changeName(String groupname, final String groupnewname, final  int groupPos) {
            // `fromid` comes from the pressed group's entry of getUsergroup().
            String fromid = Utilities.accountBean.getUsergroup().get(groupPos).getCreateuserid();
            Log.i("yy", "fromid: ======" + fromid);
            RequestParams params = new RequestParams();
            // Act 4 renames: groupname identifies the existing group and groupnewname carries the
            // text typed in the dialog.
            params.put("act", "4");
            params.put("fromid", fromid);
            params.put("groupname", groupname );
            params.put("groupnewname",groupnewname );
            params.put("userarr", "");
            params.put("version", -1);
            params.put("versiontype", 1);
            client.setCookieStore(ApplicationLoader.myCookieStore);
            String url = Config.publicWebHttp + "/ClientAPI/editusergroup";
            client.post(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(String response) {
                    Log.i("yy", "res===: =======" + response);
                    ConnectionsManager.getInstance().getUpdate();
                    // The new name is written straight into the local entry so the redraw shows it
                    // at once.
                    list.get(groupPos).setGroupname(groupnewname);
                    handler.sendEmptyMessage(1001);
                }
            });
    }

    /**
     * 删除联系人
     *
     * @param fromid
     * @param groupname
     * @param dataID
     * @param groupPos
     * @param childPos
     */
    private void deleteuserarr(String fromid, String groupname, String dataID, final int groupPos, final int childPos) {
        Log.i("yy", "fromid: ========" + fromid);
        Log.i("yy", "dataID: ========" + dataID);
        Log.i("yy", "groupname: ========" + groupname);
        RequestParams params = new RequestParams();
        //act 0，从某个分组移出某用户
        params.put("act", "0");
        params.put("fromid", fromid);
        params.put("groupname", groupname);
        params.put("userarr", dataID);
        params.put("version", -1);
        params.put("versiontype", 1);
        client.setCookieStore(ApplicationLoader.myCookieStore);
        String url = Config.publicWebHttp + "/ClientAPI/editusergroup";
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                Log.i("yy", "deleteresponse===: =======" + response);
                // As with deleting a group, the member is removed from the local list and the page
                // redrawn, so it disappears without waiting for the refresh.
                ConnectionsManager.getInstance().getUpdate();
                list.get(groupPos).getUsers().remove(childPos);
                handler.sendEmptyMessage(1001);
            }
        });
    }

    private void addGroup(String value) {
        Log.i("yy", "UserConfig.clientUserId: =====" + UserConfig.clientUserId);
        // New groups are always created under the signed-in user's ID, unlike delete and rename,
        // which use the group's creator ID.
        String fromid = String.valueOf(UserConfig.clientUserId);
        RequestParams params = new RequestParams();
        params.put("act", "3");
        params.put("fromid", fromid);
        params.put("groupname", value);
        params.put("userarr", "");
        params.put("version", -1);
        params.put("versiontype", 1);

        client.setCookieStore(ApplicationLoader.myCookieStore);
        String url = Config.publicWebHttp + "/ClientAPI/editusergroup";
        client.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String response) {
                Log.i("yy", "resadd===: =======" + response);
                Gson gson = new Gson();
                // The response is kept in addbean; rather than redrawing, the page finishes, and
                // the list is rebuilt by getinfo() when the contacts page resumes.
                addbean = gson.fromJson(response, UpdateBean.class);
                ConnectionsManager.getInstance().getUpdate();
                finishFragment();
            }
        });
    }

    @Override
    public void applySelfActionBar() {
        // Skipped while detached, since every later step needs the hosting activity.
        if (parentActivity == null) {
            return;
        }
        super.applySelfActionBar(true).setTitle("添加联系人");
        TextView title = parentActivity.findViewById(com.viewpagerindicator.R.id.action_bar_title);
        if (title == null) {
            // Falls back to the platform's own action-bar title ID when the library layout has
            // none; the title's icons and padding are then cleared.
            final int titleId = parentActivity.getResources().getIdentifier("action_bar_title", "id", "android");
            title = parentActivity.findViewById(titleId);
        }
        if (title != null) {
            title.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
            title.setCompoundDrawablePadding(0);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                finishFragment();
                break;
            default:
                break;
        }
        // Returns true for every item, including ones it does not handle, so no other handler
        // receives a menu selection.
        return true;
    }
}
