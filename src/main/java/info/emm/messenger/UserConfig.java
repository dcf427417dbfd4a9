package info.emm.messenger;

public class UserConfig {
    /** The signed-in user's id. */
    public static int clientUserId;
}
