// Stand-in: skull types.
package org.bukkit;

public enum SkullType {
    /**
     * Bukkit also has SKELETON, ZOMBIE and others.
     */
    PLAYER
}
