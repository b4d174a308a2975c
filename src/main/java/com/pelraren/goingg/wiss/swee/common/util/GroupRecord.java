/*
 * A serializable group record: name, title, path and a count starting at zero.
 */
package com.pelraren.goingg.wiss.swee.common.util;

import java.io.Serializable;

public final class GroupRecord
        implements Serializable
{
    public String name;
    public String title;
    public String path;
    public int count = 0;
}
