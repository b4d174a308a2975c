/*
 * A plain serializable record of public fields for one entry: ids, names, path, type, package and
 * integer flags.
 */
package com.pelraren.goingg.wiss.swee.common.util;

import java.io.Serializable;

public final class EntryRecord
        implements Serializable
{
    public int id;
    public String name;
    public String description;
    public String path;
    public String type;
    public int flags;
    public int size;
    public String packageName;
    public int matchType;
    public int checkFlag;
}
