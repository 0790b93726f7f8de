// Stands in for Play Core's AIDL interface of the same name.
package adapters;

import android.os.IInterface;

public interface INetworkEventsSubscriber extends IInterface {
}
