// Stand-in: a player head's meta.
package org.bukkit.inventory.meta;

public class SkullMeta extends ItemMeta {
    public void setOwner(String owner) {
        this.owner = owner;
    }
}
