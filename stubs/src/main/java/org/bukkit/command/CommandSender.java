// Stand-in for the Bukkit API, written from the calls of SimpleAFK; not the real Bukkit.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    boolean hasPermission(String name);
}
