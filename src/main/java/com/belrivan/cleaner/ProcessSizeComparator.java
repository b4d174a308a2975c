package com.belrivan.cleaner;

import com.pelraren.goingg.wiss.swee.common.bean.RunningProcessBean;

import java.util.Comparator;

final class ProcessSizeComparator implements Comparator {


    /**
     * Compares the size of two RunningProcessBeans
     * @param lhs The first RunningProcessBean object
     * @param rhs The second RunningProcessBean object
     * @return An int indicating which RunningProcessBean is larger, or if they are equal
     */
    public final int compareSize(RunningProcessBean lhs, RunningProcessBean rhs) {
        if (lhs.getMemoryBytes() > rhs.getMemoryBytes()) {
            return -1;
        } else if (lhs.getMemoryBytes() < rhs.getMemoryBytes()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int compare(Object obj1, Object obj2) {

        RunningProcessBean lhs = (RunningProcessBean)obj1;
        RunningProcessBean rhs = (RunningProcessBean)obj2;

        return compareSize(lhs, rhs);
    }
}
