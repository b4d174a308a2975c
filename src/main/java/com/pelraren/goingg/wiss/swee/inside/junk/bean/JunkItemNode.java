package com.pelraren.goingg.wiss.swee.inside.junk.bean;

// Root node of the cleaner's junk tree.
public class JunkItemNode {
}
