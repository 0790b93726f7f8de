// Stand-in for com.google.android.gms.cast.framework.CastSession (play-services-cast-framework is refused by
// the registry).
package com.google.android.gms.cast.framework;

public class CastSession {}
