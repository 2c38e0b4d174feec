/*
 * Runs the /lc command family and a set of player events around one lobby menu item, which is an
 * item of a configured material with a configured display name. Right-clicking that item, or
 * clicking it in an inventory, opens a menu built from the config's "options" list. Clicking a
 * menu entry matches it back to its option by material and display name. The option may play a
 * sound and then runs its commands as the player, as the console, or as proxy connect requests
 * through BungeeListener. Join, respawn and world-change events hand out the item, while drop,
 * death, quit and world-change handlers keep it from leaving or lingering. Every setting is read
 * from the live config on each call, so /lc reload takes effect at once.
 */
package me.chrono.LobbyCommands;

import com.google.common.io.ByteArrayDataOutput;
import com.google.common.io.ByteStreams;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.SkullType;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.Plugin;

/**
 * A single instance acts as command executor, tab completer and event listener, so its fields are
 * shared by every player who goes through it.
 */
public class MainCommands implements CommandExecutor, Listener,TabExecutor{
    private Plugin pl;
    /**
     * Used both for the server queries sent on join and for the connect and send commands of menu
     * options.
     */
    private BungeeListener bungeeListener = new BungeeListener();
    /**
     * Read by manageBungee. The already-connected check compares against this name ignoring case.
     */
    String currentServer;
    /**
     * Read by manageBungee through Arrays.asList. A target must match one entry here exactly,
     * including case.
     */
    String[] serverList;
    boolean warned = false;
    public MainCommands(Plugin pl){
        this.pl = pl;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
        if (sender instanceof Player) {
            Player p = (Player) sender;
            // The help text lists only the lines whose lobbycompass.help.* permission the player
            // holds. These permissions are separate from the ones checked when the subcommands
            // actually run.
            if (args.length == 0 || args[0].equals("help")) {
                boolean hasUsage = false;
                String toSend = ChatColor.GRAY + "[" + ChatColor.GREEN + "LobbyCompass2" + ChatColor.GRAY + "]" + ChatColor.LIGHT_PURPLE + " v1.5.0 by ExampleAuthor\n" + ChatColor.GREEN + "Usage: ";
                if (p.hasPermission("lobbycompass.help.get")) {
                    toSend += "\n/lc get to get a compass.";
                    hasUsage = true;
                }
                if (p.hasPermission("lobbycompass.help.reload")) {
                    toSend += "\n/lc reload to reload the config file.";
                    hasUsage = true;
                }
                if (p.hasPermission("lobbycompass.help.regen")) {
                    toSend += "\n/lc regendefaultconfig to reset the config file.";
                    hasUsage = true;
                }
                if (hasUsage) {
                    p.sendMessage(toSend);
                } else {
                    p.sendMessage(ChatColor.RED + "You do not have the permission to use this command.");
                }

            } else if (args[0].equals("get")) {
                if (p.hasPermission("lobbycompass.get")) {
                    List<String> allowed_worlds = pl.getConfig().getStringList("get-compass-worlds");
                    String world = p.getWorld().getName();
                    // The compass is given when the current world is listed or when the world
                    // restriction is switched off. Otherwise the command does nothing and sends no
                    // message.
                    if (allowed_worlds.contains(world) || !pl.getConfig().getBoolean("only-allow-command-lc_get-in-worlds")) {
                        giveCompass(p);
                    }
                } else {
                    p.sendMessage(ChatColor.RED + "You do not have the permission to use this command.");
                }

            } else if (args[0].equals("reload")) {
                if (p.hasPermission("lobbycompass.reload")) {
                    p.sendMessage("Config reloaded");
                    pl.reloadConfig();
                } else {
                    p.sendMessage(ChatColor.RED + "You do not have the permission to use this command.");
                }
            } else if (args[0].equals("regendefaultconfig")) {
                if (p.hasPermission("lobbycompass.regen")) {
                    // A two-step confirmation. The flag belongs to this executor instance, not to
                    // a player, and is set back to false once the config is reset.
                    if (!warned) {
                        p.sendMessage(ChatColor.LIGHT_PURPLE + "Are you sure you want to reset the configuration file?");
                        p.sendMessage(ChatColor.LIGHT_PURPLE + "Type the command again to run it !");
                        warned = true;
                    } else {
                        // The existing file has to be deleted first because saveDefaultConfig
                        // writes the bundled default only when no config.yml exists. Without the
                        // delete, the reset would just reload the current file.
                        File configFile = new File(pl.getDataFolder(), "config.yml");
                        if (configFile.exists()) {
                            configFile.delete();
                        }
                        pl.saveDefaultConfig();
                        pl.reloadConfig();
                        p.sendMessage(ChatColor.GREEN + "Config reset !");
                        warned = false;
                    }

                } else {
                    p.sendMessage(ChatColor.RED + "You do not have the permission to use this command.");
                }
            } else if (args[0].equals("bungee") && args.length > 1) {
                manageBungee(p, args);
            } else {
                p.sendMessage(ChatColor.RED + "Unknown command");
            }
        }

        return true;
    }


    /**
     * Sends a proxy "ConnectOther" request naming this player and the target server. Example: with
     * currentServer "Lobby", "/lc bungee lobby" reports already connected. With serverList holding
     * "Hub", "/lc bungee hub" reports that the server doesn't exist.
     */
    private void manageBungee(Player p,String[] args){
        ByteArrayDataOutput out = ByteStreams.newDataOutput();

        if (currentServer.equalsIgnoreCase(args[1])) {
            p.sendMessage(ChatColor.RED + "You are already connected to " + currentServer);
            return;
        }
        List<String> servers = Arrays.asList(serverList);
        if(servers.contains(args[1])){
            p.sendMessage(ChatColor.GREEN + "Sending you to " + args[1]);
            out.writeUTF("ConnectOther");
            out.writeUTF(p.getName());
            out.writeUTF(args[1]);

            // The request goes out on the "BungeeCord" plugin channel over this player's
            // connection.
            p.sendPluginMessage(pl, "BungeeCord", out.toByteArray());
        }else{
            p.sendMessage(ChatColor.RED + "This server doesn't exists !");
        }
    }

    public void openLobbyCompassOnPlayer(final Player p){
        // The slot count is lines times nine, so 3 lines gives 27 slots. The title has its &-codes
        // translated, and onClickOnItem matches against that same translated title.
        Inventory inv = Bukkit.createInventory(null,(pl.getConfig().getInt("inventory-lines-amount")*9),ChatColor.translateAlternateColorCodes('&',pl.getConfig().getString("compass-inventory-name")));
        List<String> options = pl.getConfig().getStringList("options");
        // Options are placed in list order, so a later option overwrites an earlier one at the
        // same slot. A "fill" option only fills slots that are still empty when it is reached.
        for(String option: options){
            String item = pl.getConfig().getString("data." + option + ".item").toUpperCase();
            ItemStack istack;
            // The six skull aliases all produce a player skull. Its owner comes from
            // owner-name-or-uuid, with %player% replaced by the viewer's name.
            if(item.equalsIgnoreCase("skull") || item.equalsIgnoreCase("skull_item") || item.equalsIgnoreCase("legacy_skull") || item.equalsIgnoreCase("legacy_skull_item") || item.equalsIgnoreCase("head") || item.equalsIgnoreCase("player_head")){
                istack = new ItemStack(Material.LEGACY_SKULL_ITEM,1,(short) SkullType.PLAYER.ordinal());
                SkullMeta meta = (SkullMeta) istack.getItemMeta();
                meta.setOwner(pl.getConfig().getString("data." + option +".owner-name-or-uuid").replace("%player%",p.getName()));
                meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("data." + option + ".name")));
                List<String> lores = pl.getConfig().getStringList("data." + option + ".lore");
                List<String> newLores = new ArrayList();
                for(String lore: lores){
                    newLores.add(ChatColor.translateAlternateColorCodes('&', lore));
                }
                meta.setLore(newLores);
                istack.setItemMeta(meta);
            }else{
                // Any other item name must be an exact Material constant once uppercased.
                // Otherwise valueOf throws and the menu is not opened. In this branch a missing
                // name becomes an empty display name.
                istack = new ItemStack(Material.valueOf(item));
                ItemMeta imeta = istack.getItemMeta();
                String message = pl.getConfig().getString("data." + option + ".name");
                if(message == null){
                    message = "";
                }
                imeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', message));
                List<String> lores = pl.getConfig().getStringList("data." + option + ".lore");
                List<String> newLores = new ArrayList();
                for(String lore: lores){
                    newLores.add(ChatColor.translateAlternateColorCodes('&', lore));
                }
                imeta.setLore(newLores);
                istack.setItemMeta(imeta);
            }
            String pos = pl.getConfig().getString("data."+option+".position-in-inventory");
            // A null position skips this block and reaches the split below.
            if(pos != null && pos.equalsIgnoreCase("fill")){
                ItemMeta meta = istack.getItemMeta();
                if(pl.getConfig().getBoolean("data."+option+".enchanted")){
                    // The third argument lets the enchantment ignore its normal level limits.
                    meta.addEnchant(Enchantment.LUCK,1,true);
                }
                istack.setItemMeta(meta);
                for(int i=0;i<=inv.getSize()-1;i++){
                    if(inv.getItem(i) == null){
                        inv.setItem(i, istack);
                    }
                }
                continue;
            }
            // Positions are comma-separated slot indexes with all whitespace removed. Example: "0,
            // 4 ,8" puts the same stack in slots 0, 4 and 8.
            ArrayList<String> all_pos = new ArrayList(Arrays.asList(pos.split(",")));
            for(String elem: all_pos){
                ItemMeta meta = istack.getItemMeta();
                if(pl.getConfig().getBoolean("data."+option+".enchanted")){
                    meta.addEnchant(Enchantment.LUCK,1,true);
                }
                istack.setItemMeta(meta);
                inv.setItem(Integer.parseInt(elem.replaceAll("\\s", "")), istack);
            }
        }
        p.openInventory(inv);
    }

    @EventHandler
    public void onClick(PlayerInteractEvent e){
        // Only right clicks, on a block or in the air, are considered. Left clicks are ignored.
        if(e.getAction() == Action.RIGHT_CLICK_BLOCK || e.getAction() == Action.RIGHT_CLICK_AIR){
            Player player = e.getPlayer();
            // A player without lobbycompass.use gets the denial message on any right click,
            // whatever item is held.
            if(player.hasPermission("lobbycompass.use")){
                try{
                    if(!(player.getItemInHand().getType() == Material.getMaterial(pl.getConfig().getString("item-to-use").toUpperCase()))){
                        return;
                    }
                    // This is a substring test: it passes when the held item's display name occurs
                    // anywhere inside the translated compass-name. Example: with "&aLobby
                    // Compass", an item named "Lobby" also opens the menu.
                    if(ChatColor.translateAlternateColorCodes('&',pl.getConfig().getString("compass-name")).indexOf(player.getItemInHand().getItemMeta().getDisplayName()) == -1){
                        return;
                    }
                    // Cancelling stops the held item's normal right-click use before the menu
                    // opens.
                    e.setCancelled(true);
                    this.openLobbyCompassOnPlayer(player);
                }catch(Exception exception){
                    // Failures such as a held item without meta are printed and the click is
                    // otherwise ignored.
                    exception.printStackTrace();
                }
            }else{
                player.sendMessage(ChatColor.RED + "You do not have the permission to use this command.");
            }
        }
    }

    @EventHandler
    public void onDrop(PlayerDropItemEvent event) {
        ItemStack compass = event.getItemDrop().getItemStack();

        // Uses the same substring name check as onClick. Items of the material that have no meta
        // can always be dropped.
        if (compass.getType() == Material.getMaterial(pl.getConfig().getString("item-to-use").toUpperCase())) {
            if (!compass.hasItemMeta())
                return;
            if (ChatColor.translateAlternateColorCodes('&',pl.getConfig().getString("compass-name")).indexOf(compass.getItemMeta().getDisplayName()) == -1)
                return;
            // The drop is blocked only when can-drop-compass is false.
            if(!pl.getConfig().getBoolean("can-drop-compass"))
                event.setCancelled(true);
        }
    }

    @EventHandler
    public void onJoin(final PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // The proxy's answers fill the command executor's currentServer and serverList for /lc bungee.
        bungeeListener.send(player, "GetServer");
        bungeeListener.send(player, "GetServers");
        if (pl.getConfig().getBoolean("get-compass-on-join")) {
            this.giveCompass(player);
        }

    }

    @EventHandler
    public void onPlayerDisconnect(PlayerQuitEvent event) {
        // Every non-null stack of the configured material gets an amount of zero, whatever its
        // name. The inner do-while skips empty slots, and the method returns once the iterator is
        // exhausted.
        Player p = event.getPlayer();
        Material compass = Material.getMaterial(pl.getConfig().getString("item-to-use").toUpperCase());
        Iterator<ItemStack> iterator = p.getInventory().iterator();

        while(true) {
            ItemStack stack;
            do {
                if (!iterator.hasNext()) {
                    return;
                }

                stack = iterator.next();
            } while(stack == null);

            if (stack.getType().equals(compass)) {
                stack.setAmount(0);
            }
        }
    }

    @EventHandler
    public void onChangeWorld(PlayerChangedWorldEvent event) {
        Player player = event.getPlayer();
        List<String> allowed_worlds = pl.getConfig().getStringList("get-compass-worlds");
        String world = player.getWorld().getName();
        // Entering a listed world gives the compass. giveCompass skips this when an identical item
        // is already held.
        if (allowed_worlds.contains(world)) {
            this.giveCompass(player);
        } else {
            // Outside the listed worlds, every item of the configured material is removed, not
            // only the named one.
            player.getInventory().remove(Material.getMaterial(pl.getConfig().getString("item-to-use").toUpperCase()));
        }

    }

    /**
     * Builds a fresh single item of the configured material with the translated compass-name and
     * no lore. The result is what giveCompass places and compares.
     */
    public ItemStack configureCompass() {
        String chosenItem = pl.getConfig().getString("item-to-use");
        chosenItem = chosenItem.toUpperCase();
        // getMaterial returns null for an unknown name.
        ItemStack compass = new ItemStack(Material.getMaterial(chosenItem));
        ItemMeta compassMeta = compass.getItemMeta();

        // Assertions only run when the JVM is started with -ea, so normally this line checks
        // nothing.
        assert compassMeta != null;

        // A missing compass-name makes requireNonNull throw a NullPointerException here.
        compassMeta.setDisplayName(ChatColor.translateAlternateColorCodes('&', Objects.requireNonNull(pl.getConfig().getString("compass-name"))));

        compass.setItemMeta(compassMeta);
        return compass;
    }

    @EventHandler
    public void onClickOnItem(InventoryClickEvent event) {
        if (event.getWhoClicked() instanceof Player) {
            Player player = (Player)event.getWhoClicked();
            // The menu is recognised only by its view title. Any inventory whose title equals the
            // translated compass-inventory-name is treated as the menu.
            if (event.getView().getTitle().equals(ChatColor.translateAlternateColorCodes('&',pl.getConfig().getString("compass-inventory-name")))) {
                // The click is cancelled before anything else, so menu items stay in place even if
                // a later step throws.
                event.setCancelled(true);
                try {
                    if (event.getCurrentItem() == null || event.getCurrentItem().getType() == Material.AIR || !event.getCurrentItem().hasItemMeta()) {
                        return;
                    }

                    ItemStack invstack = event.getCurrentItem();
                    List<String> options = pl.getConfig().getStringList("options");
                    for(String option: options){
                        String item = pl.getConfig().getString("data." + option + ".item").toUpperCase();
                        // The skull aliases are mapped to PLAYER_HEAD so the clicked stack's
                        // material can be compared with getMaterial.
                        if(item.equalsIgnoreCase("skull") || item.equalsIgnoreCase("skull_item") || item.equalsIgnoreCase("legacy_skull") || item.equalsIgnoreCase("legacy_skull_item") || item.equalsIgnoreCase("head") || item.equalsIgnoreCase("player_head")){
                            item = "PLAYER_HEAD";
                        }
                        // Both the material and the exact display name must match. Player and
                        // console options return after running, so the first match wins. Bungee
                        // options do not return, so later matching options also run.
                        if(invstack.getType() == Material.getMaterial(item) && invstack.getItemMeta().getDisplayName().equals(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("data." + option + ".name")))){
                            ArrayList<String> cmds =new ArrayList(pl.getConfig().getStringList("data." + option + ".cmds"));
                            if(pl.getConfig().getBoolean("data." + option + ".sound-effect")){
                                // The sound name is uppercased and its dots become underscores.
                                // Example: "block.note_block.pling" becomes
                                // BLOCK_NOTE_BLOCK_PLING. Volume is 7 and pitch is 1.
                                player.playSound(player.getLocation(), Sound.valueOf(pl.getConfig().getString("data."+option+".sound-to-use").toUpperCase().replace(".","_")),7, 1);
                            }
                            //Regular command execution
                            if(!pl.getConfig().getBoolean("data." + option + ".isBungeeCommand")){
                                // Player commands lose one leading slash and are run as the
                                // clicking player. Unlike the console branch, %name% is not
                                // substituted here.
                                if(pl.getConfig().getBoolean("data." + option +".executed-by-player")) {
                                    if (!cmds.isEmpty()) {//Execute player command
                                        for (String cmd : cmds) {
                                            if(cmd != null) {
                                                if (cmd.startsWith("/")) {
                                                    cmd = cmd.substring(1);
                                                }
                                                // dispatchCommand returns false when the command
                                                // could not be run. In that case the player is told
                                                // and the menu is reopened.
                                                Boolean goodcmd = Bukkit.dispatchCommand(player, cmd);
                                                if (!goodcmd) {
                                                    player.sendMessage(ChatColor.RED + "Bad Command");
                                                    this.openLobbyCompassOnPlayer(player);
                                                }
                                            }
                                        }
                                    }
                                    return;
                                }
                                //Execute console command
                                for (String cmd : cmds) {
                                    if (cmd.startsWith("/")) {
                                        cmd = cmd.substring(1);
                                    }
                                    System.out.println(cmd);
                                    cmd = cmd.replace("%name%",player.getName());
                                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd);
                                }
                                return;

                            }else{
                                //Bungee commands
                                for(String cmd : cmds){
                                    cmd = cmd.replace("%name%",player.getName());
                                    // The command is split on single spaces. Example: "send Steve
                                    // hub" has three parts and goes through connectOtherToServer.
                                    // "connect hub" has two parts and goes through
                                    // connectToServer. Any other first word is ignored.
                                    String[] splited = cmd.split(" ");
                                    switch(splited[0]){
                                        case "connect":
                                        case "send":
                                            sendPlayer(player, splited);
                                            break;
                                        default:
                                            break;
                                    }

                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (event.getCurrentItem() != null && event.getCurrentItem().getType().equals(Material.getMaterial(pl.getConfig().getString("item-to-use").toUpperCase()))) {
                try {
                    if (player.hasPermission("lobbycompass.use")) {
                        // Both names are printed to standard output on each such click.
                        System.out.println(ChatColor.translateAlternateColorCodes('&',pl.getConfig().getString("compass-name")));
                        System.out.println(event.getCurrentItem().getItemMeta().getDisplayName());
                        if (ChatColor.translateAlternateColorCodes('&',pl.getConfig().getString("compass-name")).equals(event.getCurrentItem().getItemMeta().getDisplayName())) {
                            event.setCancelled(true);
                            this.openLobbyCompassOnPlayer(player);
                        }
                    } else {
                        player.sendMessage(ChatColor.RED + "You do not have the permission to use this command.");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }
    /**
     * A part count other than two or three does nothing.
     */
    private void sendPlayer(Player player, String[] splited){
        if(splited.length == 3){
            bungeeListener.connectOtherToServer(player,splited[1],splited[2]);
        }else if(splited.length == 2){
            bungeeListener.connectToServer(player,splited[1]);
        }
    }
    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent event) {
        // When drop-compass-on-death is false, every drop of the configured material is removed
        // whatever its name. The material is looked up again for each stack.
        if (!pl.getConfig().getBoolean("drop-compass-on-death")) {
            List<ItemStack> drops = event.getDrops();
            drops.removeIf((stack) -> {
                return stack.getType().equals(Material.getMaterial(pl.getConfig().getString("item-to-use").toUpperCase()));
            });
        }

    }


    @EventHandler
    public void onPlayerRespawn(PlayerRespawnEvent e) {
        Player player = e.getPlayer();
        if (pl.getConfig().getBoolean("get-compass-on-respawn")) {
            this.giveCompass(player);
        }

    }

    /**
     * Inventory.contains(ItemStack) compares type, meta and amount. Only an identical single named
     * item counts as already held.
     */
    public void giveCompass(Player player) {
        ItemStack compass = this.configureCompass();

        if (!player.getInventory().contains(compass)) {
            // A negative slot setting places the compass in slot 0. setItem replaces whatever is
            // already in the chosen slot.
            if(pl.getConfig().getInt("get-compass-on-join-slot") >= 0){
                player.getInventory().setItem(pl.getConfig().getInt("get-compass-on-join-slot"), compass);
            }else{
                player.getInventory().setItem(0, compass);
            }

        }

    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command cmd, String label, String[] args) {
        List<String> ret = new ArrayList<>();
        switch(args.length){
            case 1:
                if(sender.hasPermission("lobbycompass.get")){
                    ret.add("get");
                }
                if(sender.hasPermission("lobbycompass.reload")){
                    ret.add("reload");
                    ret.add("regendefaultconfig");
                }
                ret.add("bungee");
                return getMatchedAsType(args[0],ret);
            default:
                return ret;
        }
    }
    /**
     * Keeps the values that start with the typed text, case-sensitively. Example: "re" matches
     * reload and regendefaultconfig. An empty argument matches every value.
     */
    List<String> getMatchedAsType(String typed, List<String>values){
        List<String> ret = new ArrayList<>();
        for(String element: values){
            if(element.startsWith(typed)){
                ret.add(element);
            }
        }
        return ret;
    }
}
