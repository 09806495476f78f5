// Stand-in for the Bukkit API, which no registry serves here: whoever types a command.
package org.bukkit.command;

public interface CommandSender {
  void sendMessage(String message);
}
