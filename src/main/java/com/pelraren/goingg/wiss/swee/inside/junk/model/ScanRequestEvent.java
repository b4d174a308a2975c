package com.pelraren.goingg.wiss.swee.inside.junk.model;

// Asks whether the cleaner is there.
public class ScanRequestEvent {
}
