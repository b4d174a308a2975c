package com.pelraren.goingg.wiss.swee.inside.junk.model;

// The boost screen stopped polling: the process scan closes its list.
public class ScanFinishEvent {
}
