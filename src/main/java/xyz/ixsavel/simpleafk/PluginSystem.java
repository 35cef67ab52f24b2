/*
 * Tracks idle time for each online player and drives AFK state from it. A timer runs once per tick
 * and counts ticks in players; activity events call leaveAFK, which resets the count to zero and
 * ends AFK for players in afks. When a count reaches the threshold read from config, the player is
 * marked AFK once, either by firing PlayerAFKEvent or by applying the config settings directly.
 * From then on the player gets the title and particle every tick until active again. The
 * constructor runs loadConfig so the threshold is set before the timer starts.
 */
package xyz.ixsavel.simpleafk;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.scheduler.BukkitRunnable;

public class PluginSystem extends BukkitRunnable implements Listener {

    /**
     * Ticks since each player's last counted activity. Joining and leaveAFK set it to 0, and the
     * timer adds one per tick.
     */
    HashMap<Player, Long> players = new HashMap<>();
    /**
     * Players currently marked AFK: run adds them, and leaveAFK and onPlayerQuit remove them.
     */
    Set<Player> afks = new HashSet<>();
    private SimpleAFK plugin;
    private long time;

    private boolean isBeginEvent;
    private boolean isAfkKick;
    private String kickMessage;
    private boolean isAfkTitle;
    private String afkTitle;
    private String afkSubTitle;
    private boolean isAfkPlayerParticleEnabled;
    private boolean afkSound;

    private boolean isBeginMessageBroadcast;
    private String beginMessageBroadcast;
    private boolean isBeginMessage;
    private String beginMessage;

    private boolean isEndEvent;
    private boolean isEndMessageBroadcast;
    private String endMessageBroadcast;
    private boolean isEndMessage;
    private String endMessage;
    private boolean isGodModeWhenPlayerAFK;

    public PluginSystem(SimpleAFK plugin) {
        this.plugin = plugin;
        loadConfig();
    }

    public void loadConfig() {
        try {
            plugin.reloadConfig();
            FileConfiguration config = plugin.getConfig();
            // Converts minutes to ticks at 20 per second, truncated: afk-time 2.5 gives 2.5*60*20
            // = 3000, and 0.01 gives 12. A threshold of 0 makes every counted player AFK on the
            // first tick.
            this.time = (long) (config.getDouble("afk-time") * 60 * 20);
            this.isBeginEvent = config.getBoolean("afk-begin-event-enable");
            this.isAfkKick = config.getBoolean("afk-kick-enable");
            this.isAfkTitle = config.getBoolean("afk-title-enable");
            this.afkTitle = config.getString("afk-title");
            this.afkSubTitle = config.getString("afk-subtitle");
            this.isAfkPlayerParticleEnabled = config.getBoolean("afk-player-particle-enable");
            this.afkSound = config.getBoolean("afk-sound");

            this.kickMessage = config.getString("afk-kick-message");
            this.isBeginMessageBroadcast = config.getBoolean("afk-message-begin-broadcast-enable");
            this.beginMessageBroadcast = config.getString("afk-message-begin-broadcast");
            this.isBeginMessage = config.getBoolean("afk-message-being-enable");
            this.beginMessage = config.getString("afk-message-being");

            this.isEndMessageBroadcast = config.getBoolean("afk-message-end-broadcast-enable");
            this.isEndEvent = config.getBoolean("afk-end-event-enable");
            this.endMessageBroadcast = config.getString("afk-message-end-broadcast");
            this.isEndMessage = config.getBoolean("afk-message-end-enable");
            this.endMessage = config.getString("afk-message-end");
            this.isGodModeWhenPlayerAFK = config.getBoolean("god-mode-when-player-afk");
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("Config file load failed");
        }
    }

    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent event) {
        // Joining starts the count from zero, even if the player was tracked before.
        players.put(event.getPlayer(), 0L);
    }

    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        players.remove(event.getPlayer());
        afks.remove(event.getPlayer());
    }

    @EventHandler(ignoreCancelled = true)
    public void onPlayerMove(PlayerMoveEvent event) {
        // Any uncancelled move event counts as activity. The ignoreCancelled setting on these
        // handlers means blocked actions do not end AFK.
        leaveAFK(event.getPlayer());
    }

    @EventHandler(ignoreCancelled = true)
    public void onAsyncPlayerChat(AsyncPlayerChatEvent event) {
        // Chat comes off the main thread; leaveAFK runs on it, at the next tick.
        Bukkit.getScheduler().runTask(plugin, () -> leaveAFK(event.getPlayer()));
    }

    @EventHandler(ignoreCancelled = true)
    public void onBlockBreak(BlockBreakEvent event) {
        leaveAFK(event.getPlayer());
    }

    /**
     * Only damage dealt by an entity is blocked; no method here handles other damage, such as
     * falling.
     */
    @EventHandler(ignoreCancelled = true)
    public void onEntityDamageByEntity(EntityDamageByEntityEvent event) {
        // 检查是否开启了无敌模式，受伤实体是否是玩家，并且在afk列表中
        if (isGodModeWhenPlayerAFK && event.getEntity() instanceof Player && afks.contains(event.getEntity())) {
            event.setCancelled(true); // 取消伤害事件
        }
    }

    /**
     * Resets the idle counter on every call, but does the AFK-ending work only when the player is
     * in afks. With the end event enabled, a listener that cancels it keeps the player in afks,
     * yet the counter is still reset below.
     */
    public void leaveAFK(Player player) {
        if (afks.contains(player)) {
            if (isAfkTitle) {
                // An empty title with zero timings replaces the AFK title that run resends each
                // tick.
                player.sendTitle("", "", 0, 0, 0);
            }

            if (isEndEvent) {
                PlayerNoLongerAFKEvent e = new PlayerNoLongerAFKEvent(isEndMessage, endMessage, player, players.get(player), isEndMessageBroadcast, endMessageBroadcast);
                Bukkit.getPluginManager().callEvent(e);

                if (!e.isCancelled()) {
                    afks.remove(player);

                    if (e.isMessageEnable()) {
                        e.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', e.getMessage().replaceAll("%Player%", e.getPlayer().getDisplayName())));
                    }

                    if (e.isBroadcastEnable()) {
                        Bukkit.getOnlinePlayers().forEach(online -> {
                            // Comparing names keeps the returning player out of the broadcast, so
                            // that player gets only the personal message.
                            if (!online.getName().equals(player.getName())) {
                                online.sendMessage(ChatColor.translateAlternateColorCodes('&', e.getBroadcast().replaceAll("%Player%", e.getPlayer().getDisplayName())));
                            }
                        });
                    }
                }
            } else {
                if (isEndMessage) {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', endMessage.replaceAll("%Player%", player.getDisplayName())));
                }

                if (isEndMessageBroadcast) {
                    Bukkit.getOnlinePlayers().forEach(online -> {
                        if (!online.getName().equals(player.getName())) {
                            online.sendMessage(ChatColor.translateAlternateColorCodes('&', endMessageBroadcast.replaceAll("%Player%", player.getDisplayName())));
                        }
                    });
                }

                afks.remove(player);
            }
        }

        // replace only updates an existing key, so a player the map no longer holds, such as one
        // that has quit, is not added.
        players.replace(player, 0L);
    }

    @Override
    public void run() {
        // Iterates a copy of the keys, because removing entries while iterating the map's own key
        // set would throw ConcurrentModificationException.
        for (Player player : new HashSet<>(players.keySet())) {
            if (!player.isOnline()) {
                players.remove(player);
            }
        }
        // Iterate over a copy: kicking a player removes it from the map via onPlayerQuit
        new HashMap<>(players).forEach((player, ticks) -> {
            long t = players.get(player);
            t += 1;
            // With time 3000, a counter of 2999 becomes 3000 here and the player turns AFK on this
            // tick. From then on every tick passes this test until activity resets the counter.
            if (t >= time) {
                // A player already in afks skips the one-time begin actions, so the sound, event,
                // kick and messages happen once per idle spell.
                if (!afks.contains(player)) {
                    if (afkSound)
                        player.playSound(player.getLocation(), Sound.BLOCK_NOTE_BLOCK_HARP, SoundCategory.PLAYERS, 1, 1);
                    if (isBeginEvent) {

                        PlayerAFKEvent event = new PlayerAFKEvent(isAfkKick, kickMessage, isBeginMessage, beginMessage, player, t, isBeginMessageBroadcast, beginMessageBroadcast);
                        Bukkit.getPluginManager().callEvent(event);
                        // The flags and texts are read from the event rather than the fields, so
                        // listener changes apply.
                        if (!event.isCancelled()) {
                            afks.add(player);
                            // The kick uses the plain name, not the display name. The kick fires
                            // PlayerQuitEvent, which removes the player from players and afks.
                            if (event.isAfkKick()) {
                                player.kickPlayer(ChatColor.translateAlternateColorCodes('&', event.getKickMessage().replaceAll("%Player%", event.getPlayer().getName())));
                            }
                            if (event.isMessageEnable()) {
                                player.sendMessage(ChatColor.translateAlternateColorCodes('&', event.getMessage().replaceAll("%Player%", event.getPlayer().getDisplayName())));
                            }
                            if (event.isBroadcastEnable()) {
                                Bukkit.getOnlinePlayers().forEach(online -> {
                                    if (!online.getName().equals(player.getName())) {
                                        online.sendMessage(ChatColor.translateAlternateColorCodes('&', event.getBroadcast().replaceAll("%Player%", event.getPlayer().getDisplayName())));
                                    }
                                });
                            }
                        }
                    } else {
                        afks.add(player);
                        if (isAfkKick) {
                            player.kickPlayer(ChatColor.translateAlternateColorCodes('&', kickMessage.replaceAll("%Player%", player.getName())));
                        }
                        if (isBeginMessage) {
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', beginMessage.replaceAll("%Player%", player.getDisplayName())));
                        }
                        if (isBeginMessageBroadcast) {
                            Bukkit.getOnlinePlayers().forEach(online -> {
                                if (!online.getName().equals(player.getName())) {
                                    online.sendMessage(ChatColor.translateAlternateColorCodes('&', beginMessageBroadcast.replaceAll("%Player%", player.getDisplayName())));
                                }
                            });
                        }
                    }
                }
                if (isAfkTitle) {
                    // A 20-tick stay, resent every tick, keeps the title on screen the whole time
                    // the player stays idle.
                    player.sendTitle(ChatColor.translateAlternateColorCodes('&', afkTitle), ChatColor.translateAlternateColorCodes('&', afkSubTitle), 0, 20, 0);
                }
                if (isAfkPlayerParticleEnabled) {
                    try {
                        // Spawns one particle 1.95 blocks above the player's feet, just over a
                        // standing player's head. Any exception is ignored, so a failure does not
                        // stop the pass.
                        player.getLocation().getWorld().spawnParticle(Particle.WATER_DROP, player.getLocation().clone().add(0, 1.95, 0), 1, 0, 0, 0);
                    } catch (Exception e) {
                    }
                }
            }
            // Uses replace rather than put: if the quit handler removed a kicked player during
            // this pass, that player is not put back.
            players.replace(player, t);
        });
    }

    /**
     * Called when the plugin is enabled, to start counting for players who were already online.
     */
    void addPlayer(Player player) {
        players.put(player, 0L);
    }

    /**
     * Threshold in ticks. The afk command sets a player's counter to this value so the player
     * becomes AFK on the next tick.
     */
    public long getTime() {
        return this.time;
    }
}
