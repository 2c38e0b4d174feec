package me.chrono.LobbyCommands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import me.chrono.TestServer;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainCommandsTest {
    /**
     * The line Player.openInventory prints when the selector menu opens for Steve; tests match the
     * start of their output against it to know the menu opened.
     */
    static final String MENU = "[Steve] opens \"§8Choose a server\", 27 slots";
    @TempDir
    File folder;
    TestServer server;

    @BeforeEach
    void start() throws Exception {
        // JUnit gives each test a fresh temp folder, so config edits never carry into the next
        // test.
        server = new TestServer(folder);
        server.start();
        server.run("Steve join", "Op join", "Op op");
    }

    @Test
    void helpShowsTheUsageLinesThePermissionsAllow() {
        String help = server.run("Steve /lc help");
        // Steve's help stops after the get line because he lacks the reload and regendefaultconfig
        // permissions, while Op's bare /lc shows all three lines.
        assertTrue(help.endsWith("Usage: \n/lc get to get a compass.\n"));
        assertTrue(server.run("Op /lc").endsWith("/lc get to get a compass.\n/lc reload to reload the config file.\n/lc regendefaultconfig to reset the config file.\n"));
    }

    @Test
    void getGivesOneCompassOnlyInTheListedWorlds() throws Exception {
        // With the join compass off and slot -1, Alex starts empty and the compass lands in slot
        // 0; output that ends with the 36-slot header and one COMPASS x1 line proves the second
        // /lc get added nothing.
        server.edit("get-compass-on-join: true", "get-compass-on-join: false");
        server.edit("slot: 4", "slot: -1");
        assertTrue(server.run("Alex join", "Alex /lc get", "Alex /lc get", "Alex inv").endsWith("36 slots\n  0: COMPASS x1 \"§aServer Selector\"\n"));
        // The join argument puts Bob in world nether, which is not listed, so /lc get gives
        // nothing until lc_get-in-worlds is turned off.
        assertFalse(server.run("Bob join nether", "Bob /lc get", "Bob inv").contains("COMPASS"));
        server.edit("lc_get-in-worlds: true", "lc_get-in-worlds: false");
        assertTrue(server.run("Bob /lc get", "Bob inv").contains("COMPASS"));
    }

    @Test
    void reloadTakesTheEditedConfig() throws Exception {
        Path config = server.dataFolder.toPath().resolve("config.yml");
        // Written straight to disk without edit, so the new name shows only after /lc reload reads
        // the file again.
        Files.writeString(config, Files.readString(config).replace("&aServer", "&bLobby"));
        assertTrue(server.run("Steve /lc reload").contains("You do not have the permission"));
        assertTrue(server.run("Op /lc reload", "Op /lc get", "Op inv").contains("4: COMPASS x1 \"§bLobby Selector\""));
    }

    @Test
    void regendefaultconfigAsksEachTimeBeforeItPutsTheDefaultBack() throws Exception {
        assertTrue(server.run("Steve /lc regendefaultconfig").contains("You do not have the permission"));
        // Two rounds show the confirmation is asked for again after each reset, not just the first
        // time.
        for (int i = 0; i < 2; i++) {
            server.edit("&aServer", "&bLobby");
            assertTrue(server.run("Op /lc regendefaultconfig").contains("Type the command again to run it !"));
            assertTrue(server.run("Op /lc regendefaultconfig").contains("Config reset !"));
            assertTrue(server.run("Op /lc get", "Op inv").contains("§aServer Selector"));
        }
    }

    @Test
    void otherSubcommandsAreUnknownAndTabCompletionFollowsThePermissions() {
        assertEquals("Steve issued server command: /lc list\n[Steve] §cUnknown command\n", server.run("Steve /lc list"));
        // The argument "/lc " splits into lc and one empty word, so completion starts from an
        // empty prefix, and Steve sees only get and bungee.
        assertTrue(server.run("Steve tab /lc ").contains("completions [get, bungee]"));
        assertTrue(server.run("Op tab /lc re").contains("completions [reload, regendefaultconfig]"));
    }

    @Test
    void theCompassComesOnJoinRespawnAndListedWorldsAndGoesElsewhere() throws Exception {
        assertTrue(server.run("Steve inv").contains("4: COMPASS"));
        assertFalse(server.run("Steve world nether", "Steve inv").contains("COMPASS"));
        assertTrue(server.run("Steve world world", "Steve inv").contains("4: COMPASS"));
        assertTrue(server.run("Steve die", "Steve respawn", "Steve inv").contains("4: COMPASS"));
        server.edit("item-to-use: compass", "item-to-use: clock");
        assertTrue(server.run("Alex join", "Alex inv").contains("4: CLOCK"));
        assertFalse(server.run("Alex world nether", "Alex inv").contains("CLOCK"));
    }

    @Test
    void rightClickingTheCompassOpensTheMenu() {
        String menu = server.run("Steve rightclick 4");
        assertTrue(menu.startsWith(MENU));
        assertTrue(menu.contains("\n  4: PLAYER_HEAD x1 \"§eYour profile\" lore [§7This is you.] owner Steve\n"));
        assertTrue(menu.contains("\n  11: BOOK x1 \"§bHelp\" {LUCK=1}\n  12: GRAY_STAINED_GLASS_PANE x1 \" \"\n"));
        assertTrue(menu.contains("\n  15: BOOK x1 \"§bHelp\" {LUCK=1}\n"));
        // Of the 27 slots, 21 hold the filler pane; the other six include the head at 4 and the
        // books at 11 and 15.
        assertEquals(21, menu.split("GRAY_STAINED_GLASS_PANE").length - 1);
        // After close, neither a left click with the compass nor a right click with empty slot 0,
        // which reads as AIR, prints anything.
        assertEquals("", server.run("Steve close", "Steve leftclick 4", "Steve rightclick 0"));
    }

    @Test
    void clickingAMenuItemRunsItsCommandsAndLeavesItThere() {
        server.run("Steve rightclick 4");
        assertTrue(server.run("Steve click 11").contains("Steve issued server command: /lc help\n[Steve] §7[§aLobbyCompass2"));
        assertTrue(server.run("Steve click 13").endsWith("[Steve] hears ENTITY_PLAYER_LEVELUP\nCONSOLE issued server command: /give Steve diamond 1\nUnknown command\n"));
        assertEquals("[Steve] hears UI_BUTTON_CLICK\n[proxy] Steve goes to survival\n", server.run("Steve click 21"));
        // The same slot works twice because the handler cancels the click; otherwise Server.handle
        // would clear slot 23 after the first click.
        assertEquals("[proxy] Steve goes to pvp\n[proxy] Steve goes to pvp\n", server.run("Steve click 23", "Steve click 23"));
    }

    @Test
    void aPlayerCommandNothingHandlesOpensTheMenuAgain() throws Exception {
        server.edit("/lc help", "/spawn");
        server.run("Steve rightclick 4");
        assertTrue(server.run("Steve click 15").contains("[Steve] §cBad Command\n" + MENU));
    }

    @Test
    void clickingTheCompassInTheInventoryOpensTheMenu() {
        assertTrue(server.run("Steve click 4").startsWith(MENU));
        // The compass is still in slot 4, which shows the click was cancelled, since Server.handle
        // empties the slot of any click that is not cancelled.
        assertTrue(server.run("Steve close", "Steve inv").contains("4: COMPASS"));
    }

    @Test
    void theCompassIsKeptFromDropsAndTakenOnQuit() throws Exception {
        assertTrue(server.run("Steve drop 4", "Steve inv").contains("4: COMPASS"));
        assertEquals("Steve died and dropped []\n", server.run("Steve die"));
        assertFalse(server.run("Op quit", "Op inv").contains("COMPASS"));
        server.edit("can-drop-compass: false", "can-drop-compass: true");
        server.edit("drop-compass-on-death: false", "drop-compass-on-death: true");
        // Respawn gives the compass back, and with drops now allowed the drop is not cancelled, so
        // Server.handle clears slot 4.
        assertFalse(server.run("Steve respawn", "Steve drop 4", "Steve inv").contains("COMPASS"));
        assertTrue(server.run("Steve /lc get", "Steve die").contains("dropped [COMPASS"));
    }

    @Test
    void bungeeSendsThePlayerToAServerOfTheNetwork() {
        assertEquals("Steve issued server command: /lc bungee survival\n[Steve] §aSending you to survival\n[proxy] Steve goes to survival\n", server.run("Steve /lc bungee survival"));
    }

    @Test
    void bungeeRefusesThisServerAndOnesTheNetworkLacks() {
        // lobby is the name TestServer gives this server, and nowhere is not in its network list
        // of lobby, survival and pvp.
        assertTrue(server.run("Steve /lc bungee lobby").endsWith("[Steve] §cYou are already connected to lobby\n"));
        assertTrue(server.run("Steve /lc bungee nowhere").endsWith("[Steve] §cThis server doesn't exists !\n"));
        // With no server name after it, bungee is answered as an unknown command.
        assertTrue(server.run("Steve /lc bungee").endsWith("[Steve] §cUnknown command\n"));
    }
}
