/*
 * Loads cleaning rule data from four data files into in-memory collections that the rest of the
 * app queries. load first makes sure each file exists under the app's files directory, copying it
 * from a zipped asset when it is absent or empty. It then clears every collection and refills them
 * by parsing each file's lines after the first, header line. Entry lines go into one of two maps
 * keyed by package name, group lines into a map keyed by path, package lines into a map of
 * JunkPackageInfo, and whitelist lines into a list. load holds the object returned by getDataLock
 * for the whole rebuild, so callers can synchronize on it to avoid seeing half-loaded data.
 */
package com.pelraren.goingg.wiss.swee.common.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.belrivan.cleaner.StringDecoder;
import com.pelraren.goingg.wiss.swee.inside.junk.bean.JunkPackageInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipInputStream;

public final class DataLoader {
    /**
     * Name given to entry records whose name field is empty, so stored records never carry an
     * empty name.
     */
    private static final String DEFAULT_VALUE = StringDecoder.decode("");
    /**
     * Set by the first constructor call as well as by getInstance, so a directly constructed
     * loader becomes the shared one.
     */
    private static DataLoader instance = null;
    private static Object lock = new Object();
    private Object dataLock = new Object();
    boolean initialized = false;
    /**
     * Package name to a list of entry records whose check flag is 1, kept in file order.
     */
    private Map entryMap;
    /**
     * Package name to a list of entry records whose check flag is anything other than 1.
     */
    private Map flaggedEntryMap;
    /**
     * Path to a list of group records; lines sharing a path are appended to one list.
     */
    private Map groupMap;
    private List whitelist;
    private Map tagMap;
    private Map categoryMap;
    /**
     * Package name to JunkPackageInfo; a later line with the same package name replaces the
     * earlier one.
     */
    private Map packageInfoMap;

    public DataLoader() {
        if (instance == null) {
            instance = this;
        }
        this.entryMap = new ConcurrentHashMap();
        this.groupMap = new ConcurrentHashMap();
        this.flaggedEntryMap = new ConcurrentHashMap();
        this.categoryMap = new ConcurrentHashMap();
        this.tagMap = new ConcurrentHashMap();
        this.packageInfoMap = new ConcurrentHashMap();
        this.whitelist = new ArrayList();
    }

    public static DataLoader getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new DataLoader();
            }
            return instance;
        }
    }

    /**
     * Acts only when the file is absent or has length zero, so a non-empty copy is kept across
     * loads. Copy errors are printed and swallowed, so load goes on and parses whatever the file
     * then holds.
     */
    private void copyAssetIfMissing(File file, AssetManager assets, String assetName) {
        if (!file.exists() || file.length() <= 0L) {
            try {
                // A failure here is only logged; the FileOutputStream below creates or truncates
                // the file itself.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try (InputStream input = assets.open(assetName);
                 FileOutputStream output = new FileOutputStream(file)) {
                this.copyZipEntry(input, output);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Field 0 is not read; fields 1 to 3 become name, title and path, and the record is filed
     * under its path.
     */
    private void parseGroupLine(String[] field) {
        GroupRecord record;
        (record = new GroupRecord()).name = field[1];
        record.title = field[2];
        record.path = field[3];
        if (this.groupMap.keySet().contains(record.path)) {
            ((List) this.groupMap.get(record.path)).add(record);
        } else {
            ArrayList records = new ArrayList();
            records.add(record);
            this.groupMap.put(record.path, records);
        }
    }

    /**
     * Fields 0, 5 and 6 go through Integer.parseInt, so a non-numeric value throws
     * NumberFormatException out of load.
     */
    private void parseEntryLine(String[] field) {
        EntryRecord record;
        (record = new EntryRecord()).id = Integer.parseInt(field[0]);
        record.packageName = field[1];
        record.description = field[2];
        record.name = field[3];
        // The stored path is the raw field expanded with this record's package name.
        record.path = PackageUtil.expandPathAlias(field[4], record.packageName);
        if (TextUtils.isEmpty(record.name)) {
            record.name = DEFAULT_VALUE;
        }

        record.checkFlag = Integer.parseInt(field[5]);
        record.matchType = Integer.parseInt(field[6]);
        // For example, a line with flag 1 lands in entryMap, while flags 0 or 2 land in
        // flaggedEntryMap.
        if (record.checkFlag == 1) {
            if (this.entryMap.keySet().contains(record.packageName)) {
                ((List) this.entryMap.get(record.packageName)).add(record);
            } else {
                ArrayList records = new ArrayList();
                records.add(record);
                this.entryMap.put(record.packageName, records);
            }
        } else if (this.flaggedEntryMap.keySet().contains(record.packageName)) {
            ((List) this.flaggedEntryMap.get(record.packageName)).add(record);
        } else {
            ArrayList records = new ArrayList();
            records.add(record);
            this.flaggedEntryMap.put(record.packageName, records);
        }
    }

    public final void load(Context context) {
        synchronized (this.dataLock) {
            File dataDir;
            if (!(dataDir = new File(context.getFilesDir().getPath() + StringDecoder.decode("")))
                    .exists()) {
                dataDir.mkdir();
            }

            File entryFile = new File(context.getFilesDir().getPath() + StringDecoder.decode(""));
            File groupFile = new File(context.getFilesDir().getPath() + StringDecoder.decode(""));
            File packageFile = new File(context.getFilesDir().getPath() + StringDecoder.decode(""));
            File whitelistFile = new File(context.getFilesDir().getPath() + StringDecoder.decode(""));
            AssetManager assets = context.getAssets();
            this.copyAssetIfMissing(entryFile, assets, StringDecoder.decode(""));
            this.copyAssetIfMissing(groupFile, assets, StringDecoder.decode(""));
            this.copyAssetIfMissing(packageFile, assets, StringDecoder.decode(""));
            this.copyAssetIfMissing(whitelistFile, assets, StringDecoder.decode(""));
            // Clearing after the asset copies and before parsing makes a reload replace the old
            // data instead of appending to it.
            this.entryMap.clear();
            this.groupMap.clear();
            this.flaggedEntryMap.clear();
            this.categoryMap.clear();
            this.tagMap.clear();
            this.packageInfoMap.clear();
            this.whitelist.clear();
            String text = MemoryReader.getInstance().readText(entryFile.getPath());
            new StringReader(text);
            // Lines must end in CRLF; a file with bare LF endings splits into one line, which is
            // treated as the header, so no records are parsed.
            String[] lines = text.split("\r\n");
            int index;
            String[] fields;
            // When the header's first two fields match the expected values, its third field must
            // parse as a long; otherwise load returns here with every collection already cleared
            // and left empty.
            if ((fields = lines[0].split(""))[0].equals(
                    StringDecoder.decode("")) && fields[1].equals(
                    StringDecoder.decode(""))) {
                try {
                    Long.parseLong(fields[2]);
                } catch (Exception e) {
                    return;
                }
            }

            // Parsing starts at 1 to skip the header, and only lines with exactly seven fields are
            // used; the rest are skipped silently.
            for (index = 1; index < lines.length; ++index) {
                String[] entryFields;
                if ((entryFields = lines[index].split(
                        "")).length == 7) {
                    this.parseEntryLine(entryFields);
                }
            }

            lines = MemoryReader.getInstance()
                    .readText(groupFile.getPath()).split("\r\n");
            if ((fields = lines[0].split(""))
                    [0].equals(StringDecoder.decode("")) &&
                    fields[1].equals(StringDecoder.decode(
                            ""))) {
                ;
            }

            // Group lines need exactly four fields.
            for (index = 1; index < lines.length; ++index) {
                if ((fields = lines[index].split("")).length == 4) {
                    this.parseGroupLine(fields);
                }
            }

            lines = MemoryReader.getInstance()
                    .readText(packageFile.getPath()).split("\r\n");
            if ((fields = lines[0].split(""))
                    [0].equals(StringDecoder.decode("")) &&
                    fields[1].equals(StringDecoder.decode(
                            ""))) {
                ;
            }

            // Package lines need exactly two fields, passed as package name and second value to
            // JunkPackageInfo.
            for (index = 1; index < lines.length; ++index) {
                if ((fields = lines[index].split("")).length == 2) {
                    JunkPackageInfo packageInfo;
                    packageInfo = new JunkPackageInfo(fields[0],
                            fields[1]);
                    this.packageInfoMap.put(packageInfo.packageName, packageInfo);
                }
            }

            lines = MemoryReader.getInstance().readText(whitelistFile.getPath()).split(
                    "\r\n");
            if ((fields = lines[0].split(""))[0].equals(
                    StringDecoder.decode("")) && fields[1].equals(
                    StringDecoder.decode(""))) {
                ;
            }

            // Whitelist lines are not length-checked; the first field of each is added, and
            // duplicates are kept.
            for (index = 1; index < lines.length; ++index) {
                this.whitelist.add((fields = lines[index].split(
                        ""))[0]);
            }
        }
    }

    // Copies the first entry of the zip stream to the output.
    protected final void copyZipEntry(InputStream input, OutputStream output)
            throws IOException {
        // Reads only the first zip entry, 1 KB at a time. Closing the ZipInputStream also closes
        // input, while output is left for the caller to close.
        byte[] buffer = new byte[1024];
        try (ZipInputStream zipStream = new ZipInputStream(input)) {
            // If the asset holds no entry, read returns -1 at once, nothing is written and the
            // file stays empty, so the next load copies it again.
            zipStream.getNextEntry();

            for (int read = zipStream.read(buffer); read > 0; read = zipStream.read(buffer)) {
                output.write(buffer, 0, read);
            }
        }

    }

    /**
     * Returns the live list that load clears and refills, not a copy; iterate it while holding
     * getDataLock.
     */
    public final List getWhitelist() {
        return this.whitelist;
    }

    public final Map getEntryMap() {
        return this.entryMap;
    }

    public final Map getGroupMap() {
        return this.groupMap;
    }

    /**
     * The same object load synchronizes on during a rebuild.
     */
    public final Object getDataLock() {
        return this.dataLock;
    }

    public final Map getPackageInfoMap() {
        return this.packageInfoMap;
    }
}
