// Stand-in: item types.
package org.bukkit;

public enum Material {
    /**
     * Few types, unlike Bukkit.
     */
    AIR, BOOK, CLOCK, COMPASS, DIAMOND, GRASS_BLOCK, GRAY_STAINED_GLASS_PANE, IRON_SWORD, LEGACY_SKULL_ITEM, PLAYER_HEAD;

    /** The type of that name, or null when there is none. */
    public static Material getMaterial(String name) {
        try {
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
