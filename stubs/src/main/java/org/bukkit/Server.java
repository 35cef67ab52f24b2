// Stand-in for a Minecraft server with the Bukkit API, written from the calls of SimpleAFK; not a
// real server. It loads plugin jars, ticks 20 times a second and takes console lines.
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * A class with a public constructor here, unlike Bukkit, where Server is an interface implemented
 * by the server software.
 */
public class Server {
    static final String LINES = "Console lines: join NAME [op], quit NAME, move NAME, chat NAME TEXT, break NAME, hit NAME BY, NAME /COMMAND ARGS, /COMMAND ARGS, stop";

    private final File folder;
    private final World world = new World();
    private final PluginManager pluginManager = new PluginManager();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    /** Permission defaults from plugin.yml, by lower-case name. */
    private final Map<String, String> permissions = new HashMap<>();
    /** Each task's next tick and period. */
    private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
    private long ticks;
    /** What reached the console. */
    public final List<String> consoleReceived = new ArrayList<>();
    public final CommandSender console = new CommandSender() {
        @Override
        public void sendMessage(String message) {
            consoleReceived.add(message);
            System.out.println("[console] " + message);
        }

        @Override
        public boolean hasPermission(String name) {
            // Grants every permission, even one whose plugin.yml default is false; in Bukkit the
            // console counts as an op, and a permission whose default is false is denied even to
            // ops.
            return true;
        }
    };

    /** A server whose plugins keep their data in folder/plugins/NAME. */
    public Server(File folder) {
        this.folder = folder;
        // Each new Server replaces the one before, which lets a test start a second one; in
        // Bukkit, setServer throws once a server is set.
        Bukkit.server = this;
    }

    /** Loads a plugin jar, or a folder of classes, reads its plugin.yml and enables it. */
    public void load(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> yml;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            yml = new Yaml().load(in);
        }
        map(yml.get("commands")).forEach((name, command) -> commands.put(name.toLowerCase(), new PluginCommand(String.valueOf(map(command).getOrDefault("usage", "/<command>")))));
        map(yml.get("permissions")).forEach((name, permission) -> permissions.put(name.toLowerCase(), String.valueOf(map(permission).get("default"))));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) yml.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(folder, "plugins/" + yml.get("name")), loader);
        plugins.add(plugin);
        plugin.onEnable();
        System.out.println("Enabled " + yml.get("name") + " " + yml.get("version"));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object section) {
        return section == null ? new HashMap<>() : (Map<String, Object>) section;
    }

    /** By the permission's plugin.yml default; an undeclared one is op-only. */
    public boolean permits(String permission, boolean op) {
        // Uses only the plugin.yml default and the op flag, with no per-player permission
        // attachments as Bukkit checks.
        switch (permissions.getOrDefault(permission.toLowerCase(), "op")) {
            case "true":
                return true;
            case "false":
                return false;
            case "not op":
                return !op;
            default:
                return op;
        }
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public Collection<Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    public PluginCommand getCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public long getTicks() {
        return ticks;
    }

    public void runTaskTimer(Runnable task, long delay, long period) {
        tasks.put(task, new long[] {ticks + Math.max(delay, 1), Math.max(period, 1)});
    }

    /** Runs task once, at the next tick. */
    public void runTask(Runnable task) {
        tasks.put(task, new long[] {ticks + 1, 0});
    }

    /** One tick: runs the tasks that are due; those of runTask once. */
    public void tick() {
        ticks++;
        new ArrayList<>(tasks.entrySet()).forEach(task -> {
            if (task.getValue()[0] <= ticks) {
                task.getValue()[0] += task.getValue()[1];
                if (task.getValue()[1] == 0) {
                    tasks.remove(task.getKey());
                }
                task.getKey().run();
            }
        });
    }

    public Player join(String name, boolean op) {
        if (players.containsKey(name)) {
            throw new IllegalArgumentException(name + " is online already");
        }
        Player player = new Player(this, name, op, new Location(world, players.size(), 64, 0));
        players.put(name, player);
        System.out.println(name + " joined the game");
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    public void quit(Player player) {
        if (players.remove(player.getName(), player)) {
            System.out.println(player.getName() + " left the game");
            pluginManager.callEvent(new PlayerQuitEvent(player));
        }
    }

    public void move(Player player) {
        pluginManager.callEvent(new PlayerMoveEvent(player));
    }

    public void chat(Player player, String text) {
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player);
        // Chat is handled off the main thread, as on a real server.
        CompletableFuture.runAsync(() -> pluginManager.callEvent(event)).join();
        if (!event.isCancelled()) {
            System.out.println("<" + player.getName() + "> " + text);
        }
    }

    public void breakBlock(Player player) {
        pluginManager.callEvent(new BlockBreakEvent(player));
    }

    /** Player by hits target; true when the damage goes through. */
    public boolean hit(Player target, Player by) {
        // The event has only the target, with no damager, cause or damage amount, all of which
        // Bukkit's constructor takes.
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(target);
        pluginManager.callEvent(event);
        System.out.println(by.getName() + " hit " + target.getName() + ": damage " + (event.isCancelled() ? "cancelled" : "went through"));
        return !event.isCancelled();
    }

    /** A command line typed by a player or the console, its slash first. */
    public void command(CommandSender sender, String line) {
        String[] words = line.trim().substring(1).split(" +");
        PluginCommand command = getCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command: /" + words[0]);
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    /** Carries out one console line of those in LINES but stop; too few words throw. */
    public void console(String line) {
        String[] words = line.trim().split(" +", 3);
        if (words[0].startsWith("/")) {
            command(console, line);
        } else if (words[0].equals("join")) {
            join(words[1], words.length > 2 && words[2].equals("op"));
        } else if (words[0].equals("quit")) {
            quit(player(words[1]));
        } else if (words[0].equals("move")) {
            move(player(words[1]));
        } else if (words[0].equals("chat")) {
            chat(player(words[1]), words[2]);
        } else if (words[0].equals("break")) {
            breakBlock(player(words[1]));
        } else if (words[0].equals("hit")) {
            hit(player(words[1]), player(words[2]));
        } else if (words[1].startsWith("/")) {
            command(player(words[0]), line.trim().substring(words[0].length()));
        } else {
            throw new IllegalArgumentException(LINES);
        }
    }

    private Player player(String name) {
        Player player = players.get(name);
        if (player == null) {
            throw new IllegalArgumentException("No player " + name + " is online");
        }
        return player;
    }

    /** Disables the plugins and takes their listeners off the event classes. */
    public void stop() {
        plugins.forEach(JavaPlugin::onDisable);
        pluginManager.unregisterAll();
        System.out.println("Server stopped");
    }

    /** Loads the plugin jars named, then ticks and carries out console lines until stop. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        for (String arg : args) {
            server.load(new File(arg));
        }
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            Scanner in = new Scanner(System.in);
            while (in.hasNextLine()) {
                lines.add(in.nextLine());
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        System.out.println(LINES);
        while (true) {
            long start = System.currentTimeMillis();
            for (String line; (line = lines.poll()) != null; ) {
                if (line.trim().equals("stop")) {
                    server.stop();
                    return;
                }
                try {
                    server.console(line);
                } catch (IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
                    System.out.println(e instanceof IllegalArgumentException ? e.getMessage() : LINES);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            server.tick();
            Thread.sleep(Math.max(0, 50 - (System.currentTimeMillis() - start)));
        }
    }
}
