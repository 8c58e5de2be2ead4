/*
 * Edits per-item or per-category loot rules in a draft VitalConfig: typing an id or taking the
 * held item loads that key's existing tier and colour into the controls. Apply validates and
 * writes both override maps, Remove deletes both, and a translated status key reports the outcome;
 * Done returns to the parent screen.
 */
package dev.ralvifen.spvitalview.client;

import dev.ralvifen.spcore.api.items.ItemRewardApi;
import dev.ralvifen.spvitalview.VitalConfig;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public final class LootRuleScreen extends Screen {
    /**
     * message holds a translation key; empty shows the hint text.
     */
    private final Screen parent; private final VitalConfig draft; private EditBox item; private EditBox color; private VitalConfig.LootTier tier=VitalConfig.LootTier.COMMON; private String message="";
    public LootRuleScreen(Screen parent,VitalConfig draft){super(VitalClient.tr("itemRules"));this.parent=parent;this.draft=draft;}
    @Override protected void init(){
        int x=width/2-150;
        item=addRenderableWidget(new EditBox(font,x,42,300,20,VitalClient.tr("itemId")));item.setMaxLength(256);item.setHint(VitalClient.tr("itemId"));
        color=addRenderableWidget(new EditBox(font,x,91,145,20,VitalClient.tr("hexColor")));color.setMaxLength(7);color.setHint(VitalClient.tr("hexColor"));
        addRenderableWidget(Button.builder(VitalClient.tr("heldItem"),b->{ItemStack stack=minecraft.player.getMainHandItem();if(!stack.isEmpty()){item.setValue(LootClient.id(stack));load();}}).bounds(x+155,91,145,20).build());
        // Cycles only through the first four tiers: ordinal 3 wraps to 0.
        var tierButton=addRenderableWidget(Button.builder(VitalClient.tr("tier."+tier.name()),b->{tier=VitalConfig.LootTier.values()[(tier.ordinal()+1)%4];b.setMessage(VitalClient.tr("tier."+tier.name()));}).bounds(x,66,300,20).build());
        item.setResponder(s->{load();tierButton.setMessage(VitalClient.tr("tier."+tier.name()));});
        // The id must survive a parse round trip unchanged and name a registered item or a
        // described reward category; colour is optional but, with any '#' removed, must be exactly
        // six hex digits. New keys are refused once 256 rules exist, updates are not, and any
        // thrown exception, including from parsing, reports invalidRule.
        addRenderableWidget(Button.builder(VitalClient.tr("applyRule"),b->{try{String id=item.getValue();if(!Identifier.parse(id).toString().equals(id)||(!BuiltInRegistries.ITEM.containsKey(Identifier.parse(id))&&ItemRewardApi.describe(id).isEmpty()))throw new IllegalArgumentException();String raw=color.getValue().replace("#","");Integer parsed=raw.isBlank()?null:Integer.parseInt(raw,16);if(parsed!=null&&(raw.length()!=6||parsed<0||parsed>0xFFFFFF))throw new IllegalArgumentException();if(!draft.lootOverrides.containsKey(id)&&draft.lootOverrides.size()>=256)throw new IllegalArgumentException();draft.lootOverrides.put(id,tier);if(parsed==null)draft.lootItemColors.remove(id);else draft.lootItemColors.put(id,parsed);message="ruleApplied";}catch(Exception e){message="invalidRule";}}).bounds(x,118,145,20).build());
        addRenderableWidget(Button.builder(VitalClient.tr("removeRule"),b->{draft.lootOverrides.remove(item.getValue());draft.lootItemColors.remove(item.getValue());load();tierButton.setMessage(VitalClient.tr("tier."+tier.name()));message="ruleRemoved";}).bounds(x+155,118,145,20).build());
        addRenderableWidget(Button.builder(VitalClient.tr("done"),b->onClose()).bounds(width/2-50,height-25,100,20).build());
    }
    /**
     * An unknown id resets to COMMON with a blank colour; stored colours show as six uppercase hex
     * digits, so 255 becomes 0000FF.
     */
    private void load(){tier=draft.lootOverrides.getOrDefault(item.getValue(),VitalConfig.LootTier.COMMON);Integer rgb=draft.lootItemColors.get(item.getValue());color.setValue(rgb==null?"":String.format("%06X",rgb));}
    @Override public void onClose(){minecraft.gui.setScreen(parent);}
    @Override public boolean isPauseScreen(){return false;}
    @Override public void extractRenderState(GuiGraphicsExtractor g,int mx,int my,float dt){super.extractRenderState(g,mx,my,dt);g.centeredText(font,title,width/2,12,0xFFFFFFFF);g.centeredText(font,VitalClient.tr(message.isEmpty()?"ruleHint":message),width/2,148,0xFFE0E7EE);}
}
