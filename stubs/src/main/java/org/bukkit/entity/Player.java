// Paper API stand-in.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.inventory.Inventory;

public class Player extends Entity {
    private Location location;
    private Inventory openInventory;

    public Player(String name, Location location, boolean op) {
        super(name, op);
        this.location = location;
    }

    // The same name gives the same UUID on each join, as in offline mode.
    public UUID getUniqueId() { return UUID.nameUUIDFromBytes(("OfflinePlayer:" + getName()).getBytes(StandardCharsets.UTF_8)); }
    public boolean isOnline() { return Bukkit.getPlayer(getUniqueId()) == this; }
    public Location getLocation() { return location.clone(); }
    /**
     * Null when nothing is open, whereas Paper returns a view of the player's own inventory.
     */
    public Inventory getOpenInventory() { return openInventory; }

    public void teleport(Location to) {
        location = to.clone();
        System.out.println(getName() + " is at " + location);
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        System.out.println(getName() + " opens " + inventory);
    }

    public void closeInventory() {
        openInventory = null;
        System.out.println(getName() + " closes the inventory");
    }
}
