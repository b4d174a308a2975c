package com.pelraren.goingg.wiss.swee.inside.junk.model;

// The process scan has posted all running apps; ends the boost screen's polling loop.
public class JunkModelEvent {
}
