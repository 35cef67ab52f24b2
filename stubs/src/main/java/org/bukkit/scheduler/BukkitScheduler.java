// Stand-in for the Bukkit API, written from the calls of SimpleAFK; not the real Bukkit.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    /** Runs task on the main thread at the next tick. */
    public void runTask(JavaPlugin plugin, Runnable task) {
        plugin.getServer().runTask(task);
    }
}
