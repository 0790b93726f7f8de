package adapters;

/**
 * Enum for event type.
 */
public enum EventType implements NumberedEnum {
  /**
   * <code>UNKNOWN_EVENT = 0;</code>
   */
  UNKNOWN_EVENT(0),
  /**
   * <code>MESSAGE_DELIVERED = 1;</code>
   */
  MESSAGE_DELIVERED(1),
  /**
   * <code>MESSAGE_OPEN = 2;</code>
   */
  MESSAGE_OPEN(2),
  ;


  @Override
  public final int getNumber() {
    // Returns the number given to the constructor, not the ordinal; the two only happen to match
    // now.
    return this.value_;
  }

  private EventType(int value) {
    this.value_ = value;
  }

  public final int value_;

}
