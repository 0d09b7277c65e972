// Paper API stand-in: keeps and prints each message it receives as plain text.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;
import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

public class CommandSender implements Audience {
    public final List<String> received = new ArrayList<>();
    private final String name;
    private final boolean op;

    public CommandSender(String name, boolean op) {
        this.name = name;
        this.op = op;
    }

    public String getName() { return name; }
    public boolean isOp() { return op; }
    // The plug-in's permissions all default to op.
    public boolean hasPermission(String permission) { return op; }
    @Override public void sendMessage(Component message) { receive("", message); }
    /**
     * Kept in the chat list under a prefix, whereas Paper shows action-bar text apart, above the
     * hotbar.
     */
    @Override public void sendActionBar(Component message) { receive("(action bar) ", message); }

    private void receive(String prefix, Component message) {
        String text = prefix + PlainTextComponentSerializer.plainText().serialize(message);
        received.add(text);
        System.out.println("[" + name + "] " + text);
    }
}
