// Stand-in for com.google.android.gms.cast.framework.CastContext (play-services-cast-framework is refused by
// the registry): one context per process with its session manager. No cast device exists here.
package com.google.android.gms.cast.framework;

import android.content.Context;

public final class CastContext {
    private static CastContext instance;
    private final SessionManager sessionManager = new SessionManager();

    private CastContext() {}

    public static synchronized CastContext getSharedInstance(Context context) {
        if (instance == null) instance = new CastContext();
        return instance;
    }

    public SessionManager getSessionManager() { return sessionManager; }
}
