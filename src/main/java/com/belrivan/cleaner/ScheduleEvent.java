// EventBus event: show or hide the notification bar.
package com.belrivan.cleaner;

public class ScheduleEvent {

    private boolean shown;

    public void setEnabled(boolean shown) {
        this.shown = shown;
    }

    public boolean isShown() {
        return shown;
    }
}
