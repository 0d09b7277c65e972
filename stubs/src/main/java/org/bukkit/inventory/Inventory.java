// Paper API stand-in.
package org.bukkit.inventory;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

public class Inventory {
    private final InventoryHolder holder;
    private final ItemStack[] items;
    private final Component title;

    /**
     * Any size is accepted here, unlike Paper's createInventory, which rejects sizes that are not
     * a multiple of 9.
     */
    public Inventory(InventoryHolder holder, int size, Component title) {
        this.holder = holder;
        this.items = new ItemStack[size];
        this.title = title;
    }

    public InventoryHolder getHolder() { return holder; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack item) { items[slot] = item; }

    @Override
    public String toString() {
        String text = PlainTextComponentSerializer.plainText().serialize(title);
        for (int slot = 0; slot < items.length; slot++) {
            if (items[slot] != null) text += " | slot " + slot + ": " + items[slot];
        }
        return text;
    }
}
