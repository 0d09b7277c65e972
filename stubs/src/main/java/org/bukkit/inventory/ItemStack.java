// Paper API stand-in.
package org.bukkit.inventory;

import java.util.function.Consumer;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private final ItemMeta meta = new ItemMeta();

    public ItemStack(Material type) { this.type = type; }
    /**
     * Returns nothing, whereas Paper's editMeta returns whether the edit applied.
     */
    public void editMeta(Consumer<? super ItemMeta> editor) { editor.accept(meta); }
    @Override public String toString() { return type + " " + PlainTextComponentSerializer.plainText().serialize(meta.displayName()); }
}
