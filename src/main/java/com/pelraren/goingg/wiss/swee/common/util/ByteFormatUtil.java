/*
 * Turns a byte count into short display text by picking the largest of the GB, MB and KB
 * thresholds (powers of 1024) that the count reaches and dividing by it. formatBytes rounds the
 * quotient to a whole number before formatting it. formatBytesShort keeps the fraction and cuts
 * the text to at most four characters. getUnitSuffix uses the same thresholds, so
 * formatBytesWithUnit can join a short number with the matching suffix. All methods are static and
 * share no mutable state.
 */
package com.pelraren.goingg.wiss.swee.common.util;

import com.belrivan.cleaner.StringDecoder;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

public class ByteFormatUtil {
    /**
     * 1 GB here is 1073741824 bytes, and a float holds these powers of two exactly.
     */
    private static final float GB = 1024F * 1024F * 1024F;// 定义GB的计算常量
    private static final float MB = 1024F * 1024F;// 定义MB的计算常量
    private static final float KB = 1024F;// 定义KB的计算常量

    /**
     * 格式化单位
     *
     * @param size
     */
    public static String formatBytes(long size) {
        String size1 = "";
        // An English-locale NumberFormat, so the decimal separator does not follow the device
        // locale; in each branch it replaces the fallback DecimalFormat when it is one.
        NumberFormat nf = DecimalFormat.getInstance(Locale.ENGLISH);
        if (size >= GB) {
            // Math.round on a float returns an int, so the value is already whole here; for
            // example, 1610612736 bytes gives 1.5, which becomes 2.
            float s2 = Math.round(size / GB);// 四舍五入取整
            if (s2 >= 100) {
                DecimalFormat df = new DecimalFormat(StringDecoder.decode(""));
                if (nf instanceof DecimalFormat) {
                    df = (DecimalFormat) nf;
                    df.applyPattern(StringDecoder.decode(""));
                }
                size1 = df.format(s2);
            } else {
                DecimalFormat df = new DecimalFormat(StringDecoder.decode(""));
                if (nf instanceof DecimalFormat) {
                    df = (DecimalFormat) nf;
                    df.applyPattern(StringDecoder.decode(""));
                }
                // s2 is already whole, so rounding it again leaves it unchanged.
                float t = Math.round(s2);
                size1 = df.format(t);

            }
        } else if (size >= MB) {
            float s2 = Math.round(size / MB);// 四舍五入取整
            if (s2 >= 100) {
                DecimalFormat df = new DecimalFormat(StringDecoder.decode(""));
                if (nf instanceof DecimalFormat) {
                    df = (DecimalFormat) nf;
                    df.applyPattern(StringDecoder.decode(""));
                }
                size1 = df.format(s2);
            } else {
                DecimalFormat df = new DecimalFormat(StringDecoder.decode(""));
                if (nf instanceof DecimalFormat) {
                    df = (DecimalFormat) nf;
                    df.applyPattern(StringDecoder.decode(""));
                }
                size1 = df.format(s2);

            }
        } else {
            // Counts below 1 KB also land here; for example, 300 bytes gives about 0.29, which
            // rounds to 0.
            float t = Math.round(size / KB);
            if (t >= 100) {
                DecimalFormat df = new DecimalFormat(StringDecoder.decode(""));
                if (nf instanceof DecimalFormat) {
                    df = (DecimalFormat) nf;
                    df.applyPattern(StringDecoder.decode(""));
                }

                size1 = df.format(t);
            } else {
                DecimalFormat df = new DecimalFormat(StringDecoder.decode(""));
                if (nf instanceof DecimalFormat) {
                    df = (DecimalFormat) nf;
                    df.applyPattern(StringDecoder.decode(""));
                }

                size1 = df.format(t);
            }
        }
        return size1;
    }

    /**
     * 按单位换算后格式化，最多保留前4个字符
     */
    public static String formatBytesShort(long size){
        // Zero returns its own decoded string instead of going through the formatter.
        if(size==0){
            return StringDecoder.decode("");
        }
        String res = "";
        NumberFormat nf = DecimalFormat.getInstance(Locale.ENGLISH);
        DecimalFormat df = new DecimalFormat(StringDecoder.decode(""));
        if(nf instanceof DecimalFormat){
            df = (DecimalFormat) nf;
            df.applyPattern(StringDecoder.decode(""));
        }

        // Unlike formatBytes, the quotient keeps its fraction, and counts under 1 KB are formatted
        // as raw bytes.
        float scaled;
        if (size >= GB) {
            scaled = size / GB;
        } else if (size >= MB) {
            scaled = size / MB;
        } else if (size >= KB) {
            scaled = size / KB;
        } else {
            scaled = size;
        }
        res = df.format(scaled);
        // If the period sits at index 3 (a three-digit whole part), only those digits are kept, so
        // the text never ends in a bare period. Otherwise at most four characters are kept, so
        // text such as 12.345 would become 12.3.
        int dot = res.indexOf('.');

        if (3 == dot) {
            res = res.substring(0, 3);
        } else {
            res = res.substring(0, res.length() >= 4 ? 4 : res.length());
        }
        return res;
    }

    /**
     * Returns 3 at or above GB, 2 at or above MB, and 1 for everything smaller, including
     * KB-sized, zero and negative counts.
     */
    public static int getUnitIndex(long bytes) {
        if (bytes >= GB) {
            return 3;
        } else if (bytes >= MB) {
            return 2;
        }
        return 1;
    }

    /**
     * The suffix is chosen with the same thresholds as formatBytesShort; zero and negative counts
     * get an empty string.
     */
    public static String getUnitSuffix(long bytes) {
        if (bytes >= GB) {
            return StringDecoder.decode("");
        } else if (bytes >= MB) {
            return StringDecoder.decode("");
        } else if (bytes >= KB) {
            return StringDecoder.decode("");
        } else if(bytes>0){
            return StringDecoder.decode("");
        }
        return "";
    }

    public static String formatBytesWithUnit(long bytes){
        // Zero is handled here, so its text comes from its own decoded string rather than from a
        // number plus an empty suffix.
        if(bytes==0){
            return StringDecoder.decode("");
        }
        return  formatBytesShort(bytes) + getUnitSuffix(bytes);
    }
}
