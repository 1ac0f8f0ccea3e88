// Bukkit stand-in.
package org.bukkit;

public enum Material { MACE, DRAGON_EGG }
