/*
 * Handles the afk command. A player with the simpleafk.afk permission has its tick counter raised
 * to the shared threshold, so the next timer tick in PluginSystem marks it AFK.
 */
package xyz.ixsavel.simpleafk;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class AFK implements CommandExecutor {

    private PluginSystem system;

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if(sender instanceof Player){
            if(sender.hasPermission("simpleafk.afk")){
                long time = system.players.get(sender);
                // A counter below the threshold, say 120 of 3000, is raised to 3000. A counter at
                // or above it means the player is already idle.
                if(time<system.getTime()){
                    system.players.replace((Player) sender,system.getTime());
                }else{
                    sender.sendMessage(ChatColor.RED+"You are already afk");
                }
            }
            return true;
        }
        return false;
    }

    public AFK(PluginSystem system){
        this.system = system;
    }
}
