// Stands in for WorkManager's ConstraintController.OnConstraintUpdatedCallback.
package adapters;

import java.util.List;

public interface ConstraintListener {
    default void onConstraintMet(List<String> workSpecIds) {
    }

    default void onConstraintNotMet(List<String> workSpecIds) {
    }
}
