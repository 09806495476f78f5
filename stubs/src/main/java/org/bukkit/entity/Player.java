// Stand-in for the Bukkit API, which no registry serves here: a player online on the server
// stand-in, whose messages it prints.
package org.bukkit.entity;

import java.util.EnumSet;
import java.util.Set;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffectType;

public class Player implements CommandSender {
  private final Server server;
  private final String name;
  private int health = 20;
  private int maxHealth = 20;
  private int foodLevel = 20;
  private int fireTicks;
  private float exhaustion;
  private final Set<PotionEffectType> effects = EnumSet.noneOf(PotionEffectType.class);
  private boolean op;

  public Player(Server server, String name) {
    this.server = server;
    this.name = name;
  }

  public String getName() {
    return name;
  }

  public Server getServer() {
    return server;
  }

  public int getHealth() {
    return health;
  }

  public int getMaxHealth() {
    return maxHealth;
  }

  public void setHealth(int health) {
    if (health < 0 || health > maxHealth) {
      throw new IllegalArgumentException("Health must be between 0 and " + maxHealth);
    }
    this.health = health;
  }

  public void setMaxHealth(int maxHealth) {
    if (maxHealth < 1) {
      throw new IllegalArgumentException("Max health must be at least 1");
    }
    this.maxHealth = maxHealth;
    health = Math.min(health, maxHealth);
  }

  public void setFoodLevel(int foodLevel) {
    this.foodLevel = foodLevel;
  }

  public void setFireTicks(int fireTicks) {
    this.fireTicks = fireTicks;
  }

  public void setExhaustion(float exhaustion) {
    this.exhaustion = exhaustion;
  }

  public void addPotionEffect(PotionEffectType type) {
    effects.add(type);
  }

  public void removePotionEffect(PotionEffectType type) {
    effects.remove(type);
  }

  public void setOp(boolean op) {
    this.op = op;
  }

  /**
   * This stub grants every node exactly when the player is op and ignores the node, whereas Bukkit
   * resolves each node through the player's permissions and their defaults.
   */
  public boolean hasPermission(String node) {
    return op;
  }

  public void sendMessage(String message) {
    server.print(name, message);
  }

  /** The player's line in the server's list. */
  public String toString() {
    return name + " " + health + "/" + maxHealth + " food " + foodLevel + " fire " + fireTicks
        + " exhaustion " + exhaustion + " effects " + effects;
  }
}
