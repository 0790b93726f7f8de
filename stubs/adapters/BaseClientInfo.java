// Stands in for Firebase transport's abstract ClientInfo.
package adapters;

public abstract class BaseClientInfo {
}
