// Stand-in for Minecraft's Entity: id, uuid, position, size, name, age and removal; no physics.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int nextId = 1;
    private final EntityType<?> type;
    protected Level level;
    private int id;
    private UUID uuid = UUID.randomUUID();
    private double x, y, z;
    private boolean removed, invisible;
    private Component customName;
    private Entity vehicle;
    public int tickCount;

    // Client copies take the server entity's id instead.
    protected Entity(EntityType<?> type, Level level) { this.type = type; this.level = level; if (!level.isClientSide()) id = nextId++; }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public Level level() { return level; }
    public EntityType<?> getType() { return type; }
    public Vec3 position() { return new Vec3(x, y, z); }
    public double getX() { return x; }
    public double getY() { return y; }
    public double getZ() { return z; }
    public void setPos(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
    /**
     * The partial tick is ignored; Minecraft interpolates from the previous tick's position.
     */
    public Vec3 getPosition(float partialTick) { return position(); }
    public float getBbHeight() { return type.height; }
    public float getEyeHeight() { return type.height * 0.85f; }
    public Vec3 getEyePosition() { return position().add(0, getEyeHeight(), 0); }
    public Vec3 getEyePosition(float partialTick) { return getEyePosition(); }
    public AABB getBoundingBox() { double w = type.width / 2; return new AABB(x - w, y, z - w, x + w, y + type.height, z + w); }
    public double distanceToSqr(Entity e) { return distanceToSqr(e.position()); }
    public double distanceToSqr(Vec3 v) { return position().distanceToSqr(v); }
    public double distanceToSqr(double x, double y, double z) { return distanceToSqr(new Vec3(x, y, z)); }
    public boolean isRemoved() { return removed; }
    public boolean isAlive() { return !removed; }
    public void discard() { removed = true; }
    public boolean isInvisible() { return invisible; }
    /**
     * Ignores the player; Minecraft still shows the entity to spectators and to teammates who see
     * invisible allies.
     */
    public boolean isInvisibleTo(Player player) { return invisible; }
    public boolean isSpectator() { return false; }
    /**
     * A fixed 128-block limit (64*64*4 is 128 squared); Minecraft scales the limit with
     * bounding-box size and view setting.
     */
    public boolean shouldRenderAtSqrDistance(double d) { return d < 64 * 64 * 4; }
    public boolean hasCustomName() { return customName != null; }
    public Component getCustomName() { return customName; }
    public void setCustomName(Component name) { customName = name; }
    public Component getName() { return hasCustomName() ? customName : Component.translatable(type.getDescriptionId()); }
    public Component getDisplayName() { return getName(); }
    public boolean isPassenger() { return vehicle != null; }
    public boolean isVehicle() { return level.entities.stream().anyMatch(e -> e.vehicle == this && !e.isRemoved()); }
    public void tick() { tickCount++; }
}
