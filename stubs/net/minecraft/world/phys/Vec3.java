// Stand-in for Minecraft's Vec3.
package net.minecraft.world.phys;

/**
 * No equals or hashCode here, so vectors compare by identity, unlike Minecraft's Vec3, which
 * compares coordinates.
 */
public final class Vec3 {
    public final double x, y, z;
    public Vec3(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    public double x() { return x; }
    public double y() { return y; }
    public double z() { return z; }
    public Vec3 add(double dx, double dy, double dz) { return new Vec3(x + dx, y + dy, z + dz); }
    public Vec3 subtract(Vec3 o) { return new Vec3(x - o.x, y - o.y, z - o.z); }
    public Vec3 scale(double f) { return new Vec3(x * f, y * f, z * f); }
    public double distanceToSqr(Vec3 o) { double dx = x - o.x, dy = y - o.y, dz = z - o.z; return dx * dx + dy * dy + dz * dz; }
    public double length() { return Math.sqrt(x * x + y * y + z * z); }
}
