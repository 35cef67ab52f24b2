// Stand-in for the Bukkit API, written from the calls of SimpleAFK; not the real Bukkit.
// A player of the stand-in server: it prints what reaches it and keeps it for tests.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.command.CommandSender;

public class Player implements Entity, CommandSender {
    private final Server server;
    private final String name;
    private final boolean op;
    private final Location location;
    /** What reached this player, one printed line each. */
    public final List<String> received = new ArrayList<>();
    /** The last line of each kind, and its tick. */
    private final Map<String, String> lastLine = new HashMap<>();
    private final Map<String, Long> lastTick = new HashMap<>();

    public Player(Server server, String name, boolean op, Location location) {
        this.server = server;
        this.name = name;
        this.op = op;
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return name;
    }

    public boolean isOnline() {
        return server.getOnlinePlayers().contains(this);
    }

    public Location getLocation() {
        return location.clone();
    }

    @Override
    public boolean hasPermission(String permission) {
        return server.permits(permission, op);
    }

    @Override
    public void sendMessage(String message) {
        show("message", message, false);
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        show("title", title.isEmpty() && subtitle.isEmpty() ? "cleared" : title + " | " + subtitle, true);
    }

    public void playSound(Location location, Sound sound, SoundCategory category, float volume, float pitch) {
        show("sound", sound + " " + category, false);
    }

    /** Takes the player offline at once, firing PlayerQuitEvent. */
    public void kickPlayer(String message) {
        show("kicked", message, false);
        server.quit(this);
    }

    /**
     * Prints and keeps one line, none after the player left; a repeated one, resent every tick,
     * only when it differs from the line of its kind of the tick before.
     */
    public void show(String kind, String text, boolean repeated) {
        String line = kind + ": " + text;
        String lineBefore = lastLine.put(kind, line);
        Long tickBefore = lastTick.put(kind, server.getTicks());
        if (isOnline() && (!repeated || !line.equals(lineBefore) || tickBefore < server.getTicks() - 1)) {
            received.add(line);
            System.out.println("[" + name + "] " + line);
        }
    }
}
