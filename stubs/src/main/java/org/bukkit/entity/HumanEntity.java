// Stand-in: whoever clicks in an inventory.
package org.bukkit.entity;

public interface HumanEntity {
}
