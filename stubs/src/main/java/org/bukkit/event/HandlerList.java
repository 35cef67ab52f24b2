// Stand-in for the Bukkit API, written from the calls of SimpleAFK; not the real Bukkit.
package org.bukkit.event;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One for each event class, static, so it outlives a server: the server takes its listeners off
 * when it stops.
 */
public class HandlerList {
    /** Listeners and their handler methods, in the order they were registered. */
    public final List<Map.Entry<Listener, Method>> handlers = new CopyOnWriteArrayList<>();
}
