/*
 * Carries one player's move into AFK from PluginSystem to listeners. It is built from the current
 * config values and fired synchronously. Afterwards PluginSystem reads back the cancel flag, kick
 * flag, message and broadcast settings, so any change a listener makes decides what actually
 * happens.
 */
package xyz.ixsavel.simpleafk;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public final class PlayerAFKEvent extends Event {

    private static final HandlerList handlers = new HandlerList();
    /**
     * A plain flag checked by PluginSystem after firing. When true, the player is not added to the
     * AFK set and no kick, message or broadcast follows.
     */
    private boolean cancelled;
    private String message;
    private Player player;
    /**
     * Idle time in server ticks at the moment of firing, for example 3000 for a 2.5-minute
     * threshold.
     */
    private long time;
    private boolean messageEnable;
    private boolean broadcastEnable;
    private String broadcast;
    private boolean afkKick;
    private String kickMessage;
    public PlayerAFKEvent(boolean afkKick,String kickMessage,boolean messageEnable, String message, Player player, long time, boolean broadcastEnable, String broadcast) {
        this.message = message;
        this.player = player;
        this.time = time;
        this.messageEnable = messageEnable;
        this.broadcastEnable = broadcastEnable;
        this.broadcast = broadcast;
        this.afkKick=afkKick;
        this.kickMessage=kickMessage;
    }
    public Player getPlayer() {
        return player;
    }

    public String getKickMessage() {
        return kickMessage;
    }

    public void setKickMessage(String kickMessage) {
        this.kickMessage = kickMessage;
    }

    public HandlerList getHandlers() {
        return handlers;
    }

    public boolean isCancelled() {
        return cancelled;
    }
    public boolean isAfkKick() {
        return afkKick;
    }

    public void setAfkKick(boolean afkKick) {
        this.afkKick = afkKick;
    }

    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
    public boolean isMessageEnable() {
        return messageEnable;
    }

    public void setMessageEnable(boolean messageEnable) {
        this.messageEnable = messageEnable;
    }

    public boolean isBroadcastEnable() {
        return broadcastEnable;
    }

    public void setBroadcastEnable(boolean broadcastEnable) {
        this.broadcastEnable = broadcastEnable;
    }

    public String getBroadcast() {
        return broadcast;
    }

    public void setBroadcastMessage(String broadcast) {
        this.broadcast = broadcast;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getTickTime() {
        return time;
    }

    /**
     * Integer division at 20 ticks per second: 3000 ticks give 150 seconds and 2 minutes, and any
     * remainder is dropped.
     */
    public long getSecondsTime() {
        return time/20;
    }

    public long getMinutesTime() {
        return time/20/60;
    }

    /**
     * Static lookup that Bukkit's event system uses to find the handler list shared by all
     * instances.
     */
    public static HandlerList getHandlerList(){
        return handlers;
    }
}
