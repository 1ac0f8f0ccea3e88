// Bukkit stand-in.
package org.bukkit;

import java.io.*;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.*;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ShapelessRecipe;
import org.bukkit.event.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server implements CommandSender {
    private final Path folder;
    private final World world = new World();
    private final List<Player> players = new ArrayList<>();
    private final Map<NamespacedKey, ShapelessRecipe> recipes = new HashMap<>();
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
    private JavaPlugin plugin;

    public Server(Path folder) {
        this.folder = folder;
        Bukkit.server = this;
    }

    // The start: each console line is a command until "stop".
    public static void main(String[] args) throws Exception {
        Server server = new Server(Path.of(""));
        server.enablePlugin();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            if (!line.isBlank()) server.dispatchCommand(server, line.trim().replaceFirst("^/", ""));
        }
        server.plugin.onDisable();
    }

    public JavaPlugin enablePlugin() throws Exception {
        Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        String name = (String) description.get("name");
        Map<String, Command> commands = new HashMap<>();
        ((Map<String, Map<String, String>>) description.get("commands")).forEach((label, keys) ->
                commands.put(label, new Command(label, keys.get("usage"))));
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, name, folder.resolve("plugins").resolve(name), commands);
        plugin.onEnable();
        return plugin;
    }

    public void dispatchCommand(CommandSender sender, String line) {
        String[] words = line.split("\\s+");
        Command command = plugin.getCommand(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command.");
        } else {
            command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        }
    }

    public Player addPlayer(String name) {
        Player player = new Player(name, world);
        players.add(player);
        return player;
    }

    public Player getPlayer(UUID id) { return players.stream().filter(p -> p.getUniqueId().equals(id)).findFirst().orElse(null); }
    public void addRecipe(ShapelessRecipe recipe) { recipes.put(recipe.getKey(), recipe); }
    public ShapelessRecipe getRecipe(NamespacedKey key) { return recipes.get(key); }
    public List<World> getWorlds() { return List.of(world); }
    // The server is its own plugin manager.
    public Server getPluginManager() { return this; }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // Only public methods are scanned; Bukkit also registers non-public handler methods
        // declared on the listener class.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.add(Map.entry(listener, method));
            }
        }
    }

    // A handler gets each event its parameter type accepts, subclasses too.
    public void callEvent(Object event) throws ReflectiveOperationException {
        // A handler's exception comes out wrapped in InvocationTargetException and stops the loop;
        // Bukkit logs it and goes on to the next handler.
        for (Map.Entry<Listener, Method> handler : handlers) {
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                handler.getValue().invoke(handler.getKey(), event);
            }
        }
    }

    public void broadcastMessage(String message) {
        players.forEach(p -> p.sendMessage(message));
        sendMessage(message);
    }

    // The server is the console's sender too.
    public void sendMessage(String message) { System.out.println(message.replaceAll("§.", "")); }
    public boolean hasPermission(String permission) { return true; }
}
