package com.belrivan.cleaner;

import com.pelraren.goingg.wiss.swee.inside.pb.bean.ScanResultBean;

// One running app found by the process scan, posted to the boost screen.
public class ScanResultEvent {
    private ScanResultBean result;

    public ScanResultEvent(ScanResultBean result) {
        this.result = result;
    }

    public ScanResultBean getResult() {
        return result;
    }
}
