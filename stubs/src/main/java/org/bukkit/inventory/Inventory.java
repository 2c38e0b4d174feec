// Stand-in: a menu or a player's inventory.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.Iterator;
import org.bukkit.Material;
import org.bukkit.SkullType;

public class Inventory implements Iterable<ItemStack> {
    private final ItemStack[] slots;
    final String title;

    public Inventory(int size, String title) {
        slots = new ItemStack[size];
        this.title = title;
    }

    public int getSize() {
        return slots.length;
    }

    /** The stack in the slot, or null when the slot is empty. */
    public ItemStack getItem(int slot) {
        return slots[slot] == null || slots[slot].amount <= 0 ? null : slots[slot];
    }

    /** A player skull made the legacy way is a player head once it is put in, as on a server. */
    public void setItem(int slot, ItemStack item) {
        if (item != null && item.type == Material.LEGACY_SKULL_ITEM && item.durability == SkullType.PLAYER.ordinal()) {
            item.type = Material.PLAYER_HEAD;
        }
        slots[slot] = item;
    }

    @Override
    public Iterator<ItemStack> iterator() {
        return Arrays.asList(slots).iterator();
    }

    public boolean contains(ItemStack item) {
        return Arrays.asList(slots).contains(item);
    }

    public void remove(Material type) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null && slots[i].type == type) {
                slots[i] = null;
            }
        }
    }

    /** The title, the size and every filled slot, a line each. */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("\"" + title + "\", " + slots.length + " slots");
        for (int i = 0; i < slots.length; i++) {
            if (getItem(i) != null) {
                text.append("\n  ").append(i).append(": ").append(slots[i]);
            }
        }
        return text.toString();
    }
}
