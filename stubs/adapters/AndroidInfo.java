// Stands in for Firebase transport's AndroidClientInfo: a value compared by its fields.
package adapters;

import java.util.Objects;

/**
 * Only two fields; the library's client info carries many more.
 */
public final class AndroidInfo {
    public final String model;
    public final Integer sdkVersion;

    public AndroidInfo(String model, Integer sdkVersion) {
        this.model = model;
        this.sdkVersion = sdkVersion;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AndroidInfo && Objects.equals(model, ((AndroidInfo) o).model)
                && Objects.equals(sdkVersion, ((AndroidInfo) o).sdkVersion);
    }

    @Override
    public int hashCode() {
        return Objects.hash(model, sdkVersion);
    }

    @Override
    public String toString() {
        return "AndroidInfo{model=" + model + ", sdkVersion=" + sdkVersion + "}";
    }
}
