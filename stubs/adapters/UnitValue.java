// Stands in for kotlin.Unit.
package adapters;

public enum UnitValue { INSTANCE }
