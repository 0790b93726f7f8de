/*
 * Describes the requesting client, which always has the Android Firebase client kind and carries
 * its Android details. Equality and the hash use only those details.
 */
package adapters;

/**
 * Contains information about the client that is making a request.
 */
public final class ClientInfo extends BaseClientInfo {
  public final AndroidInfo androidClientInfo;

  public ClientInfo(AndroidInfo androidInfo) {
    this.androidClientInfo = androidInfo;
  }

  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (o instanceof BaseClientInfo) {
      ClientInfo that = (ClientInfo) o;
      return androidClientInfo.equals(that.androidClientInfo);
    }
    return false;
  }

  @Override
  public int hashCode() {
    // For example h becomes ((1000003 ^ kindHash) * 1000003) ^ infoHash, and the kind part is the
    // same for every instance.
    int h = 1000003;
    h ^= ClientKind.ANDROID_FIREBASE.hashCode();
    h *= 1000003;
    h ^= androidClientInfo.hashCode();
    return h;
  }

  @Override
  public String toString() {
    return "ClientInfo{"
        + "clientType=" + ClientKind.ANDROID_FIREBASE + ", "
        + "androidClientInfo=" + androidClientInfo
        + "}";
  }

}
