// Stands in for kotlin.coroutines.CoroutineContext: an immutable set of elements by key.
package adapters;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class CoroutineContextBase {
    private final Map<Object, Object> elements;

    public CoroutineContextBase() {
        this(Collections.emptyMap());
    }

    private CoroutineContextBase(Map<Object, Object> elements) {
        this.elements = elements;
    }

    public Object get(Object key) {
        return elements.get(key);
    }

    /**
     * Accepts only a job, unlike Kotlin's plus, which merges whole contexts.
     */
    public CoroutineContextBase plus(JobBase job) {
        Map<Object, Object> copy = new HashMap<>(elements);
        copy.put(JobKey.KEY, job);
        return new CoroutineContextBase(copy);
    }
}
