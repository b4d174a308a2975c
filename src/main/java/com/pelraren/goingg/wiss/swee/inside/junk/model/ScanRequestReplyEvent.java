package com.pelraren.goingg.wiss.swee.inside.junk.model;

// The cleaner's answer to ScanRequestEvent.
public class ScanRequestReplyEvent {
}
