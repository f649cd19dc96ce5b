// Stand-in for a Bukkit server (no Minecraft server can be had here): it loads the plug-in jars of
// plugins/, ticks 20 times a second, and reads console lines from standard input until "stop".
package stubs.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.PlaceholderAPI;

import net.milkbowl.vault.economy.Economy;
import net.milkbowl.vault.economy.EconomyResponse;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.block.Sign;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.SignChangeEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server {
    private static final Pattern PLAYER_COMMAND = Pattern.compile("(\\S+): /(.*)");

    final PrintStream out;
    /** Every UUID that ever joined, with the last name it joined under. */
    final Map<UUID, String> known = new LinkedHashMap<>();
    final Set<String> defaultPermissions = new HashSet<>();
    private final File folder;
    private final Logger logger = Logger.getLogger("Minecraft");
    private final Map<UUID, StandInPlayer> players = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final StandInScheduler scheduler = new StandInScheduler(logger);
    private final StandInPluginManager pluginManager = new StandInPluginManager(logger);
    private final StandInServicesManager servicesManager = new StandInServicesManager();
    private final JavaPluginLoader loader = new JavaPluginLoader(this);
    private final StandInWorld world = new StandInWorld();
    private int joins = 0;

    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        @Override
        public void sendMessage(String message) {
            out.println(org.bukkit.ChatColor.stripColor(message));
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };

    /**
     * Log lines of the server, of plug-ins and of their libraries are printed as [LEVEL] message.
     */
    public StandInServer(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        Logger root = Logger.getLogger("");
        for (Handler handler : root.getHandlers()) {
            root.removeHandler(handler);
        }
        root.addHandler(new StreamHandler(out, new Formatter() {
            @Override
            public String format(LogRecord record) {
                StringWriter trace = new StringWriter();
                if (record.getThrown() != null) {
                    record.getThrown().printStackTrace(new PrintWriter(trace));
                }
                return "[" + record.getLevel() + "] " + formatMessage(record) + System.lineSeparator() + trace;
            }
        }) {
            @Override
            public synchronized void publish(LogRecord record) {
                super.publish(record);
                flush();
            }
        });
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(new File("."), System.out);
        server.start();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null;) {
                    lines.add(line);
                }
            } catch (IOException ignored) {
                // The end of the input stops the server as "stop" does.
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        // One console line a tick, so what a line schedules runs before the next line is read.
        for (long next = System.nanoTime();; next += 50_000_000L) {
            String line = lines.poll();
            if (line != null && line.trim().equals("stop")) {
                break;
            }
            if (line != null) {
                server.handle(line);
            }
            server.tick();
            Thread.sleep(Math.max(0, (next + 50_000_000L - System.nanoTime()) / 1_000_000));
        }
        server.stop();
        System.exit(0);
    }

    /**
     * Loads every jar of plugins/ (onLoad), then enables them all (onEnable).
     */
    public void start() throws IOException {
        File bStats = new File(folder, "plugins/bStats/config.yml");
        if (!bStats.exists()) {
            bStats.getParentFile().mkdirs();
            Files.writeString(bStats.toPath(), "enabled: false\n");
        }
        Properties cache = new Properties();
        if (cacheFile().exists()) {
            try (FileReader in = new FileReader(cacheFile(), StandardCharsets.UTF_8)) {
                cache.load(in);
            }
        }
        cache.forEach((uuid, name) -> known.put(UUID.fromString((String) uuid), (String) name));
        File[] jars = new File(folder, "plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        jars = jars == null ? new File[0] : jars;
        // Jars load in file-name order here; Bukkit orders them by the depend, softdepend and
        // loadbefore lists of plugin.yml.
        Arrays.sort(jars);
        for (File jar : jars) {
            try {
                Plugin plugin = loader.loadPlugin(jar);
                register(plugin);
                pluginManager.plugins.add(plugin);
                plugin.onLoad();
            } catch (Exception | LinkageError ex) {
                logger.log(Level.SEVERE, "Could not load '" + jar + "'", ex);
            }
        }
        for (Plugin plugin : pluginManager.plugins) {
            loader.enablePlugin(plugin);
        }
        logger.info("Done! Type a console line, or stop.");
    }

    /**
     * The commands of plugin.yml, and the permissions it gives every player by default.
     */
    @SuppressWarnings("unchecked")
    private void register(Plugin plugin) throws IOException {
        for (Map.Entry<String, Map<String, Object>> entry : plugin.getDescription().getCommands().entrySet()) {
            Map<String, Object> values = entry.getValue() == null ? Map.of() : entry.getValue();
            PluginCommand command = new PluginCommand(entry.getKey(), plugin);
            command.setUsage((String) values.get("usage"));
            Object aliases = values.getOrDefault("aliases", List.of());
            command.setAliases(aliases instanceof List ? (List<String>) aliases : List.of(aliases.toString()));
            // A later plug-in takes a label here, and no pluginname:label form is added; in Bukkit
            // the first keeps the label and every command also gets that prefixed form.
            commands.put(entry.getKey().toLowerCase(), command);
            for (String alias : command.getAliases()) {
                commands.putIfAbsent(alias.toLowerCase(), command);
            }
        }
        try (InputStream in = ((JavaPlugin) plugin).getResource("plugin.yml")) {
            Map<String, Object> permissions = (Map<String, Object>) ((Map<String, Object>) new Yaml().load(in)).get("permissions");
            for (Map.Entry<String, Object> entry : (permissions == null ? Map.<String, Object>of() : permissions).entrySet()) {
                // Only a top-level default of true counts here; Bukkit also grants notop nodes to
                // non-operators and the children of a granted node.
                if (entry.getValue() instanceof Map && "true".equals(String.valueOf(((Map<?, ?>) entry.getValue()).get("default")))) {
                    defaultPermissions.add(entry.getKey());
                }
            }
        }
    }

    public void stop() {
        // Plug-ins are disabled in load order and their services stay registered; Bukkit disables
        // them in reverse order and unregisters their services.
        for (Plugin plugin : pluginManager.plugins) {
            loader.disablePlugin(plugin);
            scheduler.cancelTasks(plugin);
            pluginManager.unregisterAll(plugin);
        }
        logger.info("Server stopped.");
    }

    public void tick() {
        scheduler.tick();
    }

    /**
     * One console line (see the README); a line that cannot be read gets a one-line answer.
     */
    public void handle(String line) {
        String[] words = line.trim().split(" ");
        String[] parts = line.stripLeading().split(" ", 3);
        String rest = parts.length > 2 ? parts[2] : "";
        Matcher playerCommand = PLAYER_COMMAND.matcher(line.trim());
        try {
            if (line.isBlank()) {
                return;
            } else if (playerCommand.matches()) {
                dispatchCommand(online(playerCommand.group(1)), playerCommand.group(2));
                return;
            }
            switch (words[0]) {
                case "join" -> join(words[1], Arrays.asList(words).contains("op"),
                        words.length > 2 && !words[words.length - 1].equals("op") ? UUID.fromString(words[words.length - 1]) : null);
                case "quit" -> quit(online(words[1]));
                case "click" -> click(online(words[1]), Integer.parseInt(words[2]));
                case "sign" -> sign(online(words[1]), rest);
                case "tab" -> tab(online(words[1]), rest.substring(1));
                case "papi" -> out.println("[papi] " + PlaceholderAPI.setPlaceholders(getOfflinePlayer(words[1]), rest));
                case "vault" -> vault(words);
                default -> dispatchCommand(console, line.trim());
            }
        } catch (Exception ex) {
            out.println("Cannot read \"" + line + "\": " + ex);
        }
    }

    private StandInPlayer online(String name) {
        for (StandInPlayer player : players.values()) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
        }
        throw new IllegalArgumentException(name + " is not online");
    }

    /**
     * Without a UUID a player gets the one an offline-mode server makes from the name.
     */
    public Player join(String name, boolean op, UUID uuid) throws IOException {
        UUID id = uuid != null ? uuid : UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        if (players.containsKey(id)) {
            throw new IllegalArgumentException(name + " is already online");
        }
        known.put(id, name);
        Properties cache = new Properties();
        known.forEach((key, value) -> cache.setProperty(key.toString(), value));
        try (FileWriter writer = new FileWriter(cacheFile(), StandardCharsets.UTF_8)) {
            cache.store(writer, "Every player that ever joined");
        }
        StandInPlayer player = new StandInPlayer(this, id, name, op, new Location(world, 2 * joins++, 64, 0));
        players.put(id, player);
        logger.info(name + " joined the game");
        // Only PlayerJoinEvent is called; Bukkit calls the pre-login and login events before it.
        pluginManager.callEvent(new PlayerJoinEvent(player));
        return player;
    }

    private File cacheFile() {
        return new File(folder, "usercache.properties");
    }

    /**
     * No PlayerQuitEvent is called here, unlike Bukkit.
     */
    private void quit(StandInPlayer player) {
        player.closeInventory();
        players.remove(player.getUniqueId());
        logger.info(player.getName() + " left the game");
    }

    private void click(StandInPlayer player, int slot) {
        if (player.openView == null) {
            throw new IllegalStateException(player.getName() + " has no inventory open");
        }
        // Nothing is moved after the event, whether or not a handler cancels it; in Bukkit an
        // uncancelled click changes the inventory.
        pluginManager.callEvent(new InventoryClickEvent(player.getOpenInventory(), slot));
    }

    /**
     * Line 1 of the open sign editor gets the text; the other lines stay as shown.
     */
    private void sign(StandInPlayer player, String text) {
        Sign sign = player.openSign;
        if (sign == null) {
            throw new IllegalStateException(player.getName() + " has no sign editor open");
        }
        player.openSign = null;
        String[] lines = sign.getLines();
        lines[0] = text;
        SignChangeEvent event = new SignChangeEvent(sign.getBlock(), player, lines);
        pluginManager.callEvent(event);
        if (!event.isCancelled()) {
            for (int i = 0; i < lines.length; i++) {
                sign.setLine(i, lines[i]);
            }
            sign.update();
        }
    }

    private void tab(StandInPlayer player, String commandLine) {
        String[] words = commandLine.split(" ", -1);
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            throw new IllegalArgumentException("Unknown command " + words[0]);
        }
        List<String> completions = command.tabComplete(player, words[0], Arrays.copyOfRange(words, 1, Math.max(2, words.length)));
        player.show("tab: " + String.join(", ", completions));
    }

    /**
     * Calls a method of the Economy that Vault serves, as another plug-in would: with a name, or
     * with the OfflinePlayer of @name; the methods that take no name with nothing, or format with
     * its amount.
     */
    private void vault(String[] words) throws Exception {
        Economy economy = servicesManager.getRegistration(Economy.class).getProvider();
        if (words.length == 2 || words[1].equals("format")) {
            out.println("[vault] " + (words.length == 2 ? Economy.class.getMethod(words[1]).invoke(economy) : economy.format(Double.parseDouble(words[2]))));
            return;
        }
        Object who = words[2].startsWith("@") ? getOfflinePlayer(words[2].substring(1)) : words[2];
        Class<?> type = who instanceof String ? String.class : OfflinePlayer.class;
        Method method = words.length > 3 ? Economy.class.getMethod(words[1], type, double.class) : Economy.class.getMethod(words[1], type);
        Object result = words.length > 3 ? method.invoke(economy, who, Double.parseDouble(words[3])) : method.invoke(economy, who);
        if (result instanceof EconomyResponse response) {
            result = response.type + " amount=" + response.amount + " balance=" + response.balance
                    + (response.errorMessage == null || response.errorMessage.isEmpty() ? "" : " error=" + response.errorMessage);
        }
        out.println("[vault] " + result);
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.split(" ");
        PluginCommand command = getPluginCommand(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            // The command's own result is returned, so false comes back when its executor returns
            // false; Bukkit's dispatchCommand returns true for any command it finds.
            return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (Throwable ex) {
            logger.log(Level.SEVERE, "Unhandled exception executing command '" + commandLine + "' in plugin " + command.getPlugin().getName(), ex);
            sender.sendMessage(org.bukkit.ChatColor.RED + "An internal error occurred while attempting to perform this command");
            return false;
        }
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    @Override
    public Logger getLogger() {
        return logger;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return new ArrayList<>(players.values());
    }

    /**
     * The player of that name, or else the online player whose name starts with it, as in Bukkit.
     */
    @Override
    public Player getPlayer(String name) {
        Player found = null;
        for (Player player : players.values()) {
            if (player.getName().equalsIgnoreCase(name)) {
                return player;
            }
            if (player.getName().toLowerCase().startsWith(name.toLowerCase()) && (found == null || player.getName().length() < found.getName().length())) {
                found = player;
            }
        }
        return found;
    }

    @Override
    public Player getPlayer(UUID id) {
        return players.get(id);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(String name) {
        for (Map.Entry<UUID, String> entry : known.entrySet()) {
            if (entry.getValue().equalsIgnoreCase(name)) {
                return getOfflinePlayer(entry.getKey());
            }
        }
        return new StandInOfflinePlayer(this, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        return players.containsKey(id) ? players.get(id) : new StandInOfflinePlayer(this, id, null);
    }

    @Override
    public OfflinePlayer[] getOfflinePlayers() {
        return known.keySet().stream().map(this::getOfflinePlayer).toArray(OfflinePlayer[]::new);
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        // The owner is dropped; Bukkit's inventory gives it back from getHolder.
        return new StandInInventory(size, title);
    }
}
