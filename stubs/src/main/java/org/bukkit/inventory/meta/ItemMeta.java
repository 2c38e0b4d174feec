// Stand-in: an item's name, lore, enchantments and skull owner.
package org.bukkit.inventory.meta;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import org.bukkit.enchantments.Enchantment;

public class ItemMeta {
    private String displayName;
    private List<String> lore = List.of();
    private final Map<Enchantment, Integer> enchants = new EnumMap<>(Enchantment.class);
    String owner;

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setLore(List<String> lore) {
        this.lore = List.copyOf(lore);
    }

    /**
     * Ignores ignoreLevelRestriction; Bukkit refuses levels above the maximum when it is false.
     */
    public void addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        enchants.put(enchantment, level);
    }

    @Override
    public String toString() {
        return (displayName == null ? "" : " \"" + displayName + "\"") + (lore.isEmpty() ? "" : " lore " + lore)
                + (enchants.isEmpty() ? "" : " " + enchants) + (owner == null ? "" : " owner " + owner);
    }
}
