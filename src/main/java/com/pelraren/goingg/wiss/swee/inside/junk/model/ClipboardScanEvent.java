package com.pelraren.goingg.wiss.swee.inside.junk.model;

// Asks the service side to let the screen read the clipboard.
public class ClipboardScanEvent {
}
