// Stand-in: a stack of items; stacks that print alike are equal.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack {
    Material type;
    int amount;
    final short durability;
    private ItemMeta meta;

    public ItemStack(Material type) {
        this(type, 1, (short) 0);
    }

    public ItemStack(Material type, int amount, short durability) {
        this.type = type;
        this.amount = amount;
        this.durability = durability;
    }

    public Material getType() {
        return type;
    }

    /**
     * Edits stick without setItemMeta, unlike Bukkit, which returns a copy.
     */
    public ItemMeta getItemMeta() {
        if (meta == null) {
            meta = type == Material.LEGACY_SKULL_ITEM || type == Material.PLAYER_HEAD ? new SkullMeta() : new ItemMeta();
        }
        return meta;
    }

    public boolean hasItemMeta() {
        return meta != null;
    }

    public void setItemMeta(ItemMeta meta) {
        this.meta = meta;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    /**
     * Compares printed text, so durability is ignored, unlike Bukkit.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof ItemStack && other.toString().equals(toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return type + " x" + amount + (meta == null ? "" : meta);
    }
}
