// Stand-in: an open inventory.
package org.bukkit.inventory;

public class InventoryView {
    private final Inventory inventory;

    public InventoryView(Inventory inventory) {
        this.inventory = inventory;
    }

    public Inventory getTopInventory() {
        return inventory;
    }

    public String getTitle() {
        return inventory.title;
    }
}
