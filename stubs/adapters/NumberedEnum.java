// Stands in for protobuf's Internal.EnumLite.
package adapters;

public interface NumberedEnum {
    int getNumber();
}
