/*
 * Carries a whitelist query result: a list of items, a set of tags, a list of labels and a state
 * code. The constructor replaces the empty default collections with the caller's own.
 */
package com.belrivan.cleaner;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class QueryResultEvent {
    private List items = new ArrayList();
    private List labels = new ArrayList();
    public static int STATE_ONE = 1;
    public static int STATE_TWO = 2;
    private Set tags = new HashSet();
    private int state = 0;

    public QueryResultEvent(List items, Set tags, List labels, int state) {
        this.items = items;
        this.tags = tags;
        this.labels = labels;
        this.state = state;
    }


}
