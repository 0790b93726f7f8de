/*
 * Base network-events subscriber stub that calls its superclass constructor with null.
 */
package adapters;

import com.google.android.gms.internal.playcore_hsdp.zzb;

/** Base stub implementation of INetworkEventsSubscriber. */
public abstract class PlayCoreStub extends zzb implements INetworkEventsSubscriber {

  public static final int DEFAULT_CODE = 0;

  protected PlayCoreStub() {
    super(null);
  }
}
