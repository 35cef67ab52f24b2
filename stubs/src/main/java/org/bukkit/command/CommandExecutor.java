// Stand-in for the Bukkit API, written from the calls of SimpleAFK; not the real Bukkit.
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
