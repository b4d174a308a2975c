package com.pelraren.goingg.wiss.swee.inside.junk.model;

// Asks the cleaner to stop the junk scan.
public class StopScanEvent {
}
