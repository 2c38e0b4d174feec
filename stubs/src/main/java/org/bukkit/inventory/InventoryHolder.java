// Stand-in: an inventory's owner.
package org.bukkit.inventory;

public interface InventoryHolder {
}
