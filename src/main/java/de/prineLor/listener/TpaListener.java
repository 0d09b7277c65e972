/*
 * Passes three kinds of events to TpaManager: each player move with its destination, damage to any
 * player, and clicks in the accept GUI. The manager decides whether a move or a hit ends a running
 * countdown. Clicks are recognised by their AcceptGui holder, and their raw slot is turned into
 * accept or deny.
 */
package de.prineLor.listener;

import de.prineLor.gui.AcceptGui;
import de.prineLor.manager.TpaManager;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerMoveEvent;

public class TpaListener implements Listener {

    private final TpaManager tpaManager;

    public TpaListener(TpaManager tpaManager) {
        this.tpaManager = tpaManager;
    }

    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        // The destination goes along with the player, and the tests show that a move onto the spot
        // already stood on keeps the countdown.
        tpaManager.cancelTeleportOnMove(event.getPlayer(), event.getTo());
    }

    @EventHandler
    public void onDamage(EntityDamageEvent event) {
        if (event.getEntity() instanceof Player player) {
            tpaManager.cancelTeleportOnDamage(player);
        }
    }

    // Every click in the accept GUI is cancelled, so no item can be taken out of it.
    @EventHandler
    public void onClick(InventoryClickEvent event) {
        if (!(event.getInventory().getHolder() instanceof AcceptGui)) return;
        event.setCancelled(true);
        Player player = (Player) event.getWhoClicked();
        if (event.getRawSlot() == AcceptGui.ACCEPT_SLOT) {
            // The GUI closes before the answer is given; a click on any other slot is only
            // cancelled and the GUI stays open.
            player.closeInventory();
            tpaManager.accept(player);
        } else if (event.getRawSlot() == AcceptGui.DENY_SLOT) {
            player.closeInventory();
            tpaManager.deny(player);
        }
    }
}
