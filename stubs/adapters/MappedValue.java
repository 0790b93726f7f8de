// Stands in for the value type a join Mapper produces.
package adapters;

public interface MappedValue {
}
