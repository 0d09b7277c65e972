// Paper API stand-in.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;

/**
 * A class here, unlike Bukkit's Entity interface.
 */
public abstract class Entity extends CommandSender {
    protected Entity(String name, boolean op) {
        super(name, op);
    }
}
