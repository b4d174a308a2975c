package com.pelraren.goingg.wiss.swee.inside.junk.model;

// Posted when the cleaner has deleted one requested row.
public class CleanDoneEvent {
}
