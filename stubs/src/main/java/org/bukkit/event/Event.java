// Part of the stand-in for the Paper server (stubs/), not of the plug-in.
package org.bukkit.event;

public class Event {
    private boolean cancelled;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public enum Result {
        DENY, DEFAULT, ALLOW
    }
}
