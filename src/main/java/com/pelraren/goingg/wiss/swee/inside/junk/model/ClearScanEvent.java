package com.pelraren.goingg.wiss.swee.inside.junk.model;

// Tells the cleaner that the scan result is shown and its scan is over.
public class ClearScanEvent {
}
