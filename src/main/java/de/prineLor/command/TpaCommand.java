/*
 * Runs the five teleport commands for players, branching on the command's registered name so that
 * one executor serves all of them. Each branch hands the player to TpaManager, which holds the
 * requests and the toggle state and sends replies such as "Request sent to Bob.". Only the online
 * check, the toggle message and the GUI refusal are worded here. /tpaccept gui opens an AcceptGui,
 * and TpaListener turns clicks in it back into accept or deny.
 */
package de.prineLor.command;

import de.prineLor.gui.AcceptGui;
import de.prineLor.manager.TpaManager;
import de.prineLor.model.RequestType;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.format.NamedTextColor;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class TpaCommand implements CommandExecutor {

    private final TpaManager tpaManager;

    public TpaCommand(TpaManager tpaManager) {
        this.tpaManager = tpaManager;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player player)) {
            sender.sendMessage(Component.text("Only players can use this command.", NamedTextColor.RED));
            return true;
        }

        // getName is the name from plugin.yml, not the typed label, so an alias reaches the same
        // branch.
        String name = command.getName();
        if (name.equals("tpdeny")) {
            tpaManager.deny(player);
        } else if (name.equals("tpatoggle")) {
            // toggleTpa returns the new state, with true meaning that requests are accepted again.
            boolean accepting = tpaManager.toggleTpa(player.getUniqueId());
            player.sendMessage(Component.text(accepting ? "You accept teleport requests again." : "You now block teleport requests.",
                    NamedTextColor.YELLOW));
        } else if (name.equals("tpaccept") && args.length > 0 && args[0].equalsIgnoreCase("gui")) {
            // Same wording as accept when there is nothing to answer, and nothing opens.
            if (tpaManager.getPendingForTarget(player.getUniqueId()) == null) {
                player.sendMessage(Component.text("You have no pending request.", NamedTextColor.RED));
            } else {
                player.openInventory(new AcceptGui().getInventory());
            }
        } else if (name.equals("tpaccept")) {
            tpaManager.accept(player);
        } else if (args.length == 0) {
            // The server then shows the usage from plugin.yml.
            return false;
        } else {
            Player target = Bukkit.getPlayerExact(args[0]);
            if (target == null) {
                player.sendMessage(Component.text("Player " + args[0] + " is not online.", NamedTextColor.RED));
            } else {
                // Only tpa and tpahere get this far, so any name other than tpa means tpahere.
                tpaManager.sendRequest(player, target, name.equals("tpa") ? RequestType.TPA : RequestType.TPAHERE);
            }
        }
        // Every handled case returns true, even an offline target, so the usage appears only when
        // the player name is missing.
        return true;
    }
}
