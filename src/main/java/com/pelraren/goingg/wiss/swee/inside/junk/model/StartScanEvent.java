package com.pelraren.goingg.wiss.swee.inside.junk.model;

// Asks the cleaner to start the junk scan.
public class StartScanEvent {
}
