// Stands in for Firebase transport's ClientInfo.ClientType.
package adapters;

public enum ClientKind { UNKNOWN, ANDROID_FIREBASE }
