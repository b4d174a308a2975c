package com.pelraren.goingg.wiss.swee.inside.junk.model;

// Asks to delete every entry of a group.
public class ItemsCheckEvent {
    private JunkGroup group;

    public ItemsCheckEvent(JunkGroup group) {
        this.group = group;
    }

    public JunkGroup getGroup() {
        return group;
    }
}
