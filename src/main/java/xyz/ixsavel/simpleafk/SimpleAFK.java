/*
 * Wires the plugin together on enable. The default config is saved before PluginSystem reads it,
 * PluginSystem is registered as a listener and scheduled every tick, both commands get their
 * executors, and players already online are added. The static instance and the query methods
 * expose PluginSystem's state to other code.
 */
package xyz.ixsavel.simpleafk;

import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public final class SimpleAFK extends JavaPlugin {

    static SimpleAFK instance;
    private PluginSystem pluginSystem;
    private AFKCommand afkCommand;
    private AFK afk;

    @Override
    public void onEnable() {
        this.saveDefaultConfig();
        pluginSystem = new PluginSystem(this);
        getServer().getPluginManager().registerEvents(pluginSystem, this);
        // No delay and a period of one tick, so run counts one tick per server tick.
        pluginSystem.runTaskTimer(this, 0, 1);
        afkCommand = new AFKCommand(this, pluginSystem);
        afk = new AFK(pluginSystem);
        getCommand("simpleafk").setExecutor(afkCommand);
        getCommand("afk").setExecutor(afk);
        instance = this;
        Bukkit.getOnlinePlayers().forEach(player -> {
            pluginSystem.addPlayer(player);
        });
    }
    public static SimpleAFK getInstance() {
        return instance;
    }
    
    public Set<Player> getAFKPlayers() {
        return pluginSystem.afks;
    }
    
    public boolean isPlayerAFK(Player player) {
        try {
            // If this is called before onEnable has set pluginSystem, the exception is caught and
            // false is returned.
            return pluginSystem.afks.contains(player);
        } catch (Exception e) {
            return false;
        }
    }
    
    public long getPlayerAFKTicks(Player player) {
        // Players that are not tracked report 0.
        return pluginSystem.players.getOrDefault(player, 0L);
    }

    @Override
    public void onDisable() {
    }
}
