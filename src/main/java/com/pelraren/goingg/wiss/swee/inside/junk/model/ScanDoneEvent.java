package com.pelraren.goingg.wiss.swee.inside.junk.model;

// Tells the scan fragment that the scan is over.
public class ScanDoneEvent {
}
