/*
 * Starts a storage cleanup and provides string tests that classify package names and paths.
 * startCleanThread runs CleanTask on a minimum-priority thread. The task first renames directories
 * from a fixed list under external storage. It then looks up a PackageManager method by name with
 * a (long, IPackageDataObserver) signature and calls it through reflection; when the observer
 * reports completion, the same rename pass runs again. The other static methods match names
 * against decoded keywords, regular expressions or StoragePaths.protectedNames and keep no state
 * between calls.
 */
package com.pelraren.goingg.wiss.swee.common.util;

import android.content.Context;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import com.belrivan.cleaner.StringDecoder;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public final class CacheCleaner {

    /**
     * 重命名外部存储中列表指定的目录
     */
    public static void renameCacheDirs() {
        // The whole pass sits in one try block, so any exception stops the remaining renames and
        // nothing is reported.
        try {
            // Renaming only happens when the external storage state equals the expected decoded
            // state.
            if (Environment.getExternalStorageState()
                    .equals(StringDecoder.decode(""))) {
                File sdDir = Environment.getExternalStorageDirectory();
                List<String> dirNames = getDirNames();
                for(String dirName:dirNames){
                    // Each candidate path is the storage root, a decoded parent folder, the listed
                    // name and a decoded ending. Only existing directories are renamed, and a
                    // failed renameTo is not reported.
                    File file = new File(sdDir.getAbsolutePath() + File.separator + StringDecoder.decode("") + File.separator+dirName+StringDecoder.decode(""));
                    if(file.exists()&&file.isDirectory()){
                        file.renameTo(new File(sdDir.getAbsolutePath() + File.separator + StringDecoder.decode("") + File.separator+dirName+StringDecoder.decode("")));
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * 重命名目录后通过反射调用PackageManager的方法
     */
    final static class CleanTask implements Runnable {
        /**
         * The context is used only to reach the PackageManager in run.
         */
        final Context context;
        CleanTask(Context context) {
            this.context = context;
        }

        /**
         * A binder callback handed to the reflected call; onRemoveCompleted ignores both arguments
         * and repeats the rename pass that renameCacheDirs performs.
         */
        final class RemoveObserver extends
                android.content.pm.IPackageDataObserver.Stub {
            @Override
            public final void onRemoveCompleted(String s, boolean b) {
                try {
                    if (Environment.getExternalStorageState()
                            .equals(StringDecoder.decode(""))) {
                        File sdDir = Environment.getExternalStorageDirectory();
                        List<String> dirNames = getDirNames();
                        for(String dirName:dirNames){
                            File file = new File(sdDir.getAbsolutePath() + File.separator + StringDecoder.decode("") + File.separator+dirName+StringDecoder.decode(""));
                            if(file.exists()&&file.isDirectory()){
                                file.renameTo(new File(sdDir.getAbsolutePath() + File.separator + StringDecoder.decode("") + File.separator+dirName+StringDecoder.decode("")));
                            }
                        }
                    }
                } catch (Exception ex) {
                }
            }
        }

        @Override
        public final void run() {
            // The order is fixed: directories are renamed first, then the system call is made, and
            // the observer renames once more after it completes.
            CacheCleaner.renameCacheDirs();
            final PackageManager pkgPM = context
                    .getPackageManager();
            Class<?>[] paramTypes = {long.class, IPackageDataObserver.class};
            // The largest value a long can hold; it is boxed here and unboxed by Method.invoke to
            // match the long parameter.
            Long maxSize = Long.MAX_VALUE;
            try {
                // getMethod searches public methods only. A missing method or a failed invocation
                // is printed, and the task then ends.
                Method method = pkgPM.getClass().getMethod(StringDecoder.decode(""),
                        paramTypes);
                if (method != null)
                    method.invoke(pkgPM, maxSize, new RemoveObserver());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * 以最低优先级启动后台线程
     */
    public static void startCleanThread(Context context) {
        // Each call creates and starts its own thread and returns at once without waiting for it.
        Thread t = new Thread(new CleanTask(context));
        t.setPriority(Thread.MIN_PRIORITY);
        t.start();
    }

    /**
     * 未跳过检查且包名（小写）包含关键字时返回true，其余情况返回false
     */
    public static boolean isInPackageList(Context context, String pkg, List<String> packages, boolean skipKeywordCheck) {
        // The keyword test lowercases using the default locale, and a null pkg throws
        // NullPointerException.
        if (!skipKeywordCheck) {
            if (pkg.toLowerCase().contains(StringDecoder.decode(""))) {
                return true;
            }
            if (packages.size() == 0) {
                return false;
            }
        }
        Iterator<String> iterator = packages.iterator();
        while (iterator.hasNext() && !pkg.equals(iterator.next())) {
        }
        return false;
    }

    /**
     * 目录名列表
     * @return
     */
    public static List<String> getDirNames() {
        // A new list of sixteen decoded names is built on every call, so both rename passes and
        // any caller get an independent copy.
        List<String> dirNames = new ArrayList<String>();
        dirNames.add(StringDecoder.decode(""));
        dirNames.add(StringDecoder.decode(""));
        dirNames.add(StringDecoder.decode(""));
        dirNames.add(StringDecoder.decode(""));
        dirNames.add(StringDecoder.decode(""));
        dirNames.add(StringDecoder.decode(""));
        dirNames.add(StringDecoder.decode(""));
        dirNames.add(StringDecoder.decode(""));
        dirNames.add(StringDecoder.decode(""));
        dirNames.add(StringDecoder.decode(""));
        dirNames.add(StringDecoder.decode(""));
        dirNames.add(StringDecoder.decode(""));
        dirNames.add(StringDecoder.decode(""));
        dirNames.add(StringDecoder.decode(""));
        dirNames.add(StringDecoder.decode(""));
        dirNames.add(StringDecoder.decode(""));
        return dirNames;
    }

    /**
     * 正则列表
     * @return
     */
    public static List<String> getPatterns() {
        // Two decoded patterns, consumed by matchesAnyPattern.
        List<String> patterns = new ArrayList<String>();
        patterns.add(StringDecoder.decode(""));
        patterns.add(StringDecoder.decode(""));
        return patterns;
    }

    /**
     * 正则匹配指定字符串
     */
    public static boolean matchesRegex(String regex, String input) {
        // find() succeeds on a match anywhere in the input, not only on the whole string. The
        // regex is compiled on every call, and an invalid one throws PatternSyntaxException.
        return Pattern.compile(regex).matcher(input)
                .find();
    }

    /**
     * 正则匹配指定字符串
     */
    public static boolean matchesPackage(String pkg) {
        // Seven decoded regexes are compiled on every call, and the first one found anywhere in
        // pkg returns true.
        List<String> packages = new ArrayList<String>();
        packages.add(StringDecoder.decode(""));
        packages.add(StringDecoder.decode(""));
        packages.add(StringDecoder.decode(""));
        packages.add(StringDecoder.decode(""));
        packages.add(StringDecoder.decode(""));
        packages.add(StringDecoder.decode(""));
        packages.add(StringDecoder.decode(""));
        for (String pattern : packages) {
            if (Pattern.compile(pattern).matcher(pkg)
                    .find()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 正则匹配指定字符串
     */
    public static boolean matchesAnyPattern(String s) {
        // Uses the same partial-match rule as matchesRegex, applied to each pattern from
        // getPatterns.
        List<String> su_patterns = getPatterns();
        for (String pattern : su_patterns) {
            if (Pattern.compile(pattern).matcher(s).find())
                return true;
        }
        return false;
    }

    /**
     * 判断pkg拆分后的段数是否多于pattern，且以pattern的全部段开头
     */
    public static boolean isPathPrefix(String pattern, String pkg) {
        boolean ret = false;
        // Both strings are split on the same decoded separator, and empty segments are dropped and
        // the rest trimmed before comparing. For example, pattern segments a,b against pkg
        // segments a,b,c give true, while a,b against a,b or a,x,c give false.
        String[] pkgStrings = pkg.split(StringDecoder.decode(""));
        String[] patternStrings = pattern.split(StringDecoder.decode(""));
        if (pkgStrings != null && patternStrings != null) {
            int pkgLength = pkgStrings.length;
            int patternLength = patternStrings.length;
            if (pkgLength != 0 && patternLength != 0) {
                List<String> filterChars = new ArrayList<String>();
                for (int i = 0; i < pkgStrings.length; i++) {
                    String str = pkgStrings[i];
                    if (!TextUtils.isEmpty(str))
                        filterChars.add(str.trim());
                }
                pkgStrings = filterChars.toArray(new String[filterChars.size()]);
                List<String> filterChars1 = new ArrayList<String>();
                for (int i = 0; i < patternStrings.length; i++) {
                    String str = patternStrings[i];
                    if (!TextUtils.isEmpty(str))
                        filterChars1.add(str.trim());
                }
                patternStrings = filterChars1
                        .toArray(new String[filterChars1.size()]);
                pkgLength = pkgStrings.length;
                patternLength = patternStrings.length;
                // pkg must have strictly more segments than the pattern; equal counts always
                // return false.
                if (pkgLength > patternLength) {
                    ret = true;
                    // filterChars cannot run out here because it has more entries than
                    // filterChars1.
                    for (int ctr = 0; ctr < filterChars1.size(); ctr++) {
                        if (!filterChars1.get(ctr).equals(
                                filterChars.get(ctr)))
                            return false;
                    }

                }
            }
        }
        return ret;
    }

    /**
     * 匹配指定的字符串是否包含预定义关键字
     */
    public static boolean containsKeyword(String pkg) {
        // Only pkg is lowercased, so the test is case-insensitive only for keywords stored in
        // lowercase.
        List<String> keywords = new ArrayList<String>(StoragePaths.protectedNames);
        boolean ret = false;
        for (String keyword : keywords) {
            if (pkg.toLowerCase().contains(keyword)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

}
