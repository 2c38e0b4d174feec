// Stand-in: a player, who prints what he is shown.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

public class Player implements HumanEntity, CommandSender {
    private final Server server;
    private final String name;
    private final Inventory inventory = new Inventory(36, "Inventory");
    public World world;
    public int heldSlot;
    public boolean op;
    /** The open menu, or null. */
    public InventoryView view;

    public Player(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    public World getWorld() {
        return world;
    }

    /**
     * Always a fresh Location with no position here, unlike Bukkit, which gives the player's
     * place.
     */
    public Location getLocation() {
        return new Location();
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getItemInHand() {
        ItemStack item = inventory.getItem(heldSlot);
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    public InventoryView openInventory(Inventory inventory) {
        sendMessage("opens " + inventory);
        return view = new InventoryView(inventory);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sendMessage("hears " + sound);
    }

    public void sendPluginMessage(Plugin source, String channel, byte[] message) {
        if (!server.getMessenger().isOutgoingChannelRegistered(channel)) {
            throw new IllegalArgumentException("Channel " + channel + " is not registered");
        }
        if (channel.equals("BungeeCord")) {
            server.proxy.receive(this, message);
        }
    }

    @Override
    public boolean hasPermission(String permission) {
        // Operators get every permission in this stub, even ones plugin.yml defaults to false,
        // which Bukkit withholds from them.
        return op || server.grantsByDefault(permission);
    }

    @Override
    public void sendMessage(String message) {
        server.out.println("[" + name + "] " + message);
    }
}
