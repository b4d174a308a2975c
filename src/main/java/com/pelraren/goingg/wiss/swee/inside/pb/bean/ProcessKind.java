package com.pelraren.goingg.wiss.swee.inside.pb.bean;

// Whether a boost row is a user app or a system app.
public enum ProcessKind {
    USER, SYSTEM
}
