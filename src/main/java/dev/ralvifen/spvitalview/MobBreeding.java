/*
 * Breeds a whole mob group from one feeding interaction. feed returns false to leave vanilla
 * handling in place for babies, wrong food, turtles or groups under two members; otherwise it
 * pairs ready members, breeds as many pairs as the food allows, consumes food per parent, reports
 * the result to the player and returns true.
 */
package dev.ralvifen.spvitalview;

import dev.ralvifen.spvitalview.mixin.MobFoodAccess;

import java.util.HashSet;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.item.ItemStack;

public final class MobBreeding {
    private MobBreeding() {}

    public static boolean feed(Animal target, ServerPlayer player, InteractionHand hand) {
        ItemStack food = player.getItemInHand(hand);
        if (target.isBaby() || !target.isFood(food)) return false;
        if (target.getType() == EntityTypes.TURTLE) return false; // Turtles keep vanilla breeding.
        List<Mob> members = MobStacks.members(target);
        if (members.size() < 2) return false;
        List<Animal> ready = members.stream().filter(m -> m instanceof Animal a
                && a.getAge() == 0 && a.canFallInLove() && !a.isAgeLocked()
                && a.isFood(food)).map(m -> (Animal) m).toList();
        // Each pair eats two items. Example: 5 ready animals with 3 food in hand gives min(2, 1) =
        // 1 pair; with infinite materials only the animal count limits.
        int budget = player.hasInfiniteMaterials() ? ready.size() / 2
                : Math.min(ready.size() / 2, food.getCount() / 2);
        HashSet<UUID> used = new HashSet<>();
        for (Animal first : ready) {
            if (budget == 0) break;
            if (used.contains(first.getUUID())) continue;
            for (Animal second : ready) {
                if (first == second || used.contains(second.getUUID())) continue;
                // Both are put in love first so canMate sees them ready; a failed check resets
                // them and tries the next partner.
                first.setInLove(player); second.setInLove(player);
                if (!first.canMate(second) || !second.canMate(first)) {
                    first.resetLove(); second.resetLove(); continue;
                }
                first.spawnChildFromBreeding(player.level(), second);
                // Breeding counts as successful only when both parents now have a positive age.
                boolean bred = first.getAge() > 0 && second.getAge() > 0;
                first.resetLove(); second.resetLove();
                if (!bred) continue;
                ((MobFoodAccess) first).vitalUseFood(player, hand, player.getItemInHand(hand));
                ((MobFoodAccess) second).vitalUseFood(player, hand, player.getItemInHand(hand));
                used.add(first.getUUID()); used.add(second.getUUID()); budget--;
                break;
            }
        }
        // Each successful pair adds two UUIDs, so halving gives the pair count; the message
        // reports success, too few ready animals, or not enough food.
        int pairs = used.size() / 2;
        player.sendSystemMessage(Component.translatable(pairs > 0 ? "vital.breeding.done"
                : ready.size() < 2 ? "vital.breeding.wait" : "vital.breeding.food", pairs), true);
        return true;
    }
}
