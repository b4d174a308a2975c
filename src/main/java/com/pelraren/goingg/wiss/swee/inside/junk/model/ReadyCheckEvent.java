package com.pelraren.goingg.wiss.swee.inside.junk.model;

// Asks the service side whether it is ready to scan.
public class ReadyCheckEvent {
}
