// Stand-in for the Bukkit API, written from the calls of SimpleAFK; not the real Bukkit.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.AbstractMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
    private final Set<Listener> listeners = new HashSet<>();
    private final Set<HandlerList> lists = new HashSet<>();
    /** The server's main thread, which creates it. */
    private final Thread main = Thread.currentThread();

    /** Registers each @EventHandler method on the HandlerList of its event class. */
    public void registerEvents(Listener listener, JavaPlugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                try {
                    HandlerList list = (HandlerList) method.getParameterTypes()[0].getMethod("getHandlerList").invoke(null);
                    method.setAccessible(true);
                    list.handlers.add(new AbstractMap.SimpleEntry<>(listener, method));
                    lists.add(list);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException(method + " takes an event without getHandlerList", e);
                }
            }
        }
        listeners.add(listener);
    }

    /** Calls the handlers in order; ignoreCancelled ones are skipped once a Cancellable is cancelled. */
    public void callEvent(Event event) {
        if (!event.isAsynchronous() && Thread.currentThread() != main) {
            throw new IllegalStateException(event.getClass().getSimpleName() + " may only be fired on the main thread");
        }
        for (Map.Entry<Listener, Method> handler : event.getHandlers().handlers) {
            Method method = handler.getValue();
            if (method.getAnnotation(EventHandler.class).ignoreCancelled() && event instanceof Cancellable && ((Cancellable) event).isCancelled()) {
                continue;
            }
            try {
                method.invoke(handler.getKey(), event);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Could not pass " + event.getClass().getSimpleName() + " to " + method, e instanceof InvocationTargetException ? e.getCause() : e);
            }
        }
    }

    /** Takes this server's listeners off the lists, which outlive it. */
    public void unregisterAll() {
        for (HandlerList list : lists) {
            list.handlers.removeIf(handler -> listeners.contains(handler.getKey()));
        }
    }
}
