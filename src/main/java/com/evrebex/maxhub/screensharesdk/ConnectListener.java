package com.evrebex.maxhub.screensharesdk;

import com.evrebex.maxhub.screensharesdk.connection.ConnectionInfo;

/**
 * What happens to a session once it is up.
 */
public interface ConnectListener {
    /**
     * The session ended from the panel's side or by a lost link.
     */
    void onDisconnect(ConnectionInfo info);

    void onError(String message, int errorCode);
}
