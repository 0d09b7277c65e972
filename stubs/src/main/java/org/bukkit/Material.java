// Paper API stand-in.
package org.bukkit;

public enum Material {
    LIME_WOOL, RED_WOOL
}
