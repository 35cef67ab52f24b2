// Stand-in for the Bukkit API, written from the calls of SimpleAFK; not the real Bukkit.
package org.bukkit.event;

public abstract class Event {
    public abstract HandlerList getHandlers();

    /** Whether the event may be fired off the main thread. */
    public boolean isAsynchronous() {
        return false;
    }
}
