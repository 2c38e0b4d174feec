// Stand-in: a player dies.
package org.bukkit.event.entity;

import java.util.List;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;

public class PlayerDeathEvent extends Event {
    private final List<ItemStack> drops;

    /**
     * Takes no player, unlike Bukkit's event.
     */
    public PlayerDeathEvent(List<ItemStack> drops) {
        this.drops = drops;
    }

    public List<ItemStack> getDrops() {
        return drops;
    }
}
