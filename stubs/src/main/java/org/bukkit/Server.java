// Stand-in for the Minecraft server, which no registry serves here: it enables the plug-in jars in
// a plugins folder, then runs the console lines of README.md from standard input until "stop".
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffectType;

/**
 * Bukkit's Server is an interface supplied by the running server; this stub is a class that the
 * test builds directly from a folder and an output stream.
 */
public class Server {
  private final Map<String, Player> players = new LinkedHashMap<>();
  private final List<JavaPlugin> plugins = new ArrayList<>();
  private final CommandSender console = message -> print("CONSOLE", message);
  private final File pluginsFolder;
  private final PrintStream out;

  public Server(File pluginsFolder, PrintStream out) {
    this.pluginsFolder = pluginsFolder;
    this.out = out;
    pluginsFolder.mkdirs();
  }

  public static void main(String[] args) throws Exception {
    Server server = new Server(new File(args.length > 0 ? args[0] : "plugins"), System.out);
    for (File jar : server.pluginsFolder.listFiles((folder, name) -> name.endsWith(".jar"))) {
      server.load(jar);
    }
    BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
    for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
      server.console(line);
    }
    server.stop();
  }

  /** Enables the plug-in in a jar, or in a folder laid out like one. */
  public void load(File jar) throws Exception {
    URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader());
    PluginDescriptionFile description;
    try (InputStream yml = loader.findResource("plugin.yml").openStream()) {
      description = new PluginDescriptionFile(yml);
    }
    JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
    plugin.init(description, this, new File(pluginsFolder, description.getName()));
    plugin.onEnable();
    plugins.add(plugin);
  }

  public void stop() {
    for (JavaPlugin plugin : plugins) {
      plugin.onDisable();
    }
  }

  /**
   * This stub finds a player only by the whole name, ignoring case, and gives null otherwise,
   * whereas Bukkit's getPlayer also accepts a name prefix.
   */
  public Player getPlayer(String name) {
    return players.get(name.toLowerCase());
  }

  /** Prints a message that a player or the console receives, without its colour codes. */
  public void print(String receiver, String message) {
    out.println(receiver + ": " + message.replaceAll("\u00a7.", ""));
  }

  public void console(String line) {
    String[] words = line.trim().split(" +");
    CommandSender sender = console;
    try {
      switch (words[0]) {
        case "join":
          join(words);
          return;
        case "op":
          getPlayer(words[1]).setOp(true);
          return;
        case "list":
          players.values().forEach(out::println);
          return;
      }
      if (words.length > 1 && words[1].startsWith("/")) {
        sender = getPlayer(words[0]);
        if (sender == null) {
          console.sendMessage(words[0] + " is not online");
          return;
        }
        words = Arrays.copyOfRange(words, 1, words.length);
        words[0] = words[0].substring(1);
      }
      String label = words[0];
      for (JavaPlugin plugin : plugins) {
        Map<String, Object> declared = plugin.getDescription().getCommands().get(label.toLowerCase());
        if (declared != null) {
          Command command = new Command((String) declared.get("usage"));
          if (!plugin.onCommand(sender, command, label, Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(command.getUsage().replace("<command>", label));
          }
          return;
        }
      }
      sender.sendMessage("Unknown command");
    } catch (RuntimeException e) {
      sender.sendMessage("An internal error occurred: " + e);
    }
  }

  private void join(String[] words) {
    Player player = new Player(this, words[1]);
    if (words.length > 2) {
      player.setHealth(Integer.parseInt(words[2]));
      player.setFoodLevel(Integer.parseInt(words[3]));
      player.setFireTicks(Integer.parseInt(words[4]));
      player.setExhaustion(Float.parseFloat(words[5]));
      for (int i = 6; i < words.length; i++) {
        player.addPotionEffect(PotionEffectType.valueOf(words[i].toUpperCase()));
      }
    }
    players.put(words[1].toLowerCase(), player);
  }
}
