// Part of the Paper server stand-in (stubs/).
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
