// Stand-in for a Bukkit server (not a real one): loads plugins/*.jar by their plugin.yml, enables
// them, then reads console lines from standard input:
//   join <name> | quit <name> | op <name> | perm <name> <node> | tp <name> <world> <x> <y> <z>
//   <name> /<command> [args] | console /<command> [args] | stop
// What a player is sent is printed behind the player's name in brackets.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

public class StandInServer implements Server {

    private final PrintStream out;
    private final ConsoleCommandSender console;
    /** Every player seen, online or not, by lower-case name. */
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final List<JavaPlugin> plugins = new ArrayList<>();

    public StandInServer(PrintStream out) {
        this.out = out;
        console = new ConsoleCommandSender() {
            public void sendMessage(String message) {
                out.println(message);
            }

            public String getName() {
                return "CONSOLE";
            }
        };
        // Each new instance replaces the static server; Bukkit's own setServer throws once a
        // server is set.
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(System.out);
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.enable(new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader()));
        }
        System.out.println("Done. Lines: join|quit|op <name>, perm <name> <node>, tp <name> <world> <x> <y> <z>,"
                + " <name> /<command> [args], console /<command> [args], stop");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && server.handle(line)) {
        }
        server.stop();
    }

    /** Loads the plug-in that the loader's plugin.yml names and enables it. */
    public void enable(ClassLoader loader) {
        try {
            PluginDescriptionFile description = new PluginDescriptionFile(loader.getResourceAsStream("plugin.yml"));
            out.println("Enabling " + description.getName() + " v" + description.getVersion());
            JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
            plugins.add(plugin);
            plugin.onEnable();
        } catch (Throwable e) {
            report("Error occurred while enabling a plug-in", e);
        }
    }

    public void stop() {
        // Plug-ins are disabled in the order they were enabled; Bukkit disables them from last to
        // first.
        for (JavaPlugin plugin : plugins) {
            out.println("Disabling " + plugin.getDescription().getName());
            plugin.onDisable();
        }
        plugins.clear();
    }

    /** Runs one console line; false for stop. */
    public boolean handle(String line) {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0].toLowerCase()) {
                case "":
                    break;
                case "stop":
                    return false;
                case "join":
                    player(words[1]).online = true;
                    out.println(words[1] + " joined the game");
                    break;
                case "quit":
                    player(words[1]).online = false;
                    out.println(words[1] + " left the game");
                    break;
                case "op":
                    player(words[1]).op = true;
                    out.println("Made " + words[1] + " a server operator");
                    break;
                case "perm":
                    player(words[1]).permissions.add(words[2]);
                    out.println("Gave " + words[1] + " " + words[2]);
                    break;
                case "tp":
                    player(words[1]).location = new Location(words[2], Double.parseDouble(words[3]),
                            Double.parseDouble(words[4]), Double.parseDouble(words[5]));
                    out.println("Teleported " + words[1] + " to " + words[2] + " " + words[3] + " " + words[4] + " " + words[5]);
                    break;
                default:
                    CommandSender sender = words[0].equalsIgnoreCase("console") ? console : onlinePlayer(words[0]);
                    if (sender == null || !words[1].startsWith("/")) {
                        out.println("Unknown line or player not online: " + line);
                    } else {
                        dispatch(sender, words[1].substring(1), Arrays.copyOfRange(words, 2, words.length));
                    }
            }
        } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
            out.println("Incomplete line: " + line);
        }
        return true;
    }

    private void dispatch(CommandSender sender, String label, String[] args) {
        for (JavaPlugin plugin : plugins) {
            PluginCommand command = plugin.getCommand(label);
            if (command != null) {
                try {
                    // The executor's false result is ignored; Bukkit then sends the command's
                    // usage message.
                    command.execute(sender, label, args);
                } catch (Throwable e) {
                    report("Unhandled exception executing command '" + label + "' in plugin " + plugin.getDescription().getName(), e);
                    sender.sendMessage("An internal error occurred while attempting to perform this command");
                }
                return;
            }
        }
        sender.sendMessage("Unknown command.");
    }

    private void report(String what, Throwable e) {
        out.println("[SEVERE] " + what + ": " + e);
        e.printStackTrace();
    }

    private StandInPlayer player(String name) {
        return players.computeIfAbsent(name.toLowerCase(), key -> new StandInPlayer(name));
    }

    private StandInPlayer onlinePlayer(String name) {
        StandInPlayer player = players.get(name.toLowerCase());
        return player != null && player.online ? player : null;
    }

    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    public Player getPlayer(String name) {
        StandInPlayer found = onlinePlayer(name);
        for (StandInPlayer player : players.values()) {
            // The first prefix match in first-seen order wins: with albert seen before alex, "al"
            // finds albert here, but Bukkit picks alex, the name closest in length.
            if (found == null && player.online && player.name.toLowerCase().startsWith(name.toLowerCase())) {
                found = player;
            }
        }
        return found;
    }

    public Player getPlayerExact(String name) {
        return onlinePlayer(name);
    }

    /** A player as on an offline-mode server: the UUID comes from the name. */
    private final class StandInPlayer implements Player {
        private final String name;
        private final UUID uuid;
        private final Set<String> permissions = new HashSet<>();
        private boolean online;
        private boolean op;
        private Location location = new Location("world", 0, 64, 0);

        StandInPlayer(String name) {
            this.name = name;
            uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        }

        public String getName() {
            return name;
        }

        public UUID getUniqueId() {
            return uuid;
        }

        public boolean isOp() {
            return op;
        }

        public boolean hasPermission(String node) {
            // Ops pass every node here; in Bukkit ops get only nodes whose default is op or true,
            // undeclared nodes included.
            return op || permissions.contains(node);
        }

        public Location getLocation() {
            return location;
        }

        public void sendMessage(String message) {
            out.println("[" + name + "] " + message);
        }
    }
}
