/*
 * Demonstrates the plugin's event and query API. Each handler reads every field of its event and
 * then overwrites them, and someMethod reads AFK state through the SimpleAFK singleton.
 */
package xyz.ixsavel.simpleafk;

import java.util.Set;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PlayerAFKListener implements Listener {
    @EventHandler
    public void onPlayerAFK(PlayerAFKEvent event) {
        boolean messageEnable = event.isMessageEnable();
        String message = event.getMessage();
        Player player = event.getPlayer();
        boolean broadcastEnable = event.isBroadcastEnable();
        String broadcast = event.getBroadcast();
        long time = event.getTickTime();
        long secondsTime = event.getSecondsTime();
        long minutesTime = event.getMinutesTime();
        boolean afkKick = event.isAfkKick();
        String kickMessage = event.getKickMessage();
        boolean cancelled = event.isCancelled();

        // Example: modify the event
        event.setMessage("New message");
        event.setBroadcastEnable(true);
        event.setBroadcastMessage("New broadcast message");
        event.setAfkKick(true);
        event.setKickMessage("New kick message");
        // Cancelling here makes PluginSystem keep the player out of the AFK set and skip the kick,
        // message and broadcast set above. The title and particles still follow, because they
        // depend only on the tick count.
        event.setCancelled(true);
    }

    @EventHandler
    public void onPlayerNoLongerAFK(PlayerNoLongerAFKEvent event) {
        boolean messageEnable = event.isMessageEnable();
        String message = event.getMessage();
        Player player = event.getPlayer();
        boolean broadcastEnable = event.isBroadcastEnable();
        String broadcast = event.getBroadcast();
        long time = event.getTickTime();
        long secondsTime = event.getSecondsTime();
        long minutesTime = event.getMinutesTime();
        boolean cancelled = event.isCancelled();

        // Example: modify the event
        event.setMessageEnable(true);
        event.setMessage("New message");
        event.setBroadcastEnable(true);
        event.setBroadcastMessage("New broadcast message");
        // Cancelling leaves the player in the AFK set. leaveAFK has already cleared the title and
        // still resets the tick counter to zero.
        event.setCancelled(true);
    }

    // Example of querying AFK state through the plugin API
    public static void someMethod(Player player) {
        SimpleAFK simpleAFK = SimpleAFK.getInstance();

        // This is PluginSystem's own set, not a copy, so it changes as players go idle or become
        // active.
        Set<Player> afkPlayers = simpleAFK.getAFKPlayers();

        long playerAFKTicks = simpleAFK.getPlayerAFKTicks(player);

        boolean playerAFK = simpleAFK.isPlayerAFK(player);
    }
}
