// Bukkit stand-in.
package org.bukkit;

public enum ChatColor {
    DARK_PURPLE('5'), GOLD('6'), GRAY('7'), GREEN('a'), RED('c'), LIGHT_PURPLE('d'), YELLOW('e'), BOLD('l');

    private final char code;

    ChatColor(char code) { this.code = code; }
    @Override public String toString() { return "§" + code; }
}
