package com.pelraren.goingg.wiss.swee.inside.junk.model;

// Posted when the last cache clean is older than three days.
public class CacheExpiredEvent {
}
