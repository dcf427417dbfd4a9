/*
 * Holds User, an empty nested type that MessagesController.users maps to.
 */
package info.emm.messenger;

public class TLRPC {
    public static class User {
    }
}
