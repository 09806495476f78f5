// Stand-in for the Bukkit API, which no registry serves here: the chat colours pl.java sends.
package org.bukkit;

public enum ChatColor {
  GREEN('a'), RED('c'), DARK_RED('4');

  private final char code;

  ChatColor(char code) {
    this.code = code;
  }

  public String toString() {
    return "\u00a7" + code;
  }
}
