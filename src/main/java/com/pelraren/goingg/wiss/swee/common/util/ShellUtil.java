package com.pelraren.goingg.wiss.swee.common.util;

// Runs a shell command and waits for it to end.
public final class ShellUtil {
    public static void execute(String command) {
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"sh", "-c", command});
            new StreamDrainer(process.getInputStream(), "out").start();
            new StreamDrainer(process.getErrorStream(), "err").start();
            process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
