/*
 * Wraps one list entry: either an id and type code, or a copy of a list chosen by the type code.
 * Type 1 fills processes and type 3 fills names, while the other list stays null.
 */
package com.belrivan.cleaner;

import com.pelraren.goingg.wiss.swee.common.bean.RunningProcessBean;

import java.util.ArrayList;
import java.util.List;

public class ProcessListHolder {
    public final boolean getFlag() {
        return flag;
    }

    public final List<String> getNames() {
        return names;
    }

    private boolean flag = false;
    private int id = 0;
    List<String> names;
    List<RunningProcessBean> processes;
    private String text = "";
    int type = 0;

    public ProcessListHolder(int id, int type) {
        this.id = id;
        this.type = type;
    }

    /**
     * Copies the raw list, so later changes to the caller's list don't show here; any other code
     * leaves both lists null, and id stays 0.
     */
    public ProcessListHolder(List list, int id) {
        switch (id) {
            case 1:
                processes = new ArrayList<>(list);
                break;
            case 3:
                names = new ArrayList<>(list);
                break;
        }
        this.type = id;
    }

    public final String getText() {
        return this.text;
    }

    public final List<RunningProcessBean> getProcesses() {
        return this.processes;
    }

    public final int getType() {
        return this.type;
    }

    public final int getId() {
        return this.id;
    }
}
