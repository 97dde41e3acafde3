// Stand-in for the Bukkit API (not the real Bukkit): a point in a world named by its name.
package org.bukkit;

public class Location {

    private final String world;
    private final double x;
    private final double y;
    private final double z;

    public Location(String world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return new World(world);
    }

    public double distance(Location o) {
        if (!world.equals(o.world)) {
            throw new IllegalArgumentException("Cannot measure distance between " + world + " and " + o.world);
        }
        return Math.sqrt((x - o.x) * (x - o.x) + (y - o.y) * (y - o.y) + (z - o.z) * (z - o.z));
    }
}
