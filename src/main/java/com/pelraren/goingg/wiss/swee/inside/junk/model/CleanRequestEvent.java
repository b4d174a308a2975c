package com.pelraren.goingg.wiss.swee.inside.junk.model;

// Asks the result list to clean its selected rows.
public class CleanRequestEvent {
}
