package com.pelraren.goingg.wiss.swee.inside.junk.model;

// The service side's answer that it is ready to scan.
public class ModuleReadyEvent {
}
