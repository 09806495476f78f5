// Stand-in for the Bukkit API, which no registry serves here: the effects pl.java removes.
package org.bukkit.potion;

public enum PotionEffectType {
  SLOW, SLOW_DIGGING, BLINDNESS, CONFUSION, POISON, WEAKNESS
}
