// Stand-in: a click in an inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.event.Event;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;

/**
 * Lacks Bukkit's slot, click type and clicked inventory.
 */
public class InventoryClickEvent extends Event {
    private final HumanEntity whoClicked;
    private final InventoryView view;
    private final ItemStack currentItem;

    public InventoryClickEvent(HumanEntity whoClicked, InventoryView view, ItemStack currentItem) {
        this.whoClicked = whoClicked;
        this.view = view;
        this.currentItem = currentItem;
    }

    public HumanEntity getWhoClicked() {
        return whoClicked;
    }

    public InventoryView getView() {
        return view;
    }

    public ItemStack getCurrentItem() {
        return currentItem;
    }
}
