/*
 * Pairs one RunningProcessBean with two flags fixed at construction, whitelisted and system
 * process. The label, name, memory and extras are read from the wrapped bean on every call, so
 * later changes to that bean show through.
 */
package com.pelraren.goingg.wiss.swee.inside.pb.bean;

import com.pelraren.goingg.wiss.swee.common.bean.RunningProcessBean;

import java.util.Map;

// One running app as the process scan reports it to the boost screen.
public class ScanResultBean {
    private RunningProcessBean process;
    private boolean whitelisted;
    private boolean systemProcess;

    public ScanResultBean(RunningProcessBean process, boolean whitelisted, boolean systemProcess) {
        this.process = process;
        this.whitelisted = whitelisted;
        this.systemProcess = systemProcess;
    }

    public boolean isWhitelisted() {
        return whitelisted;
    }

    public boolean isSystemProcess() {
        return systemProcess;
    }

    public String getLabel() {
        return process.getAppLabel();
    }

    public String getPackageName() {
        return process.getProcessName();
    }

    /**
     * Gives the same byte count as getSize, converted to float.
     */
    public float getMemory() {
        return process.getMemoryBytes();
    }

    /**
     * Hands out the bean's extras map itself, raw-typed, so writes made through it change the
     * wrapped process.
     */
    public Map getExtra() {
        return process.extras;
    }

    public long getSize() {
        return process.getMemoryBytes();
    }
}
