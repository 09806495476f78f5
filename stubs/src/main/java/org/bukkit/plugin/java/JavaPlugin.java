// Stand-in for the Bukkit API, which no registry serves here: the base of a plug-in's main class.
package org.bukkit.plugin.java;

import java.io.File;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin {
  private PluginDescriptionFile description;
  private Server server;
  private File dataFolder;

  /** Called by the server once, before onEnable. */
  public final void init(PluginDescriptionFile description, Server server, File dataFolder) {
    this.description = description;
    this.server = server;
    this.dataFolder = dataFolder;
  }

  public PluginDescriptionFile getDescription() {
    return description;
  }

  public Server getServer() {
    return server;
  }

  public File getDataFolder() {
    return dataFolder;
  }

  public void onEnable() {
  }

  public void onDisable() {
  }

  public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
    return false;
  }
}
