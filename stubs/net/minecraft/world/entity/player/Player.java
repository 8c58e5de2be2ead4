// Stand-in for Minecraft's Player: inventory, attacks with crits and sword sweeps, death drops.
package net.minecraft.world.entity.player;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    /**
     * Always empty here, so the off hand never holds anything.
     */
    private final ItemStack offhand = ItemStack.EMPTY;
    /** Where the player looks (a unit vector). */
    public Vec3 look = new Vec3(1, 0, 0);

    public Player(EntityType<? extends Player> type, Level level) { super(type, level); }

    public Inventory getInventory() { return inventory; }
    public ItemStack getMainHandItem() { return inventory.items.get(0); }
    public ItemStack getItemInHand(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : offhand; }
    /**
     * Always false here; in Minecraft creative-mode players have infinite materials.
     */
    public boolean hasInfiniteMaterials() { return false; }
    public double blockInteractionRange() { return 4.5; }
    /**
     * Fixed standing height; Minecraft lowers the eye when crouching or swimming.
     */
    @Override public float getEyeHeight() { return 1.62f; }

    @Override public boolean hurtServer(ServerLevel level, DamageSource source, float amount) { return super.hurtServer(level, source, amount); }

    /** Hand damage 1, a held item's own damage otherwise; a crit deals 1.5 times; an uncritical sword hit sweeps. */
    public void attack(Entity target, boolean crit) {
        // Whether the hit is critical comes from the caller; Minecraft decides it from the player
        // falling, not sprinting and a charged swing.
        if (!(target instanceof LivingEntity living)) return;
        float damage = getMainHandItem().isEmpty() ? 1 : getMainHandItem().getItem().damage;
        if (crit) damage *= 1.5f;
        DamageSource source = ((ServerLevel) level).damageSources().playerAttack(this);
        boolean hit = living.hurtServer((ServerLevel) level, source, damage);
        if (hit && crit && this instanceof ServerPlayer p) p.crit(target);
        if (hit && !crit && "sword".equals(getMainHandItem().getItem().tool)) doSweepAttack(target, damage, source, 1);
    }

    protected void doSweepAttack(Entity target, float total, DamageSource source, float multiplier) {
        float sweep = 1 + (float) getAttributeValue(Attributes.SWEEPING_DAMAGE_RATIO) * total;
        for (LivingEntity e : level.getEntitiesOfClass(LivingEntity.class, target.getBoundingBox().inflate(1, 0.25, 1)))
            if (e != this && e != target) e.hurtServer((ServerLevel) level, source, getEnchantedDamage(e, sweep, source) * multiplier);
    }

    protected float getEnchantedDamage(Entity target, float amount, DamageSource source) { return amount; }

    /** Drops the whole inventory around the body, half a block apart so the stacks do not merge at once. */
    @Override public void die(DamageSource source) {
        super.die(source);
        for (int i = 0; i < inventory.items.size(); i++) {
            ItemStack s = inventory.items.get(i);
            if (s.isEmpty()) continue;
            ItemEntity item = EntityTypes.ITEM.create(level);
            item.setItem(s); item.pickupDelay = 40;
            item.setPos(getX() + (i % 3) * 0.9 - 0.9, getY(), getZ() + (i / 3 % 3) * 0.9 - 0.9);
            level.addFreshEntity(item);
            inventory.items.set(i, ItemStack.EMPTY);
        }
    }
}
