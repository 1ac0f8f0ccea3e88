// Bukkit stand-in.
package org.bukkit.persistence;

public class PersistentDataType {
    public static final PersistentDataType BYTE = new PersistentDataType(Byte.class);

    public final Class<?> type;

    private PersistentDataType(Class<?> type) { this.type = type; }
}
