/*
 * Manages player-to-player teleport requests. A sender asks a target, the target accepts or denies
 * through commands fired by clickable chat buttons, and an accepted request starts a countdown
 * before the traveler is moved. All state lives in in-memory maps keyed by player UUID: one
 * pending request per target, each sender's last send time, one expiry task per target, one
 * countdown per traveler, and the set of players refusing requests. sendRequest validates,
 * replaces any earlier request for the target and schedules expiry. accept and deny consume the
 * request, move and damage hooks cancel a running countdown, and cancelAll clears everything.
 */
package de.prineLor.manager;

import de.prineLor.PrineLor;
import de.prineLor.model.RequestType;
import de.prineLor.model.TeleportRequest;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.event.ClickEvent;
import net.kyori.adventure.text.format.NamedTextColor;
import net.kyori.adventure.text.format.TextDecoration;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitTask;

public class TpaManager {

    private final PrineLor plugin;

    /**
     * Holds at most one request per target, so a newer request replaces the older one instead of
     * queuing behind it.
     */
    private final Map<UUID, TeleportRequest> pendingByTarget = new HashMap<>();
    /**
     * Millisecond time of each sender's last successful request; entries are only overwritten
     * here, never removed.
     */
    private final Map<UUID, Long> senderCooldownMs = new HashMap<>();
    /**
     * Present only when a timeout was actually scheduled, so cancelPendingRequest can stop the
     * expiry of a request that was accepted, denied or replaced.
     */
    private final Map<UUID, BukkitTask> timeoutTasksByTarget = new HashMap<>();

    /**
     * One countdown per traveler; startTeleportDelay cancels any existing entry before adding a
     * new one.
     */
    private final Map<UUID, PendingTeleport> pendingTeleportsByTraveler = new HashMap<>();

    /**
     * Membership means the player refuses incoming requests.
     */
    private final Set<UUID> tpaToggled = new HashSet<>();

    /**
     * Snapshot of one countdown: the start location checked against move events, the fixed
     * destination, and the delay; teleportTask lets cancelTeleport stop the timer.
     */
    public static class PendingTeleport {
        public final UUID traveler;
        public final Location startLocation;
        public final Location destination;
        public final int delaySeconds;
        public BukkitTask teleportTask;

        public PendingTeleport(UUID traveler, Location startLocation, Location destination, int delaySeconds) {
            this.traveler = traveler;
            this.startLocation = startLocation;
            this.destination = destination;
            this.delaySeconds = delaySeconds;
        }
    }

    public TpaManager(PrineLor plugin) {
        this.plugin = plugin;
    }

    public TeleportRequest getPendingForTarget(UUID target) {
        return pendingByTarget.get(target);
    }

    public boolean isTpaToggled(UUID playerUuid) {
        return tpaToggled.contains(playerUuid);
    }

    /**
     * Flips membership and returns whether the player now accepts requests: true when removed from
     * the set, false when added.
     */
    public boolean toggleTpa(UUID playerUuid) {
        if (tpaToggled.contains(playerUuid)) {
            tpaToggled.remove(playerUuid);
            return true;
        } else {
            tpaToggled.add(playerUuid);
            return false;
        }
    }

    /**
     * Checks run in order (self-target, target's toggle, sender cooldown); the first failure
     * messages the sender and returns false without changing state, and the cooldown only starts
     * after a request succeeds.
     */
    public boolean sendRequest(Player sender, Player target, RequestType type) {
        if (target.getUniqueId().equals(sender.getUniqueId())) {
            sender.sendMessage(msg("You cannot send a request to yourself.", NamedTextColor.RED));
            return false;
        }

        if (isTpaToggled(target.getUniqueId())) {
            sender.sendMessage(msg("That player is not accepting teleport requests.", NamedTextColor.RED));
            return false;
        }

        long cooldownSeconds = getCooldownRemainingSeconds(sender);
        if (cooldownSeconds > 0) {
            sender.sendMessage(msg("Please wait " + cooldownSeconds + "s before sending another request.", NamedTextColor.RED));
            return false;
        }

        // If target already has a pending request, override it.
        cancelPendingRequest(target.getUniqueId(), false);

        // The earlier request was removed non-silently, so the target hears it was replaced, and
        // its expiry task was cancelled so it cannot expire this new one.
        TeleportRequest request = new TeleportRequest(
                sender.getUniqueId(),
                target.getUniqueId(),
                type,
                System.currentTimeMillis()
        );

        // The creation timestamp also serves as the identity check inside the timeout task.
        pendingByTarget.put(target.getUniqueId(), request);

        senderCooldownMs.put(sender.getUniqueId(), System.currentTimeMillis());

        scheduleTimeout(request, sender);

        // Sender message
        Component senderMsg = Component.text()
                .append(Component.text("Request sent to ", NamedTextColor.GREEN))
                .append(emph(target.getName()))
                .append(Component.text(".", NamedTextColor.GREEN))
                .build();
        sender.sendMessage(senderMsg);

        // Target message, worded by request direction
        Component targetMsg;
        // TPA means the sender travels to the target; the other type means the target travels to
        // the sender, matching the traveler choice in accept.
        if (type == RequestType.TPA) {
            targetMsg = Component.text()
                    .append(emph(sender.getName()))
                    .append(Component.text(" wants to teleport to ", NamedTextColor.YELLOW))
                    .append(emph("you"))
                    .append(Component.text(".", NamedTextColor.YELLOW))
                    .build();
        } else {
            targetMsg = Component.text()
                    .append(emph(sender.getName()))
                    .append(Component.text(" asked ", NamedTextColor.YELLOW))
                    .append(emph("you"))
                    .append(Component.text(" to teleport to ", NamedTextColor.YELLOW))
                    .append(emph("them"))
                    .append(Component.text(".", NamedTextColor.YELLOW))
                    .build();
        }

        target.sendMessage(targetMsg);

        // Create action buttons with click and hover events
        Component buttons = buildActionButtons();
        target.sendMessage(buttons);

        return true;
    }

    /**
     * Clicking a button makes the target's client run the given command text, so accepting by
     * button and by typing go through the same command.
     */
    private Component buildActionButtons() {
        Component acceptButton = Component.text("[Accept]")
                .color(NamedTextColor.GREEN)
                .decorate(TextDecoration.BOLD)
                .hoverEvent(Component.text("Click to accept", NamedTextColor.GREEN))
                .clickEvent(ClickEvent.runCommand("/tpaccept"));

        Component denyButton = Component.text("[Deny]")
                .color(NamedTextColor.RED)
                .decorate(TextDecoration.BOLD)
                .hoverEvent(Component.text("Click to deny", NamedTextColor.RED))
                .clickEvent(ClickEvent.runCommand("/tpdeny"));

        Component guiButton = Component.text("[GUI]")
                .color(NamedTextColor.AQUA)
                .decorate(TextDecoration.BOLD)
                .hoverEvent(Component.text("Open accept GUI", NamedTextColor.AQUA))
                .clickEvent(ClickEvent.runCommand("/tpaccept gui"));

        return Component.text()
                .append(acceptButton)
                .append(Component.text(" "))
                .append(denyButton)
                .append(Component.text(" "))
                .append(guiButton)
                .build();
    }

    /**
     * The sender is resolved from the request before it is removed; the removal is silent so the
     * target does not also see the replaced-request notice, and the sender is only told if online.
     */
    public boolean deny(Player target) {
        TeleportRequest request = pendingByTarget.get(target.getUniqueId());
        if (request == null) {
            target.sendMessage(msg("You have no pending request.", NamedTextColor.RED));
            return false;
        }

        Player sender = Bukkit.getPlayer(request.sender());
        cancelPendingRequest(target.getUniqueId(), true);

        target.sendMessage(msg("Request denied.", NamedTextColor.RED));
        if (sender != null && sender.isOnline()) {
            sender.sendMessage(Component.text()
                    .append(emph(target.getName()))
                    .append(Component.text(" denied your request.", NamedTextColor.RED))
                    .build());
        }

        return true;
    }

    /**
     * An offline sender still consumes the request, so the target has to wait for a new one;
     * otherwise the request is removed before the countdown starts, so a second accept finds
     * nothing.
     */
    public boolean accept(Player target) {
        TeleportRequest request = pendingByTarget.get(target.getUniqueId());
        if (request == null) {
            target.sendMessage(msg("You have no pending request.", NamedTextColor.RED));
            return false;
        }

        Player sender = Bukkit.getPlayer(request.sender());
        if (sender == null || !sender.isOnline()) {
            cancelPendingRequest(target.getUniqueId(), true);
            target.sendMessage(msg("That request sender is offline.", NamedTextColor.RED));
            return false;
        }

        cancelPendingRequest(target.getUniqueId(), true);

        // Example: A sends B a TPA and B accepts, so A travels and B is the anchor; for the other
        // type, B travels to A.
        Player traveler = request.type() == RequestType.TPA ? sender : target;
        Player anchor = request.type() == RequestType.TPA ? target : sender;

        // The destination is the anchor's location at acceptance; it is cloned when stored, so
        // later anchor movement does not change where the traveler lands.
        startTeleportDelay(traveler, anchor.getLocation(), anchor);

        target.sendMessage(msg("Request accepted.", NamedTextColor.GREEN));
        sender.sendMessage(Component.text()
                .append(emph(target.getName()))
                .append(Component.text(" accepted your request.", NamedTextColor.GREEN))
                .build());

        return true;
    }

    /**
     * The existing countdown is cancelled with a null message, so repeated acceptances replace it
     * silently instead of stacking timers.
     */
    private void startTeleportDelay(Player traveler, Location destination, Player anchor) {
        cancelTeleport(traveler.getUniqueId(), null);

        int delaySeconds = plugin.getConfig().getInt("delay", 5);
        // Cloned so the stored start is independent of the object returned by getLocation.
        Location start = traveler.getLocation().clone();

        PendingTeleport pending = new PendingTeleport(traveler.getUniqueId(), start, destination.clone(), delaySeconds);
        pendingTeleportsByTraveler.put(traveler.getUniqueId(), pending);

        traveler.sendMessage(Component.text("Teleporting in " + delaySeconds + "s. Do not move or take damage.", NamedTextColor.YELLOW));

        // First run at delay 0, then every 20 ticks (one second at 20 ticks per second). With
        // delay 5 the runs show 5, 4, 3, 2, 1 and teleport on the sixth run, about five seconds
        // later; with delay 0 the first run teleports.
        BukkitTask task = plugin.getServer().getScheduler().runTaskTimer(plugin, new Runnable() {
            int left = delaySeconds;

            @Override
            public void run() {
                // Looked up by UUID on each run rather than trusting the captured player, so a
                // traveler who left is detected and the countdown dropped.
                Player p = Bukkit.getPlayer(traveler.getUniqueId());
                if (p == null || !p.isOnline()) {
                    cancelTeleport(traveler.getUniqueId(), null);
                    return;
                }

                if (left <= 0) {
                    p.teleport(destination);
                    p.sendActionBar(Component.text("Teleported.", NamedTextColor.GREEN));
                    p.sendMessage(Component.text()
                            .append(Component.text("Teleported to ", NamedTextColor.GREEN))
                            .append(emph(anchor.getName()))
                            .append(Component.text(".", NamedTextColor.GREEN))
                            .build());
                    // Removes the entry and stops the timer; the null message leaves the
                    // "Teleported." action bar in place.
                    cancelTeleport(traveler.getUniqueId(), null);
                    return;
                }

                p.sendActionBar(Component.text("Teleport in " + left + "s", NamedTextColor.GOLD, TextDecoration.BOLD));
                left -= 1;
            }
        }, 0L, 20L);

        // Stored on the snapshot so cancelTeleport can stop this timer from move, damage, logout
        // or cancelAll.
        pending.teleportTask = task;
    }

    /**
     * Coordinates are compared exactly, so any change in x, y or z, even a fraction of a block,
     * cancels; yaw and pitch are not compared, so turning alone does not. A world change also
     * cancels, and a null destination is ignored.
     */
    public void cancelTeleportOnMove(Player player, Location to) {
        boolean enabled = plugin.getConfig().getBoolean("cancel-on-move", true);
        if (!enabled) return;

        PendingTeleport pending = pendingTeleportsByTraveler.get(player.getUniqueId());
        if (pending == null) return;

        Location start = pending.startLocation;
        if (to == null) return;
        if (start.getWorld() != to.getWorld()) {
            cancelTeleport(player.getUniqueId(), "Teleport canceled: you moved.");
            return;
        }

        if (start.getX() != to.getX() || start.getY() != to.getY() || start.getZ() != to.getZ()) {
            cancelTeleport(player.getUniqueId(), "Teleport canceled: you moved.");
        }
    }

    /**
     * cancelTeleport returns early without a countdown, so this only affects players currently
     * waiting to teleport.
     */
    public void cancelTeleportOnDamage(Player player) {
        boolean enabled = plugin.getConfig().getBoolean("cancel-on-damage", true);
        if (!enabled) return;
        cancelTeleport(player.getUniqueId(), "Teleport canceled: you took damage.");
    }

    /**
     * Loops over copies of the key sets because the cancel calls remove from those same maps,
     * which would break direct iteration; both passes are silent.
     */
    public void cancelAll() {
        for (UUID target : new HashSet<>(pendingByTarget.keySet())) {
            cancelPendingRequest(target, true);
        }
        for (UUID traveler : new HashSet<>(pendingTeleportsByTraveler.keySet())) {
            cancelTeleport(traveler, null);
        }
    }

    /**
     * Removes the request and its expiry task together, keeping both maps in step; the
     * replaced-request notice is sent only when not silent and a request actually existed.
     */
    public void cancelPendingRequest(UUID target, boolean silent) {
        TeleportRequest removed = pendingByTarget.remove(target);
        BukkitTask task = timeoutTasksByTarget.remove(target);
        if (task != null) {
            task.cancel();
        }
        if (!silent && removed != null) {
            Player p = Bukkit.getPlayer(target);
            if (p != null) {
                p.sendMessage(msg("Your previous pending request was replaced.", NamedTextColor.GRAY));
            }
        }
    }

    /**
     * Ops and holders of the bypass permission get no expiry, and a timeout of zero or less
     * disables it, so such requests last until accepted, denied or replaced.
     */
    private void scheduleTimeout(TeleportRequest request, Player sender) {
        boolean hasBypass = sender.hasPermission("tpa.bypass.timeout") || sender.isOp();
        if (hasBypass) {
            return;
        }

        int timeout = plugin.getConfig().getInt("timeout", 60);
        if (timeout <= 0) {
            return;
        }

        // Timeout is converted from seconds to ticks: 60 seconds gives 1200 ticks.
        BukkitTask task = plugin.getServer().getScheduler().runTaskLater(plugin, () -> {
            TeleportRequest current = pendingByTarget.get(request.target());
            if (current == null) return;
            // Skips expiry if the stored request is no longer this one; two requests created in
            // the same millisecond would compare as equal here.
            if (current.createdAtMs() != request.createdAtMs()) return;

            pendingByTarget.remove(request.target());
            timeoutTasksByTarget.remove(request.target());

            Player target = Bukkit.getPlayer(request.target());
            Player senderPlayer = Bukkit.getPlayer(request.sender());
            if (target != null) {
                target.sendMessage(msg("Teleport request expired.", NamedTextColor.GRAY));
            }
            if (senderPlayer != null) {
                senderPlayer.sendMessage(msg("Your teleport request expired.", NamedTextColor.GRAY));
            }
        }, timeout * 20L);

        timeoutTasksByTarget.put(request.target(), task);
    }

    /**
     * The entry is removed first, so a repeated call returns early; a null message means no chat
     * text and the action bar is left untouched.
     */
    private void cancelTeleport(UUID traveler, String message) {
        PendingTeleport pending = pendingTeleportsByTraveler.remove(traveler);
        if (pending == null) return;

        if (pending.teleportTask != null) {
            pending.teleportTask.cancel();
        }

        Player p = Bukkit.getPlayer(traveler);
        if (p != null && message != null) {
            p.sendMessage(msg(message, NamedTextColor.RED));
            p.sendActionBar(Component.empty());
        }
    }

    /**
     * Config is read on each call, so cooldown changes apply at once. Example: cooldown 10, last
     * send 3.2 s ago gives 10000 − 3200 = 6800 ms, rounded up to 7. With no earlier send, last is
     * 0, so remaining is far below zero and 0 is returned.
     */
    public long getCooldownRemainingSeconds(Player sender) {
        if (sender.hasPermission("tpa.bypass.cooldown") || sender.isOp()) {
            return 0;
        }

        int cooldownSeconds = plugin.getConfig().getInt("cooldown", 10);
        long now = System.currentTimeMillis();
        long last = senderCooldownMs.getOrDefault(sender.getUniqueId(), 0L);
        long remaining = (cooldownSeconds * 1000L) - (now - last);
        if (remaining <= 0) {
            return 0;
        }
        return (long) Math.ceil(remaining / 1000.0);
    }

    /**
     * Common highlight style for names and pronouns inside messages.
     */
    private Component emph(String text) {
        return Component.text(text, NamedTextColor.AQUA, TextDecoration.BOLD);
    }

    private Component msg(String text, NamedTextColor color) {
        return Component.text(text, color);
    }
}
