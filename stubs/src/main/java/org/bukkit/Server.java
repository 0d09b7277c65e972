// Paper server stand-in: loads the plug-in as Paper does (plugin.yml, onEnable, commands, events,
// a ticking scheduler), runs typed lines and prints what each player receives.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final Map<String, Player> players = new HashMap<>();
    private final Map<String, Command> commands = new HashMap<>();
    /**
     * Advances only during a wait line, whereas Paper's scheduler ticks on its own, twenty times a
     * second.
     */
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final CommandSender console = new CommandSender("CONSOLE", true);
    private final World world = new World();
    private final JavaPlugin plugin;

    @SuppressWarnings("unchecked")
    public Server(File pluginsFolder) throws ReflectiveOperationException {
        // Each new Server replaces the static one, whereas Paper's Bukkit.setServer refuses a
        // second server.
        Bukkit.server = this;
        Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        ((Map<String, Map<String, String>>) description.get("commands")).forEach((name, entry) ->
                commands.put(name, new Command(name, entry.getOrDefault("usage", "/<command>"))));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.init(this, new File(pluginsFolder, (String) description.get("name")));
        plugin.onEnable();
        System.out.println("Enabled " + description.get("name"));
    }

    public Player getPlayer(UUID uuid) { return players.values().stream().filter(p -> p.getUniqueId().equals(uuid)).findFirst().orElse(null); }
    public Player getPlayerExact(String name) { return players.get(name.toLowerCase()); }
    public Command getPluginCommand(String name) { return commands.get(name); }
    public BukkitScheduler getScheduler() { return scheduler; }
    public PluginManager getPluginManager() { return pluginManager; }
    public CommandSender getConsoleSender() { return console; }

    // Returns false after `stop`, which disables the plug-in.
    public boolean line(String line) throws ReflectiveOperationException, InterruptedException {
        String[] words = line.trim().split("\\s+");
        switch (words[0]) {
            case "stop" -> {
                // Only onDisable runs; Paper also cancels the plug-in's tasks and drops its
                // listeners, which both stay here.
                plugin.onDisable();
                return false;
            }
            case "join" -> players.put(words[1].toLowerCase(),
                    new Player(words[1], words.length > 4 ? location(words) : new Location(world, 0, 64, 0), line.endsWith(" op")));
            case "wait" -> {
                // 20 ticks a second in real time, so the plug-in's wall clock and the ticks agree.
                for (long ticks = Math.round(Double.parseDouble(words[1]) * 20); ticks > 0; ticks--) {
                    Thread.sleep(50);
                    scheduler.tick();
                }
            }
            default -> act(words[0].equals("console") ? console : getPlayerExact(words[0]), words);
        }
        return true;
    }

    private void act(CommandSender sender, String[] words) throws ReflectiveOperationException {
        Player player = sender instanceof Player p ? p : null;
        if (words[1].startsWith("/")) {
            // An unknown command throws here, whereas Paper answers with an unknown-command
            // message.
            commands.get(words[1].substring(1).toLowerCase()).execute(sender, words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
        } else if (words[1].equals("move")) {
            Location to = location(words);
            pluginManager.callEvent(new PlayerMoveEvent(player, to));
            // The move always happens because this PlayerMoveEvent cannot be cancelled; on Paper,
            // a cancelled move sends the player back.
            player.teleport(to);
        } else if (words[1].equals("damage")) {
            pluginManager.callEvent(new EntityDamageEvent(player));
        } else if (words[1].equals("click") && player.getOpenInventory() != null) {
            InventoryClickEvent event = new InventoryClickEvent(player, player.getOpenInventory(), Integer.parseInt(words[2]));
            pluginManager.callEvent(event);
            // A click that no handler cancels takes the item out.
            if (!event.isCancelled()) event.getInventory().setItem(event.getRawSlot(), null);
        } else if (words[1].equals("quit")) {
            // No PlayerQuitEvent fires, unlike on Paper.
            players.remove(player.getName().toLowerCase());
        }
    }

    // As in `join Alice x y z` and `Alice move x y z`.
    private Location location(String[] words) {
        return new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("plugins"));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                if (!server.line(line)) return;
            } catch (Exception e) {
                System.out.println("Cannot run that line: " + e);
            }
        }
        server.line("stop");
    }
}
