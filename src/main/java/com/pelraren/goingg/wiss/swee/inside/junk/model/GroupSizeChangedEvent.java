package com.pelraren.goingg.wiss.swee.inside.junk.model;

// Tells the scan fragment that a group size changed, so it shows the new sizes.
public class GroupSizeChangedEvent {
}
