package info.emm.messenger;

import java.util.List;

/**
 * The update of the signed-in user that the server sends: the contact groups with their members,
 * and one usergroup entry a group, in the same order.
 */
public class UpdateBean {
    private List<UsercontactgroupBean> usercontactgroup;
    private List<UsergroupBean> usergroup;

    public List<UsercontactgroupBean> getUsercontactgroup() {
        return usercontactgroup;
    }

    public List<UsergroupBean> getUsergroup() {
        return usergroup;
    }

    /** Takes the lists of a newer update into this one's, so that whoever holds them sees it. */
    public void refresh(UpdateBean update) {
        usercontactgroup.clear();
        usercontactgroup.addAll(update.usercontactgroup);
        usergroup.clear();
        usergroup.addAll(update.usergroup);
    }

    public static class UsercontactgroupBean {
        private String groupname;
        private List<UsersBean> users;

        public String getGroupname() {
            return groupname;
        }

        public void setGroupname(String groupname) {
            this.groupname = groupname;
        }

        public List<UsersBean> getUsers() {
            return users;
        }
    }

    public static class UsersBean {
        private String userid;
        private String companyid;
        private String deptid;
        private String username;

        public String getUserid() {
            return userid;
        }

        public String getCompanyid() {
            return companyid;
        }

        public String getDeptid() {
            return deptid;
        }

        public String getUsername() {
            return username;
        }
    }

    public static class UsergroupBean {
        private String createuserid;

        public String getCreateuserid() {
            return createuserid;
        }
    }
}
