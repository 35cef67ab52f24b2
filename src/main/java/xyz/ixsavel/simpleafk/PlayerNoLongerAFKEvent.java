/*
 * Carries a player's return from AFK from PluginSystem.leaveAFK to listeners, and is fired only
 * when the end event is enabled. After it returns, leaveAFK reads its cancel flag, message and
 * broadcast settings, so listener changes decide whether the player leaves the AFK set and who is
 * told.
 */
package xyz.ixsavel.simpleafk;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.HandlerList;

public class PlayerNoLongerAFKEvent extends Event {
    private static final HandlerList handlers = new HandlerList();
    private boolean cancelled;
    private String message;
    private Player player;
    /**
     * Ticks the player had been idle before the activity that ended AFK, read from PluginSystem's
     * counter before it is reset to zero.
     */
    private long time;
    private boolean messageEnable;
    private boolean broadcastEnable;
    private String broadcast;

    public PlayerNoLongerAFKEvent(boolean messageEnable, String message, Player player, long time, boolean broadcastEnable, String broadcast) {
        this.message = message;
        this.player = player;
        this.time = time;
        this.messageEnable = messageEnable;
        this.broadcastEnable = broadcastEnable;
        this.broadcast = broadcast;
    }

    public Player getPlayer() {
        return player;
    }

    public boolean isCancelled() {
        return cancelled;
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

    public long getSecondsTime() {
        // Same conversion as the begin event: 20 ticks per second with integer division, so 1250
        // ticks report 62 seconds and 1 minute.
        return time / 20;
    }

    public long getMinutesTime() {
        return time / 20 / 60;
    }

    @Override
    public HandlerList getHandlers() {
        return handlers;
    }

    public static HandlerList getHandlerList() {
        return handlers;
    }
}
