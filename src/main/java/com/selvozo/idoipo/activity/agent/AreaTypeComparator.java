/*
 * Orders areas by ascending numeric id, which puts the added -1 "all" entry ahead of positive ids.
 * A null on either side compares as equal.
 */
package com.selvozo.idoipo.activity.agent;

import com.selvozo.idoipo.model.agent.AreaType;

import java.util.Comparator;

class AreaTypeComparator implements Comparator<AreaType> {
    final AreaTypeCallback callback;

    AreaTypeComparator(AreaTypeCallback callback) {
        this.callback = callback;
    }

    @Override
    public int compare(AreaType lhs, AreaType rhs) {
        return compareIds(lhs, rhs);
    }


    public int compareIds(AreaType o1, AreaType o2) {
        if (o1 == null || o2 == null) {
            return 0;
        }

        // Example: ids -1 and 5 give -6, so the -1 entry sorts first.
        return o1.getId().intValue() - o2.getId().intValue();
    }
}
