package app.net;

import app.session.UserSession;

/**
 * The HTTP session the API client sends with every request (its authToken header).
 */
public class HttpClientHolder {

    /** Drops the session on logout: later requests go out without the old token. */
    public static void clear() {
        // Stores an empty id in UserSession rather than null.
        UserSession.setSessionId("");
    }
}
