// An analytics report: the page category, the event type and whether the feature is on.
package com.belrivan.cleaner;

/**
 * Immutable analytics record, with all three values fixed at construction.
 */
public class ReportBean {

    /**
     * Wraps the page category number, so readers get it through getCategory().getType().
     */
    public static class Category {
        private final int type;

        public Category(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    private final Category category;
    private final int eventType;
    private final boolean enabled;

    public ReportBean(int categoryType, int eventType, boolean enabled) {
        // Each report builds its own Category from the raw type number passed in.
        this.category = new Category(categoryType);
        this.eventType = eventType;
        this.enabled = enabled;
    }

    public Category getCategory() {
        return category;
    }

    public int getEventType() {
        return eventType;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
