/*
 * Handles the simpleafk command. With no arguments, or with any argument other than a permitted
 * reload, it prints the plugin banner; reload with the SimpleAFK.reload permission rereads the
 * config into the shared PluginSystem.
 */
package xyz.ixsavel.simpleafk;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class AFKCommand implements CommandExecutor {

    private SimpleAFK plugin;
    private PluginSystem system;

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(args.length==0){
            sender.sendMessage(ChatColor.AQUA+"[" + ChatColor.BOLD +"SimpleAFK"+ChatColor.RESET+ChatColor.AQUA+"]"+ ChatColor.YELLOW+"Simple AFK Checker Plugin");
        }else{
            if(sender.hasPermission("SimpleAFK.reload")&&args[0].equals("reload")){
                // loadConfig rereads the file, so a changed afk-time applies to the running timer
                // without resetting any player's tick counter.
                system.loadConfig();
                sender.sendMessage(ChatColor.AQUA+"[" + ChatColor.BOLD +"SimpleAFK"+ChatColor.RESET+ChatColor.AQUA+"]"+ ChatColor.YELLOW+"Config reload finished");
                return true;
            }
            sender.sendMessage(ChatColor.AQUA+"[" + ChatColor.BOLD +"SimpleAFK"+ChatColor.RESET+ChatColor.AQUA+"]"+ ChatColor.YELLOW+"Simple AFK Checker Plugin");
        }
        // Both paths return true, so the server never shows the command's usage text.
        return true;
    }

    public AFKCommand(SimpleAFK plugin,PluginSystem system){
        this.plugin = plugin;
        this.system=system;
    }
}
