package com.evrebex.maxhub.screensharesdk.connection;

/**
 * A session with a panel, set up by blocking calls from a background thread.
 */
public interface ISessionManager {
    /**
     * Connects to the panel at serverIp and completes the handshake.
     *
     * @throws SessionException when the panel can't be reached, refuses, or doesn't answer in time
     */
    void blockToConnectToServer(ConnectionInfo info, String serverIp, int timeoutMs) throws Exception;

    /**
     * @return whether the panel answered that it waits for its user to accept (safe mode)
     */
    boolean isSafemodeWaiting();

    /**
     * Waits until the panel in safe mode accepts or refuses.
     */
    void blockToSafemodeResponse() throws Exception;
}
