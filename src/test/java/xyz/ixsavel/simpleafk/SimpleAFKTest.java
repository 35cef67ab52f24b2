/*
 * JUnit tests that run the SimpleAFK plugin on the Server class from stubs and check it only
 * through its public methods and what each Player kept in received. Each test calls start, which
 * creates a Server in a fresh temporary folder, joins Alice and then Bob (an op), can write an
 * edited config.yml, loads the plugin from target/classes and keeps its instance. Because the
 * players join before load, the plugin meets them as already online. The tests then advance time
 * with tick, fire activity through the server, and assert AFK state, idle tick counts and
 * messages. stop runs after every test, so the plugin is disabled and its listeners are removed
 * before the next server registers its own.
 */
package xyz.ixsavel.simpleafk;

import static java.util.Arrays.asList;
import static java.util.Collections.singleton;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each test runs the plugin on the stand-in server from stubs/, loaded from the build's classes.
 */
class SimpleAFKTest {
    /** afk-time 5 of the default config.yml, in ticks. */
    static final int AFK_TICKS = 6000;

    /**
     * JUnit gives each test a new empty directory, so config files written by one test never reach
     * another.
     */
    @TempDir
    File folder;
    Server server;
    Player alice;
    Player bob;
    SimpleAFK afk;

    /** Alice and Bob (an op) join, then the plugin loads with config.yml lines set as given. */
    void start(String... settings) throws Exception {
        server = new Server(folder);
        alice = server.join("Alice", false);
        bob = server.join("Bob", true);
        // With no settings nothing is written here, and the first test expects the plugin to write
        // config.yml itself.
        if (settings.length > 0) {
            setConfig(settings);
        }
        // Must come after setConfig, because the plugin reads its config when it is enabled.
        server.load(new File("target/classes"));
        afk = SimpleAFK.getInstance();
    }

    /** Writes the default config.yml with the given "key: value" lines in place of theirs. */
    void setConfig(String... settings) throws Exception {
        String config = new String(Files.readAllBytes(new File("target/classes/config.yml").toPath()), StandardCharsets.UTF_8);
        for (String setting : settings) {
            // (?m) makes ^ and $ match at each line, and the key is the text before the first
            // colon, so "afk-time: 0.005" replaces the whole line that starts with "afk-time:". A
            // key absent from the file leaves it unchanged.
            config = config.replaceAll("(?m)^" + setting.split(":")[0] + ":.*$", setting);
        }
        // Server.load gives the plugin folder/plugins/ plus its plugin.yml name as data folder, so
        // the file must be here to be read.
        File file = new File(folder, "plugins/SimpleAFK/config.yml");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), config.getBytes(StandardCharsets.UTF_8));
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }

    /**
     * Registered under the plugin, so server.stop takes these listeners off with the plugin's own.
     */
    void register(Listener listener) {
        Bukkit.getPluginManager().registerEvents(listener, afk);
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    @Test
    void enableSavesConfigAndTracksPlayersOnlineBefore() throws Exception {
        start();
        assertTrue(new File(folder, "plugins/SimpleAFK/config.yml").isFile());
        Player carol = server.join("Carol", false);
        server.tick();
        // Alice joined before the plugin loaded and Carol after, yet both count one tick of
        // idleness.
        assertEquals(1, afk.getPlayerAFKTicks(alice));
        assertEquals(1, afk.getPlayerAFKTicks(carol));
    }

    @Test
    void idlePlayerBecomesAFKAtAfkTime() throws Exception {
        start("afk-message-being: '&a%Player% is away'");
        // One tick short of afk-time, so Alice must still be active with 5999 idle ticks.
        tick(AFK_TICKS - 1);
        assertFalse(afk.isPlayerAFK(alice));
        assertEquals(AFK_TICKS - 1, afk.getPlayerAFKTicks(alice));
        server.tick();
        // Bob joined on the same tick as Alice, so both turn AFK together.
        assertEquals(new HashSet<>(asList(alice, bob)), afk.getAFKPlayers());
        assertTrue(alice.received.containsAll(asList("message: §aAlice is away", "title: §eYou are AFK | §7Move to come back", "sound: BLOCK_NOTE_BLOCK_HARP PLAYERS")));
        assertTrue(bob.received.contains("message: §eAlice is now AFK"));
        // The broadcast goes to the others but not to the player who went AFK.
        assertFalse(alice.received.contains("message: §eAlice is now AFK"));
    }

    @Test
    void afkKickRemovesPlayer() throws Exception {
        start("afk-kick-enable: true", "afk-begin-event-enable: false");
        tick(AFK_TICKS);
        assertFalse(alice.isOnline());
        assertTrue(alice.received.contains("kicked: §cKicked for being AFK, Alice"));
        assertTrue(afk.getAFKPlayers().isEmpty());
        // A player who is no longer tracked counts 0 idle ticks.
        assertEquals(0, afk.getPlayerAFKTicks(alice));
    }

    @Test
    void activityEndsAFKAndResetsIdleTicks() throws Exception {
        start("afk-end-event-enable: false");
        tick(AFK_TICKS);
        // No tick follows, so the move must end AFK at once.
        server.move(alice);
        assertFalse(afk.isPlayerAFK(alice));
        assertEquals(0, afk.getPlayerAFKTicks(alice));
        assertTrue(alice.received.containsAll(asList("title: cleared", "message: §eYou are no longer AFK")));
        assertTrue(bob.received.contains("message: §eAlice is no longer AFK"));
        // Chat gets a tick after it and the block break none: the chat event is fired on another
        // thread, and the reset is checked only once a tick has passed.
        for (Runnable activity : new Runnable[] {() -> {
            server.chat(alice, "hi");
            server.tick();
        }, () -> server.breakBlock(alice)}) {
            // Two idle ticks first, so a reset to 0 can be told apart from a count that never
            // rose.
            tick(2);
            activity.run();
            assertEquals(0, afk.getPlayerAFKTicks(alice));
        }
        tick(2);
        // As if another plugin had cancelled the move first.
        PlayerMoveEvent move = new PlayerMoveEvent(alice);
        move.setCancelled(true);
        Bukkit.getPluginManager().callEvent(move);
        // The count stays at the 2 idle ticks from before, so a move that was already cancelled
        // does not count as activity.
        assertEquals(2, afk.getPlayerAFKTicks(alice));
    }

    @Test
    void playerAFKEventIsActedOnAndCancelled() throws Exception {
        start();
        List<Player> fired = new ArrayList<>();
        register(new Listener() {
            @EventHandler
            public void onPlayerAFK(PlayerAFKEvent event) {
                fired.add(event.getPlayer());
                event.setMessage("&bgone %Player%");
                event.setBroadcastMessage("&bbye %Player%");
                // Kick only Alice, so Bob stays online and AFK with the changed messages.
                event.setAfkKick(event.getPlayer() == alice);
                event.setKickMessage("&bout %Player%");
            }
        });
        tick(AFK_TICKS);
        assertTrue(alice.received.contains("kicked: §bout Alice"));
        assertTrue(bob.received.containsAll(asList("message: §bgone Bob", "message: §bbye Alice")));
        assertEquals(singleton(bob), afk.getAFKPlayers());

        // Once this listener is also registered, the test expects Carol never to turn AFK while
        // the event still fires for her twice in 6001 ticks.
        register(new PlayerAFKListener());
        Player carol = server.join("Carol", false);
        fired.clear();
        tick(AFK_TICKS + 1);
        assertFalse(afk.isPlayerAFK(carol));
        assertEquals(asList(carol, carol), fired);
    }

    @Test
    void playerNoLongerAFKEventIsActedOnAndCancelled() throws Exception {
        start();
        register(new Listener() {
            @EventHandler
            public void onPlayerNoLongerAFK(PlayerNoLongerAFKEvent event) {
                event.setMessage("&dback %Player%");
                // Bob must then not get the default "no longer AFK" broadcast.
                event.setBroadcastEnable(false);
            }
        });
        tick(AFK_TICKS);
        server.chat(alice, "hi");
        server.tick();
        assertTrue(alice.received.contains("message: §dback Alice"));
        assertFalse(bob.received.contains("message: §eAlice is no longer AFK"));

        register(new PlayerAFKListener());
        tick(3);
        server.move(bob);
        assertTrue(afk.isPlayerAFK(bob));
        // Bob's move resets his idle ticks to 0 while he stays AFK.
        assertEquals(0, afk.getPlayerAFKTicks(bob));
    }

    @Test
    void godModeCancelsDamageToAFKPlayersOnlyWhenSet() throws Exception {
        start();
        // Bob hits Alice; with neither AFK the damage must go through.
        assertTrue(server.hit(alice, bob));
        tick(AFK_TICKS);
        assertFalse(server.hit(alice, bob));
        // Stops the first server before start makes another, so its plugin's listeners are not
        // left on the event classes.
        server.stop();
        start("god-mode-when-player-afk: false");
        tick(AFK_TICKS);
        assertTrue(server.hit(alice, bob));
    }

    @Test
    void afkCommand() throws Exception {
        start();
        server.command(alice, "/afk");
        // The command must not take effect until the next tick.
        assertFalse(afk.isPlayerAFK(alice));
        server.tick();
        assertTrue(afk.isPlayerAFK(alice));
        server.command(alice, "/afk");
        assertTrue(alice.received.contains("message: §cYou are already afk"));
        server.command(server.console, "/afk");
        assertEquals(asList("/afk is for players only"), server.consoleReceived);
    }

    @Test
    void simpleafkCommandReloadsForOpsOnly() throws Exception {
        start();
        // Written after load, so the running plugin keeps 6000 ticks until reloaded; afk-time 5 is
        // 6000 ticks, so 0.005 gives 6.
        setConfig("afk-time: 0.005");
        server.command(alice, "/simpleafk");
        server.command(alice, "/simpleafk reload");
        String banner = "message: §b[§lSimpleAFK§r§b]§eSimple AFK Checker Plugin";
        // Alice is not an op, so both the bare command and reload show only the banner.
        assertEquals(asList(banner, banner), alice.received);
        tick(6);
        // Six idle ticks have passed, but the old afk-time is still in force.
        assertFalse(afk.isPlayerAFK(alice));
        server.command(bob, "/simpleafk reload");
        assertTrue(bob.received.contains("message: §b[§lSimpleAFK§r§b]§eConfig reload finished"));
        server.tick();
        // After Bob's reload Alice is already past 6 idle ticks, so one tick turns her AFK.
        assertTrue(afk.isPlayerAFK(alice));
    }

    @Test
    void quitEndsTracking() throws Exception {
        start();
        tick(AFK_TICKS);
        server.quit(alice);
        server.tick();
        assertEquals(singleton(bob), afk.getAFKPlayers());
        // Quitting ends tracking, so Alice falls back to 0 idle ticks even though she was AFK.
        assertEquals(0, afk.getPlayerAFKTicks(alice));
        Player carol = server.join("Carol", false);
        server.tick();
        server.quit(carol);
        server.tick();
        assertEquals(0, afk.getPlayerAFKTicks(carol));
    }
}
