package com.caldefen.android.vguard;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

// Unmodifiable copy of a collection; null elements are rejected, duplicates collapse.
public final class VGuardManager$$ExternalSyntheticBackport0 {

    /**
     * A null collection throws NullPointerException at size(); the result does not follow later
     * changes to the input.
     */
    public static Set toUnmodifiableSet(Collection collection) {
        HashSet set = new HashSet<>(collection.size());
        for (Object element : collection) {
            set.add(Objects.requireNonNull(element));
        }
        return Collections.unmodifiableSet(set);
    }


}
