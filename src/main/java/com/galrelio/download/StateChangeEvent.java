/*
 * Event object holding a single boolean state, which, unlike the source, can be changed after
 * construction through setState.
 */
package com.galrelio.download;

import java.util.EventObject;

import unnamed.StringResources;

public class StateChangeEvent extends EventObject {

    private static final long serialVersionUID = -6357886387921208795L;
    private boolean state; 

    public void setState(boolean state) { this.state = state; }

    public StateChangeEvent(Object source, boolean state) {
        super(source);
        this.state = state;
    }

    @Override
    public String toString() {
        // Formats the current state value with a pattern from StringResources.
        return String.format(StringResources.get(""),
                this.getState());
    }

    public boolean getState() {
        return state;
    }
}
