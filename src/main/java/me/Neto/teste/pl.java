/*
 * A Bukkit plugin that gives players three commands, matched by the label they typed: hpinfo
 * reports an online player's current and maximum health, sethp sets both to one value, and cleanse
 * restores health, food and fire state and removes six negative potion effects. Each command
 * checks for its HealLokao permission node. hpinfo and sethp check that the target is online
 * before checking permission, while cleanse checks permission first. Each successful cleanse calls
 * logToFile, which appends one line stamped with the command's start time to cleanse.log in the
 * plugin's data folder.
 */
package me.Neto.teste;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffectType;

public class pl extends JavaPlugin {
  /**
   * Shared server logger named "Minecraft", used by the enable and disable messages.
   */
  public final Logger logger = Logger.getLogger("Minecraft");
  public static pl plugin;

  public void onDisable() {
    PluginDescriptionFile pdfFile = getDescription();
    logger.info(pdfFile.getName() + " disabled");
  }

  public void onEnable() {
    PluginDescriptionFile pdfFile = getDescription();
    this.logger.info(pdfFile.getName() + " Versao " + pdfFile.getVersion() + " enabled");
  }

  
  /**
   * Console and other non-player senders are turned away before any label is checked. The three
   * label checks are separate if blocks, and the label is the alias that was typed. A label that
   * matches none of the three names gets no message from this method.
   */
  public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)
  {
    if (!(sender instanceof Player)) {
      sender.sendMessage("This command can only be used by players");
      return true;
    }
    Player player = (Player)sender;
    // Created once per call, so every log line from this call carries the moment the command
    // started, in yyyy/MM/dd HH:mm:ss form.
    DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
    Calendar cal = Calendar.getInstance();
    if (commandLabel.equalsIgnoreCase("hpinfo")) {
      if (args.length == 1) {
        if (player.getServer().getPlayer(args[0]) != null) {
          if (player.hasPermission("HealLokao.info")) {
            // The lookup is repeated after the null check above; both lookups use the same name
            // from args[0].
            Player targetPlayer = getServer().getPlayer(args[0]);
            player.sendMessage(ChatColor.GREEN + "The current HP of  " + ChatColor.RED + targetPlayer.getName() + ChatColor.GREEN + " is " + ChatColor.RED + targetPlayer.getHealth() + "/" + targetPlayer.getMaxHealth());
          } else {
            player.sendMessage(ChatColor.DARK_RED + "No permission to check HP");
          }
        } else {
          player.sendMessage(ChatColor.DARK_RED + "The player is offline");
        }
      } else {
        player.sendMessage(ChatColor.DARK_RED + "Usage: " + ChatColor.GREEN + "/hpinfo [Nick]");
      }
    }
    if (commandLabel.equalsIgnoreCase("sethp")) {
      if (args.length == 2) {
        if (player.getServer().getPlayer(args[0]) != null) {
          if (player.hasPermission("HealLokao.sethp")) {
            Player targetPlayer = getServer().getPlayer(args[0]);
            // A non-integer value, or one below 1, throws before any change, so the target is left
            // unchanged and only the usage line is sent.
            try {
              // The maximum is raised before health is set, because Bukkit's setHealth rejects
              // values above the current maximum. For /sethp Steve 40 with a maximum of 20, the
              // maximum becomes 40 and then health becomes 40. In the reverse order, setHealth(40)
              // would throw.
              targetPlayer.setMaxHealth(Integer.parseInt(args[1]));
              targetPlayer.setHealth(Integer.parseInt(args[1]));
              player.sendMessage(ChatColor.GREEN + "You set the maximum HP of " + ChatColor.RED + targetPlayer.getName() + ChatColor.GREEN + " to " + ChatColor.RED + targetPlayer.getMaxHealth());
            }
            catch (IllegalArgumentException e)
            {
              player.sendMessage(ChatColor.DARK_RED + "Usage: /sethp [Player] [Value]");
            }
          } else {
            player.sendMessage(ChatColor.DARK_RED + "No permission to set HP");
          }
        } else {
          player.sendMessage(ChatColor.DARK_RED + "The player is offline");
        }
      } else {
        player.sendMessage(ChatColor.DARK_RED + "Usage: " + ChatColor.GREEN + "/sethp [Player] [Value]");
      }
    }
    if (commandLabel.equalsIgnoreCase("cleanse")) {
      if (player.hasPermission("HealLokao.cleanse")) {
        if (args.length == 0) {
          // Self-cleanse sets health to 20 (no higher than the maximum) and food to 20, puts out
          // fire, zeroes exhaustion and strips six negative effects.
          player.setHealth(Math.min(20, player.getMaxHealth()));
          player.setFireTicks(0);
          player.setExhaustion(0.0F);
          player.setFoodLevel(20);
          player.removePotionEffect(PotionEffectType.SLOW);
          player.removePotionEffect(PotionEffectType.SLOW_DIGGING);
          player.removePotionEffect(PotionEffectType.BLINDNESS);
          player.removePotionEffect(PotionEffectType.CONFUSION);
          player.removePotionEffect(PotionEffectType.POISON);
          player.removePotionEffect(PotionEffectType.WEAKNESS);
          player.sendMessage(ChatColor.GREEN + "You cleansed yourself");
          logToFile("[" + dateFormat.format(cal.getTime()) + "] " + player.getName() + " cleansed himself");
        } else if (args.length == 1) {
          // An online target is required. An offline name gets a message and leaves the sender
          // untouched.
          if (player.getServer().getPlayer(args[0]) != null) {
            Player targetPlayer = player.getServer().getPlayer(args[0]);
            targetPlayer.setHealth(Math.min(20, targetPlayer.getMaxHealth()));
            targetPlayer.setFireTicks(0);
            targetPlayer.setExhaustion(0.0F);
            targetPlayer.setFoodLevel(20);
            targetPlayer.removePotionEffect(PotionEffectType.SLOW);
            targetPlayer.removePotionEffect(PotionEffectType.SLOW_DIGGING);
            targetPlayer.removePotionEffect(PotionEffectType.BLINDNESS);
            targetPlayer.removePotionEffect(PotionEffectType.CONFUSION);
            targetPlayer.removePotionEffect(PotionEffectType.POISON);
            targetPlayer.removePotionEffect(PotionEffectType.WEAKNESS);
            // The references are compared so that a player who names themselves gets one self
            // message instead of two.
            if (player != targetPlayer) {
              player.sendMessage(ChatColor.GREEN + "You cleansed the player " + ChatColor.RED + targetPlayer.getName());
              targetPlayer.sendMessage(ChatColor.GREEN + "You were cleansed by " + ChatColor.RED + player.getName());
            } else {
              player.sendMessage(ChatColor.GREEN + "You cleansed yourself");
            }
            logToFile("[" + dateFormat.format(cal.getTime()) + "] " + player.getName() + " cleansed the player " + targetPlayer.getName());
          } else {
            player.sendMessage(ChatColor.DARK_RED + "The player " + ChatColor.RED + args[0] + ChatColor.DARK_RED + " is offline offline");
          }
        } else if ((args.length == 2) && 
          (player.getServer().getPlayer(args[0]) != null)) {
          Player targetPlayer = player.getServer().getPlayer(args[0]);
          try {
            int curar = Integer.parseInt(args[1]);
            // The value is capped at the target's maximum. With a maximum of 20, /cleanse Steve 50
            // heals to 20, and /cleanse Steve 8 heals to 8.
            if (curar > targetPlayer.getMaxHealth()) {
              curar = targetPlayer.getMaxHealth();
            }

            // Health is set first, so a value that setHealth rejects, such as a negative number,
            // throws before the fire, food or effect changes. The target is then left as it was.
            targetPlayer.setHealth(curar);
            targetPlayer.setFireTicks(0);
            targetPlayer.setExhaustion(0.0F);
            targetPlayer.setFoodLevel(20);
            targetPlayer.removePotionEffect(PotionEffectType.SLOW);
            targetPlayer.removePotionEffect(PotionEffectType.SLOW_DIGGING);
            targetPlayer.removePotionEffect(PotionEffectType.BLINDNESS);
            targetPlayer.removePotionEffect(PotionEffectType.CONFUSION);
            targetPlayer.removePotionEffect(PotionEffectType.POISON);
            targetPlayer.removePotionEffect(PotionEffectType.WEAKNESS);
            if (player != targetPlayer) {
              player.sendMessage(ChatColor.GREEN + "You cleansed the player " + ChatColor.RED + targetPlayer.getName());
              targetPlayer.sendMessage(ChatColor.GREEN + "You were cleansed by " + ChatColor.RED + player.getName());
            } else {
              player.sendMessage(ChatColor.GREEN + "You cleansed yourself");
            }
            logToFile("[" + dateFormat.format(cal.getTime()) + "] " + player.getName() + " cleansed the player " + targetPlayer.getName());
          }
          catch (IllegalArgumentException e) {
            player.sendMessage(ChatColor.DARK_RED + "Usage: /cleanse [Player] [Value]");
          }
        }
      }
      else
      {
        player.sendMessage(ChatColor.DARK_RED + "No permission to cleanse");
      }
    }
    // Every label reaches this line, even after a command succeeds. Bukkit treats false as a
    // failed command and may reply with the usage text registered for the command.
    return false;
  }

  /**
   * The file is opened in append mode on each call and closed after writing one line, so earlier
   * entries are kept across restarts.
   */
  public void logToFile(String message)
  {
    try
    {
      File dataFolder = getDataFolder();
      if (!dataFolder.exists()) {
        // mkdir creates only the last directory level, so the data folder's parent must already
        // exist for the log to be written.
        dataFolder.mkdir();
      }
      File saveTo = new File(getDataFolder(), "cleanse.log");
      if (!saveTo.exists()) {
        saveTo.createNewFile();
      }
      FileWriter fw = new FileWriter(saveTo, true);
      PrintWriter pw = new PrintWriter(fw);
      pw.println(message);
      pw.flush();
      pw.close();
    }
    catch (IOException e) {
      e.printStackTrace();
    }
  }
}
