package de.prineLor;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Server;
import org.bukkit.inventory.Inventory;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Drives the plug-in through the stand-in server in stubs/, by typed lines.
class TpaTest {

    @TempDir
    Path plugins;
    Server server;

    @BeforeEach
    void start() throws Exception {
        // A short delay and timeout keep the waits short, and show that config.yml is read.
        Files.createDirectories(plugins.resolve("PrineLor"));
        Files.writeString(plugins.resolve("PrineLor/config.yml"), "delay: 1\ntimeout: 1\n");
        // The constructor runs onEnable, and saveDefaultConfig leaves this file alone because it
        // already exists.
        server = new Server(plugins.toFile());
        // The trailing op word gives Op op rights, which the stub's hasPermission treats as every
        // permission.
        run("join Alice 0 64 0", "join Bob 10 64 10", "join Op 5 64 5 op");
    }

    void run(String... lines) throws Exception {
        for (String line : lines) server.line(line);
    }

    List<String> received(String name) {
        // The console is looked up on its own because it is not a player; any other name that is
        // not on the server throws NullPointerException here.
        return name.equals("CONSOLE") ? server.getConsoleSender().received : server.getPlayerExact(name).received;
    }

    void assertLast(String name, String message) {
        // Only the newest message counts, and a sender with no messages makes get throw.
        assertEquals(message, received(name).get(received(name).size() - 1));
    }

    String at(String name) {
        return server.getPlayerExact(name).getLocation().toString();
    }

    @Test
    void startSavesConfigAndCommandsRefuseBadInput() throws Exception {
        // A second server on an empty folder, so saveDefaultConfig copies the jar's config.yml
        // there; the default delay of 5 proves it.
        server = new Server(plugins.resolve("fresh").toFile());
        assertTrue(Files.readString(plugins.resolve("fresh/PrineLor/config.yml")).contains("delay: 5"));
        // A join without coordinates puts the player at 0 64 0; the bare /tpa prints the usage
        // because the command returned false.
        run("join Alice", "join Bob", "Alice /tpa", "console /tpa Bob");
        assertLast("Alice", "/tpa <player>");
        assertLast("CONSOLE", "Only players can use this command.");
        run("Alice /tpa Nobody");
        assertLast("Alice", "Player Nobody is not online.");
        run("Alice /tpa Alice");
        assertLast("Alice", "You cannot send a request to yourself.");
    }

    @Test
    void tpaTeleportsSenderToWhereTargetStoodAtAccept() throws Exception {
        // Bob moves away after accepting, yet Alice lands on 10 64 10, so the destination is fixed
        // at the moment of accepting.
        run("Alice /tpa Bob", "Bob /tpaccept", "Bob move 20 64 20", "wait 1.5");
        assertEquals("10.0 64.0 10.0", at("Alice"));
        assertLast("Alice", "Teleported to Bob.");
    }

    @Test
    void tpahereBringsTargetToSender() throws Exception {
        run("Alice /tpahere Bob", "Bob /tpaccept", "wait 1.5");
        assertEquals("0.0 64.0 0.0", at("Bob"));
    }

    @Test
    void denyEndsRequest() throws Exception {
        run("Alice /tpa Bob", "Bob /tpdeny");
        assertLast("Alice", "Bob denied your request.");
        run("Bob /tpaccept");
        assertLast("Bob", "You have no pending request.");
    }

    @Test
    void toggleBlocksThenAllows() throws Exception {
        run("Bob /tpatoggle", "Alice /tpa Bob");
        assertLast("Alice", "That player is not accepting teleport requests.");
        run("Bob /tpatoggle", "Alice /tpa Bob");
        assertLast("Alice", "Request sent to Bob.");
    }

    @Test
    void cooldownRefusesSecondRequestButNotOps() throws Exception {
        // Alice's second request is refused even though it is of the other type; Op, with op
        // rights, sends two in a row.
        run("Alice /tpa Bob", "Alice /tpahere Bob");
        assertLast("Alice", "Please wait 10s before sending another request.");
        run("Op /tpa Bob", "Op /tpa Alice");
        assertLast("Op", "Request sent to Alice.");
    }

    @Test
    void requestExpiresButOpsDoesNot() throws Exception {
        // Op's request to Alice goes out just after Alice's, yet it can still be accepted after
        // the wait, while Alice's has expired.
        run("Alice /tpa Bob", "Op /tpa Alice", "wait 1.5");
        assertLast("Bob", "Teleport request expired.");
        assertLast("Alice", "Your teleport request expired.");
        run("Alice /tpaccept");
        assertLast("Alice", "Request accepted.");
    }

    @Test
    void movingOrDamageCancelsCountdownButStandingStillDoesNot() throws Exception {
        run("Alice /tpa Bob", "Bob /tpaccept", "Alice move 0 64 0");
        assertLast("Alice", "Bob accepted your request.");
        // Alice's move to 1 64 0 leaves her spot and cancels her countdown, and Op's damage
        // cancels his, so both keep where they stand.
        run("Alice move 1 64 0", "Op /tpa Bob", "Bob /tpaccept", "Op damage", "wait 1.5");
        assertTrue(received("Alice").contains("Teleport canceled: you moved."));
        assertTrue(received("Op").contains("Teleport canceled: you took damage."));
        assertEquals("1.0 64.0 0.0", at("Alice"));
        assertEquals("5.0 64.0 5.0", at("Op"));
    }

    @Test
    void disableLeavesNoRequestOrCountdown() throws Exception {
        // stop comes while Op's countdown and Alice's request to Bob are both pending; neither the
        // teleport nor the request survives it.
        run("Alice /tpa Bob", "Op /tpa Alice", "Alice /tpaccept", "stop", "wait 1.5", "Bob /tpaccept");
        assertEquals("5.0 64.0 5.0", at("Op"));
        assertLast("Bob", "You have no pending request.");
    }

    @Test
    void guiAcceptStartsCountdownAndKeepsItsItems() throws Exception {
        run("Alice /tpa Bob", "Bob /tpaccept gui");
        Inventory gui = server.getPlayerExact("Bob").getOpenInventory();
        // Slot 3 is Accept; the GUI was captured beforehand so that its items can still be checked
        // after it closes, and the cancelled click leaves them in place.
        run("Bob click 3", "wait 1.5");
        assertNotNull(gui.getItem(3));
        assertNull(server.getPlayerExact("Bob").getOpenInventory());
        assertEquals("10.0 64.0 10.0", at("Alice"));
    }

    @Test
    void guiDenyDeniesAndNothingOpensWithoutRequest() throws Exception {
        run("Alice /tpa Bob", "Bob /tpaccept gui", "Bob click 5");
        assertLast("Alice", "Bob denied your request.");
        run("Bob /tpaccept gui");
        assertLast("Bob", "You have no pending request.");
        assertNull(server.getPlayerExact("Bob").getOpenInventory());
    }
}
