package adapters;

/**
 * A {@link Mapper} maps a value to a {@link MappedValue} with the {@link #apply(Object)} method.
 */
public interface Mapper {
  /**
   * Each call maps one join key to one MappedValue.
   */
  MappedValue apply(Object joinKey);
}
