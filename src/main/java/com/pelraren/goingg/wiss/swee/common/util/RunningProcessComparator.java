/*
 * Orders RunningProcessBean objects by memory use, largest first, so a sorted process list starts
 * with the heaviest process.
 */
package com.pelraren.goingg.wiss.swee.common.util;

import com.pelraren.goingg.wiss.swee.common.bean.RunningProcessBean;

import java.util.Comparator;

public class RunningProcessComparator implements Comparator {
    /**
     * Returns -1 when o1 uses more memory, for example 300 bytes against 100, so larger values
     * sort earlier; equal sizes give 0.
     */
    public int compareMemory(RunningProcessBean o1, RunningProcessBean o2) {
        if (o1.getMemoryBytes() > o2.getMemoryBytes()) {
            return -1;
        }
        else if (o1.getMemoryBytes() < o2.getMemoryBytes()) {
            return 1;
        }
        else {
            return 0;
        }
    }

    @Override
    public int compare(Object lhs, Object rhs) {
        // Both arguments must be RunningProcessBean, or these casts throw ClassCastException.
        RunningProcessBean obj1 = (RunningProcessBean) lhs;
        RunningProcessBean obj2 = (RunningProcessBean) rhs;
        return compareMemory(obj1, obj2);
    }
}
