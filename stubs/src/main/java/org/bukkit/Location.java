// Stand-in: a place; the stand-in has none.
package org.bukkit;

/**
 * Holds no coordinates, unlike Bukkit.
 */
public class Location {
}
