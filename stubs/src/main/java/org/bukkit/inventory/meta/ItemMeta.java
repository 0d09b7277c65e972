// Paper API stand-in.
package org.bukkit.inventory.meta;

import net.kyori.adventure.text.Component;

public class ItemMeta {
    /**
     * Empty when unset, whereas Paper's displayName() gives null.
     */
    private Component displayName = Component.empty();

    public Component displayName() { return displayName; }
    public void displayName(Component displayName) { this.displayName = displayName; }
}
