// Stand-in for the Bukkit API, written from the calls of SimpleAFK; not the real Bukkit.
// The stand-in server's one world: a particle reaches every online player.
package org.bukkit;

import org.bukkit.entity.Player;

public class World {
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ) {
        for (Player player : Bukkit.getOnlinePlayers()) {
            player.show("particle at " + location, count + " " + particle, true);
        }
    }
}
