package com.pelraren.goingg.wiss.swee.inside.junk;

// Posted when the junk clean is done: the page to open next and how the screen was reached.
public class CleanFinishEvent {
    private Class<?> targetClass;
    private boolean cleanDone;
    private boolean fromOutside;

    public CleanFinishEvent(Class<?> targetClass, boolean cleanDone, boolean fromOutside) {
        this.targetClass = targetClass;
        this.cleanDone = cleanDone;
        this.fromOutside = fromOutside;
    }

    public Class<?> getTargetClass() {
        return targetClass;
    }

    public boolean isCleanDone() {
        return cleanDone;
    }

    public boolean isFromOutside() {
        return fromOutside;
    }
}
