// Stand-in for Minecraft's Level: its entities and a map of blocks (air elsewhere); clip walks the blocks on a segment.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public abstract class Level {
    public final List<Entity> entities = new ArrayList<>();
    public final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final ResourceKey<Level> dimension;

    protected Level(ResourceKey<Level> dimension) { this.dimension = dimension; }
    public abstract boolean isClientSide();
    public ResourceKey<Level> dimension() { return dimension; }
    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }
    public void setBlock(BlockPos pos, BlockState state) { if (state.isAir()) blocks.remove(pos); else blocks.put(pos, state); }
    public void addFreshEntity(Entity e) { entities.add(e); }
    public Entity getEntity(int id) { for (Entity e : entities) if (e.getId() == id && !e.isRemoved()) return e; return null; }

    /**
     * Spectators are not filtered out here, while Minecraft's two-argument form passes
     * EntitySelector.NO_SPECTATORS.
     */
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) { return getEntitiesOfClass(type, box, e -> true); }
    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) found.add(type.cast(e));
        return found;
    }

    /** Steps along the segment in hundredths of a block; every non-air block is a full cube. */
    public BlockHitResult clip(ClipContext c) {
        Vec3 d = c.to().subtract(c.from()); int steps = (int) Math.ceil(d.length() * 100);
        BlockPos last = null;
        for (int i = 0; i <= steps; i++) {
            Vec3 p = c.from().add(d.x() * i / Math.max(1, steps), d.y() * i / Math.max(1, steps), d.z() * i / Math.max(1, steps));
            BlockPos pos = BlockPos.containing(p.x(), p.y(), p.z());
            if (pos.equals(last)) continue;
            last = pos;
            // The hit point is the first sample inside the cube, up to a hundredth past its face;
            // Minecraft gives the point on the face itself.
            if (!getBlockState(pos).isAir()) return new BlockHitResult(p, pos, false);
        }
        return new BlockHitResult(c.to(), BlockPos.containing(c.to().x(), c.to().y(), c.to().z()), true);
    }
}
