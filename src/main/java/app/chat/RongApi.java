package app.chat;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * The app's thin wrapper over the IM connect call: the login flow only needs to know that the
 * connection came up, failed, or that the local message database is open.
 */
public class RongApi {

    public interface ConnectCallback {
        void onSuccess();

        void onError();

        void onDatabaseOpened();
    }

    /**
     * Only the outcome is passed on; the user id, error code and database status are dropped. The
     * callback must not be null, since every outcome calls it.
     */
    public static void connect(String token, final ConnectCallback callback) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                callback.onSuccess();
            }

            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                callback.onError();
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus code) {
                callback.onDatabaseOpened();
            }
        });
    }
}
