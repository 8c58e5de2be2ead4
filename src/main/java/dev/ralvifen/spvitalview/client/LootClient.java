/*
 * Client-side loot display state: each tick collects nearby dropped items, merges matching visible
 * stacks into shared groups keyed by entity id, expires pickup-log entries and sprays coloured
 * dust around group representatives. renderInfo builds a LootRenderInfo for one entity from that
 * state, and render draws ×N labels over multi-stack groups plus the pickup feed. Tier and colour
 * resolve from the exact item id first, then ItemRewardApi categories, then LootRules. GROUPS is
 * wiped and rebuilt by tick, so render-time lookups see the most recent tick's grouping.
 */
package dev.ralvifen.spvitalview.client;

import dev.ralvifen.spcore.api.items.ItemRewardApi;
import dev.ralvifen.spcore.client.hud.HudScreen;
import dev.ralvifen.spvitalview.LootRules;
import dev.ralvifen.spvitalview.Opacity;
import dev.ralvifen.spvitalview.VitalConfig;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class LootClient {
    /**
     * Shared by every drop merged into it; count starts at the representative's stack size and
     * tick adds each member's, so stacks of 4, 4 and 2 total 10.
     */
    public static final class Group { public final ItemEntity representative; public int count; Group(ItemEntity e){representative=e; count=e.getItem().getCount();} }
    /**
     * Copies the stack so the log keeps its own snapshot; born is refreshed on merge and drives
     * expiry in tick.
     */
    public static final class Pickup { public final ItemStack stack; public int count; public long born; Pickup(ItemStack s){stack=s.copy(); count=s.getCount(); born=VitalClient.clock;} }
    /**
     * Several entity ids can map to the same Group; tick rebuilds this from empty each call.
     */
    public static final Map<Integer,Group> GROUPS=new HashMap<>();
    public static final List<Pickup> PICKUPS=new ArrayList<>();
    public static long drawnBeams, drawnCounts, drawnPickups;

    public static String id(ItemStack s){return BuiltInRegistries.ITEM.getKey(s.getItem()).toString();}
    /**
     * Precedence is an exact item-id override, then the first matching category with an override,
     * then the rpg_equipment rarity mapping, then COMMON for any other category; only
     * uncategorised items reach LootRules, which gets enchantment and the vanilla rarity ordinal.
     */
    public static VitalConfig.LootTier tier(ItemStack s,VitalConfig c){
        if(c.lootOverrides.containsKey(id(s))) return c.lootOverrides.get(id(s));
        List<String> categories=ItemRewardApi.matches(s);
        for(String category:categories) if(c.lootOverrides.containsKey(category)) return c.lootOverrides.get(category);
        if(categories.contains("rpg_equipment:legendary")||categories.contains("rpg_equipment:epic")) return VitalConfig.LootTier.RARE;
        if(categories.contains("rpg_equipment:rare")) return VitalConfig.LootTier.VALUABLE;
        if(categories.contains("rpg_equipment:uncommon")) return VitalConfig.LootTier.RESOURCE;
        if(!categories.isEmpty()) return VitalConfig.LootTier.COMMON;
        return LootRules.tier(id(s),s.isEnchanted(),s.getRarity().ordinal(),c);
    }
    /**
     * Same lookup order as tier, but at each level an explicit colour wins over an override, and
     * an override without a colour falls to LootRules.color keyed by that item or category.
     */
    public static int color(ItemStack s,VitalConfig c){
        String item=id(s); if(c.lootItemColors.containsKey(item)) return c.lootItemColors.get(item);
        if(c.lootOverrides.containsKey(item)) return LootRules.color(item,tier(s,c),c);
        List<String> categories=ItemRewardApi.matches(s);
        for(String category:categories){
            if(c.lootItemColors.containsKey(category)) return c.lootItemColors.get(category);
            if(c.lootOverrides.containsKey(category)) return LootRules.color(category,tier(s,c),c);
        }
        if(!categories.isEmpty()) return ItemRewardApi.describe(categories.getFirst()).orElseThrow().color();
        return LootRules.color(item,tier(s,c),c);
    }
    public static void clear(){GROUPS.clear();PICKUPS.clear();}
    public static void receive(ItemStack stack){
        VitalConfig c=VitalClient.config; if(!c.enabled||!c.pickupLog||stack.isEmpty()) return;
        // A matching entry absorbs the count, restarts its timer and moves to the front; returning
        // immediately after remove keeps iteration off the changed list.
        for(Pickup pickup:PICKUPS) if(ItemStack.isSameItemSameComponents(pickup.stack,stack)){pickup.count+=stack.getCount();pickup.born=VitalClient.clock;PICKUPS.remove(pickup);PICKUPS.addFirst(pickup);return;}
        // Removing from the end drops the oldest, so pickupLines 5 keeps the five newest.
        PICKUPS.addFirst(new Pickup(stack)); while(PICKUPS.size()>c.pickupLines) PICKUPS.removeLast();
    }
    private static boolean clearLine(Minecraft mc,Vec3 a,Vec3 b){return mc.level.clip(new ClipContext(a,b,ClipContext.Block.COLLIDER,ClipContext.Fluid.NONE,mc.player)).getType()==HitResult.Type.MISS;}
    /**
     * Besides liveness and vanilla render range, the drop must lie within the smaller of the two
     * loot distances; the ray runs from the camera to 0.15 above the interpolated position against
     * visual block shapes.
     */
    public static boolean visibleDrop(Minecraft mc,ItemEntity e,float pt){
        VitalConfig c=VitalClient.config; double limit=Math.min(c.lootDistance,c.lootDetailDistance);
        if(mc.level==null||mc.player==null||e.isRemoved()||e.isInvisible()||e.getItem().isEmpty()||!e.shouldRenderAtSqrDistance(mc.player.distanceToSqr(e))||mc.player.distanceToSqr(e)>limit*limit)return false;
        Vec3 eye=mc.gameRenderer.mainCamera().position(); Vec3 point=e.getPosition(pt).add(0,.15,0);
        return mc.level.clip(new ClipContext(eye,point,ClipContext.Block.VISUAL,ClipContext.Fluid.NONE,mc.player)).getType()==HitResult.Type.MISS;
    }
    public static void tick(Minecraft mc){
        GROUPS.clear(); VitalConfig c=VitalClient.config;
        // Also empties the log when the mod or log is off; with pickupTicks 100, an entry born at
        // clock 400 is dropped at 500.
        PICKUPS.removeIf(p->!c.enabled||!c.pickupLog||VitalClient.clock-p.born>=c.pickupTicks);
        if(!c.enabled||mc.level==null||mc.player==null)return;
        ArrayList<ItemEntity> entities=new ArrayList<>();
        for(var e:mc.level.entitiesForRendering()) if(e instanceof ItemEntity i&&!i.isRemoved()&&!i.getItem().isEmpty()&&mc.player.distanceToSqr(i)<=c.lootDistance*c.lootDistance) entities.add(i);
        // Caps raycasting and pairwise grouping at the 256 nearest drops.
        entities.sort(Comparator.comparingDouble(mc.player::distanceToSqr)); if(entities.size()>256) entities.subList(256,entities.size()).clear();
        HashSet<Integer> visible=new HashSet<>(); for(ItemEntity e:entities) if(visibleDrop(mc,e,1)) visible.add(e.getId());
        // Visible drops first, then ascending id, so each group's representative is the lowest-id
        // visible member rather than the nearest.
        entities.sort(Comparator.<ItemEntity,Boolean>comparing(e->!visible.contains(e.getId())).thenComparingInt(Entity::getId));
        // lootRadius is in hundredths of a block: 150 means 1.5 blocks.
        ArrayList<Group> groups=new ArrayList<>(); double radius=c.lootRadius/100.0;
        for(ItemEntity e:entities){
            Group found=null;
            // Joins the first group whose representative is, like this drop, visible, within the
            // radius, identical in item and components, and reachable by a collision-free line;
            // unstackable or hidden drops always start their own group.
            if(c.lootGroup&&e.getItem().isStackable())for(Group g:groups){ItemEntity r=g.representative; if(visible.contains(r.getId())&&visible.contains(e.getId())&&r.distanceToSqr(e)<=radius*radius&&ItemStack.isSameItemSameComponents(r.getItem(),e.getItem())&&clearLine(mc,r.position().add(0,.15,0),e.position().add(0,.15,0))){found=g;break;}}
            if(found==null){found=new Group(e);groups.add(found);}else found.count+=e.getItem().getCount();
            GROUPS.put(e.getId(),found);
        }
        // Every fifth tick, one dust particle per visible representative on a 0.14-block circle;
        // the angle (clock+id*17)*0.23 gives each drop its own phase, e.g. id 2 at clock 10 gives
        // 10.12 radians.
        if(Opacity.percent(c.globalOpacity,c.lootOpacity)>0&&c.lootGlow&&c.lootParticles&&!mc.gui.hud.isHidden()&&VitalClient.clock%5==0)for(Group g:groups){ItemEntity e=g.representative; if(!visibleDrop(mc,e,1))continue; double a=(VitalClient.clock+e.getId()*17)*.23; var p=mc.particleEngine.createParticle(new DustParticleOptions(color(e.getItem(),c),.55f),e.getX()+Math.cos(a)*.14,e.getY()+.2,e.getZ()+Math.sin(a)*.14,0,.08,0); if(p instanceof LootParticleAccess access)access.vitalLootParticle();}
    }
    public static LootRenderInfo renderInfo(ItemEntity e,float pt){
        Minecraft mc=Minecraft.getInstance(); VitalConfig c=VitalClient.config;
        if(!c.enabled||mc.player==null||mc.gui.hud.isHidden()||!visibleDrop(mc,e,pt)) return LootRenderInfo.EMPTY;
        Group g=GROUPS.get(e.getId());
        // Non-representative group members get a fixed info with zero colour, height and time.
        if(c.lootGroup&&g!=null&&g.representative!=e)return new LootRenderInfo(true,true,false,0,0,0);
        // Each tier ordinal adds half a step: ordinal 2 with lootHeight 100 gives (1+1.0)*1.0 =
        // 2.0.
        ItemStack s=e.getItem(); float h=(1+tier(s,c).ordinal()*.50f)*c.lootHeight/100f;
        return new LootRenderInfo(false,c.lootGroup,c.lootGlow&&Opacity.percent(c.globalOpacity,c.lootOpacity)>0,Opacity.color(0xFF000000|color(s,c),Opacity.percent(c.globalOpacity,c.lootOpacity)),h,e.tickCount+pt);
    }

    public static int feedWidth(){return 184;}
    public static int feedHeight(VitalConfig c){return c.pickupLines*22;}
    /**
     * Configured scale, shrunk to fit within 4-pixel margins; rows are 22 pixels apart, and a
     * 300-wide screen caps width scale at (300-8)/184 ≈ 1.59.
     */
    public static float feedScale(VitalConfig c,int w,int h){return Math.min(c.pickupScale/100f,Math.min((w-8f)/feedWidth(),(h-8f)/feedHeight(c)));}
    public static void feed(GuiGraphicsExtractor g,VitalConfig c,boolean preview){
        int o=Opacity.percent(c.globalOpacity,c.pickupOpacity); if(o<=0)return; Minecraft mc=Minecraft.getInstance(); float s=feedScale(c,g.guiWidth(),g.guiHeight());
        // pickupX and pickupY are percentages of the leftover space: 0 pins to the top-left
        // margin, 100 to the bottom-right.
        float x=4+(g.guiWidth()-8-feedWidth()*s)*c.pickupX/100,y=4+(g.guiHeight()-8-feedHeight(c)*s)*c.pickupY/100;
        g.pose().pushMatrix();g.pose().translate(x,y);g.pose().scale(s,s);int n=0;
        List<Pickup> rows=preview?List.of(new Pickup(new ItemStack(Items.DIAMOND,3)),new Pickup(new ItemStack(Items.IRON_INGOT,12))):PICKUPS;
        // The newest row takes the bottom slot: with 5 lines, row 0 sits at yy 88 and older rows
        // stack upward.
        for(Pickup p:rows){if(n>=c.pickupLines)break;int yy=(c.pickupLines-1-n++)*22,col=color(p.stack,c);
            g.fill(0,yy,feedWidth(),yy+20,Opacity.color(0xC0181D25,o));g.fill(0,yy,2,yy+20,Opacity.color(0xFF000000|col,o));
            IconOpacity.item(g,p.stack,5,yy+2,o);String amount="+"+p.count;int tw=mc.font.width(amount);g.text(mc.font,mc.font.plainSubstrByWidth(p.stack.getHoverName().getString(),feedWidth()-32-tw),25,yy+6,Opacity.color(0xFFF2F5F8,o));
            g.text(mc.font,amount,feedWidth()-tw-5,yy+6,Opacity.color(0xFF000000|col,o));drawnPickups++;}
        g.pose().popMatrix();
    }
    public static void render(GuiGraphicsExtractor g,float partialTick){
        Minecraft mc=Minecraft.getInstance(); VitalConfig c=VitalClient.config; int o=Opacity.percent(c.globalOpacity,c.countOpacity);
        // Copying values into a HashSet visits each shared group once; a label needs count above
        // one and a collision-free line from the camera to 0.55 above the representative.
        if(c.lootCounts&&o>0)for(Group group:new HashSet<>(GROUPS.values())){ItemEntity e=group.representative; if(group.count<=1||!visibleDrop(mc,e,partialTick))continue;Vec3 top=e.getPosition(partialTick).add(0,.55,0);if(!clearLine(mc,mc.gameRenderer.mainCamera().position(),top))continue;VitalHud.Projection p=VitalHud.project(mc,g.guiWidth(),g.guiHeight(),top,100);if(p==null)continue;float s=c.lootLabelScale/100f;String text="×"+group.count;int w=mc.font.width(text);g.pose().pushMatrix();g.pose().translate(p.x(),p.y()-11*s);g.pose().scale(s,s);g.fill(-w/2-3,-2,w/2+3,10,Opacity.color(0xB0101820,o));g.centeredText(mc.font,text,0,0,Opacity.color(0xFF000000|color(e.getItem(),c),o));g.pose().popMatrix();drawnCounts++;}
        if(c.pickupLog&&!(mc.gui.screen() instanceof HudScreen))feed(g,c,false);
    }
}
