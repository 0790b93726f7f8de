// Stand-in for com.google.android.gms.cast.framework.SessionManager (play-services-cast-framework is refused
// by the registry): with no device no session ever starts, so no listener is ever called.
package com.google.android.gms.cast.framework;

public final class SessionManager {
    public <T extends CastSession> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> type) {
    }

    public <T extends CastSession> void removeSessionManagerListener(SessionManagerListener<T> listener, Class<T> type) {
    }
}
