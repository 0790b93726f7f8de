// Stands in for android.support.v4.os.ResultReceiver.
package adapters;

import android.os.Bundle;

public interface ResultHandler {
    void send(int resultCode, Bundle resultData);
}
