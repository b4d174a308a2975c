// A remote schedule/policy config string read as its numbers: mode (startHour), startMinute, maxValue.
package com.evrivel.dc.internal.bean;

public class ScheduleConfig {

    public int startHour;
    public int startMinute;
    public int maxValue;

    public ScheduleConfig(String config) {
        int[] values = new int[3];
        String[] parts = config.trim().split("\\D+");
        for (int i = 0, n = 0; i < parts.length && n < values.length; i++) {
            if (parts[i].length() > 0) {
                values[n++] = Integer.parseInt(parts[i]);
            }
        }
        startHour = values[0];
        startMinute = values[1];
        maxValue = values[2];
    }
}
