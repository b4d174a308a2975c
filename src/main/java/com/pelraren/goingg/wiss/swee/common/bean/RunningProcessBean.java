/*
 * Holds one running process or app entry as mutable fields: identity (name, pid, uid), memory and
 * size figures, labels and text, state flags, and display values such as level, category, kind and
 * text color. Most fields are public and are read or written directly. memoryBytes, appLabel and
 * sizeBytes are package-private and have getters and setters. The class is Serializable and
 * Cloneable so an entry can be stored or duplicated, and getProcessInfo lets a single bean stand
 * where a list is expected.
 */
package com.pelraren.goingg.wiss.swee.common.bean;

import com.belrivan.cleaner.StringDecoder;
import com.pelraren.goingg.wiss.swee.inside.pb.bean.ProcessKind;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class RunningProcessBean
        implements Serializable, Cloneable
{
    public String processName;
    public int pid;
    public int uid;
    long memoryBytes;
    String appLabel;
    public String summary = "";
    public boolean isUserApp = false;
    boolean isKilled = false;
    boolean isWhitelisted = false;
    public boolean isLocked = false;
    public boolean isProtected = false;
    public String iconPath = null;
    public int level = 0;
    public Map extras = null;
    public int mode = 0;
    String labelText = StringDecoder.decode("");
    String descText = StringDecoder.decode("");
    String extraText = StringDecoder.decode("");
    long startTime = 0L;
    long endTime = 0L;
    boolean hidden = false;
    int rank = 0;
    long lastUsed = 0L;
    long sizeBytes = 0L;
    long cacheBytes = 0L;
    boolean checked = false;
    public String tag = "";
    boolean isSystemApp = false;
    boolean isRunning = false;
    boolean isCached = false;
    boolean isVisible = false;
    public long totalMem = 0L;
    public long availMem = 0L;
    public long pssKb = 0L;
    public long privateDirty = 0L;
    public long sharedDirty = 0L;
    public long swapBytes = 0L;
    public long heapSize = 0L;
    public long cpuTime = 0L;
    public long ioBytes = 0L;
    public int importance = 0;
    public boolean selected = false;
    public String category = "";
    public int count = 0;
    private float cpuUsage;
    private int sortIndex;
    public boolean header = false;
    public String title;
    public ProcessKind kind;
    public int textColor;
    
    /**
     * Makes a shallow field-by-field copy through Object.clone. Primitives are duplicated, but
     * references such as extras, kind and the strings are shared, so changing the extras map
     * through one bean changes it for the other. If clone ever threw, the trace would be printed
     * and null returned.
     */
    public final RunningProcessBean copy()
    {
        RunningProcessBean cloned = null;
        try
        {
            cloned = (RunningProcessBean)super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
        }
        return cloned;
    }
    
    public final void setCpuUsage(float cpuUsage)
    {
        this.cpuUsage = cpuUsage;
    }
    
    public final void setSortIndex(int sortIndex)
    {
        this.sortIndex = sortIndex;
    }
    
    public final void setMemoryBytes(long memoryBytes) {
        this.memoryBytes = memoryBytes;
    }

    public final void setAppLabel(String appLabel) {
        this.appLabel = appLabel;
    }

    public final int getUid() {
        return this.uid;
    }

    public final void setSummary(String summary) {
        this.summary = summary;
    }

    public final long getMemoryBytes() {
        return this.memoryBytes;
    }
    
    /**
     * Public override that delegates to copy(), so callers get the same shallow copy without
     * handling CloneNotSupportedException.
     */
    @Override
    public Object clone()
    {
        return copy();
    }
    
    public final String getAppLabel()
    {
        return this.appLabel;
    }
    
    public final String getProcessName() {
        return this.processName;
    }

    public final String getSummary() {
        return this.summary;
    }

    public final long getSize() {
        return this.sizeBytes;
    }

    public final void setSize(long sizeBytes) {
        this.sizeBytes = sizeBytes;
    }

    public final void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Returns an immutable one-element list holding this bean itself, not a copy. Add or remove
     * throws UnsupportedOperationException, and edits to the element change this bean.
     */
    public final List<RunningProcessBean> getProcessInfo() {
        return Collections.singletonList(this);
    }
}
