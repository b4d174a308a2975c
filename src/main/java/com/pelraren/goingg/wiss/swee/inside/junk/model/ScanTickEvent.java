package com.pelraren.goingg.wiss.swee.inside.junk.model;

// Posted by the boost screen every 200 ms until the process scan answers.
public class ScanTickEvent {
}
