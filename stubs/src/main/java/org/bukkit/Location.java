// Paper API stand-in.
package org.bukkit;

public record Location(World getWorld, double getX, double getY, double getZ) {
    @Override public Location clone() { return new Location(getWorld, getX, getY, getZ); }
    /**
     * Only x y z, while Paper's text also gives world, yaw and pitch.
     */
    @Override public String toString() { return getX + " " + getY + " " + getZ; }
}
