/*
 * Builds a one-row, nine-slot inventory with a lime Accept button in slot 3 and a red Deny button
 * in slot 5, and names itself as the holder. TpaListener compares clicked raw slots with the two
 * public constants, so moving a button only means changing these values.
 */
package de.prineLor.gui;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/**
 * The accept GUI for /tpaccept gui. Being the holder lets the listener tell its inventory apart.
 */
public class AcceptGui implements InventoryHolder {

    public static final int ACCEPT_SLOT = 3;
    public static final int DENY_SLOT = 5;

    private final Inventory inventory;

    public AcceptGui() {
        inventory = Bukkit.createInventory(this, 9, Component.text("Teleport request"));
        inventory.setItem(ACCEPT_SLOT, button(Material.LIME_WOOL, Component.text("Accept", NamedTextColor.GREEN)));
        inventory.setItem(DENY_SLOT, button(Material.RED_WOOL, Component.text("Deny", NamedTextColor.RED)));
    }

    /**
     * Each button is a new stack whose display name is set through editMeta.
     */
    private static ItemStack button(Material material, Component name) {
        ItemStack item = new ItemStack(material);
        item.editMeta(meta -> meta.displayName(name));
        return item;
    }

    @Override
    public Inventory getInventory() {
        return inventory;
    }
}
