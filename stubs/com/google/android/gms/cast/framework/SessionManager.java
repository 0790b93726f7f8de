// Stand-in for com.google.android.gms.cast.framework.SessionManager (play-services-cast-framework is refused
// by the registry): keeps the listeners; with no device no session ever starts.
package com.google.android.gms.cast.framework;

import java.util.ArrayList;
import java.util.List;

public final class SessionManager {
    public final List<SessionManagerListener<?>> listeners = new ArrayList<>();

    public <T extends CastSession> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> type) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public <T extends CastSession> void removeSessionManagerListener(SessionManagerListener<T> listener, Class<T> type) {
        listeners.remove(listener);
    }
}
