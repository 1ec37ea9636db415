// The host's part: loads the mod through the stand-in loader, plays one short scene in a server level and one client frame, and prints what happened.
import com.beldator.endlessendmod.entity.custom.EnderJellyEntity;
import com.beldator.endlessendmod.entity.effects.EntityVoidBeam;
import com.beldator.endlessendmod.item.ModCreativeModeTabs;
import com.beldator.endlessendmod.item.ModItems;

import java.util.Map;
import java.util.TreeMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.structure.BuiltinStructures;
import net.minecraft.world.phys.AABB;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

import top.theillusivec4.curios.api.CuriosApi;

public class EndlessEndExample {
    public static void main(String[] args) {
        // Loading must come first, because every holder read below (items, tab, entity types)
        // looks up a registry that this call fills.
        ModLoader.load(Dist.CLIENT);
        for (Registry<?> registry : BuiltInRegistries.REGISTRIES) {
            // Keeps only ids in the mod's namespace, so vanilla entries are left out and a
            // registry the mod adds nothing to prints an empty list.
            System.out.println("registered " + registry.key().location() + ": " + registry.keySet().stream().filter(id -> id.getNamespace().equals("endlessendmod")).toList());
        }
        System.out.println("registered structure modifiers: " + NeoForgeRegistries.STRUCTURE_MODIFIER_SERIALIZERS.keySet());
        CreativeModeTab tab = ModCreativeModeTabs.ENDLESS_END_TAB.get();
        System.out.println("creative tab '" + tab.getDisplayName().key() + "': " + tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false)).stream().map(s -> BuiltInRegistries.ITEM.getKey(s.getItem())).toList());
        // Reads the end city's structure info after modifiers have run, so the monster list holds
        // the default spawns plus any added by AddStructureSpawnsModifier; each entry prints as
        // type id and weight.
        System.out.println("end city monster spawns: " + BuiltinStructures.REGISTRY.get(ResourceLocation.parse("end_city")).modifiableStructureInfo().getModifiedStructureInfo()
                .getStructureSettings().getOrAddSpawnOverrides(MobCategory.MONSTER).getSpawns().stream().map(d -> BuiltInRegistries.ENTITY_TYPE.getKey(d.type) + " x" + d.weight).toList());

        ServerLevel level = new ServerLevel();
        // A 49 by 49 stone floor at y 63, from -24 to 24 on both axes, so entities placed at y 64
        // stand on it and every spot used below lies on it.
        for (int x = -24; x <= 24; x++) {
            for (int z = -24; z <= 24; z++) {
                level.setBlockAndUpdate(new BlockPos(x, 63, z), Blocks.STONE.defaultBlockState());
            }
        }
        ServerPlayer player = new ServerPlayer(level);
        player.moveTo(0.5, 64, 0.5, 0, 0);
        level.addFreshEntity(player);
        ItemStack amulet = new ItemStack(ModItems.AMULET_OF_ENDER.get());
        // orElseThrow stops the run if the player has no curios inventory; the amulet's damage is
        // printed at the end.
        CuriosApi.getCuriosInventory(player).orElseThrow().setEquippedCurio("necklace", 0, amulet);

        ItemStack egg = new ItemStack(ModItems.ENDERJELLY_SPAWN_EGG.get());
        // Uses the egg on the top face of the floor block at (0, 63, 15); the next line takes the
        // first jelly found in the box and throws if none was spawned.
        egg.getItem().useOn(new UseOnContext(level, player, egg, new BlockPos(0, 63, 15), Direction.UP));
        EnderJellyEntity jelly = level.getEntitiesOfClass(EnderJellyEntity.class, new AABB(-24, 60, -24, 24, 80, 24)).get(0);
        System.out.printf("spawn egg gave a %s jelly with %.1f / %.1f health%n", jelly.getVariant(), jelly.getHealth(), jelly.getMaxHealth());

        EnderMan enderman = new EnderMan(EntityType.ENDERMAN, level);
        enderman.moveTo(-8.5, 64, 15.5, 0, 0);
        level.addFreshEntity(enderman);

        // Food is set to 10 so that the squid pop's gain shows in the printout instead of being
        // lost against a full bar.
        player.getFoodData().setFoodLevel(10);
        new ItemStack(ModItems.SQUID_POP.get()).finishUsingItem(level, player);
        System.out.println("player ate a squid pop: food " + player.getFoodData().getFoodLevel());

        ClientLevel client = new ClientLevel(level);
        boolean framed = false;
        float health = player.getHealth();
        // Each loop ticks the server level and then the client level built over it, so the client
        // sees that tick's server state.
        for (int tick = 1; tick <= 100; tick++) {
            if (tick == 5) jelly.hurt(level.damageSources().playerAttack(player), 1.0F); // the player provokes the jelly
            level.tick();
            client.tick();
            // health holds the last printed value, so only ticks where the player's health changed
            // are printed.
            if (player.getHealth() != health) {
                System.out.printf("tick %d: player health %.1f -> %.1f%n", tick, health, player.getHealth());
                health = player.getHealth();
            }
            // framed makes only the first tick with a void beam on the client render and print a
            // frame; the box spans the whole floor and full height.
            if (!framed && !client.getEntitiesOfClass(EntityVoidBeam.class, new AABB(-64, -64, -64, 64, 320, 64)).isEmpty()) {
                framed = true;
                MultiBufferSource.BufferSource frame = new MultiBufferSource.BufferSource();
                // A partial tick of 0.5 draws entities halfway between their previous and current
                // positions.
                new EntityRenderDispatcher().renderLevel(client, 0.5F, frame);
                System.out.println("tick " + tick + ": the void beam fires; the client frame drew:");
                frame.buffers.forEach((type, buffer) -> System.out.println("  " + type.name() + " " + type.texture() + ": " + buffer.vertices.size() + " vertices"));
                Map<String, Integer> particles = new TreeMap<>();
                // Particles are counted by name, and the TreeMap sorts the names for a stable
                // printout.
                client.particleEngine.spawned.forEach(p -> particles.merge(describe(p.type()), 1, Integer::sum));
                System.out.println("  client particles so far: " + particles);
            }
        }
        Map<String, Integer> heard = new TreeMap<>();
        // Each recorded event is counted under its kind plus the sound or particle name from
        // describe.
        level.recorded.forEach(r -> heard.merge(r.kind() + " " + describe(r.what()), 1, Integer::sum));
        System.out.println("the server level recorded: " + heard);
        System.out.printf("jelly at %s, enderman at %s, player at %s, amulet damage %d%n", jelly.position(), enderman.position(), player.position(), amulet.getDamageValue());
        // The lookup below only searches the jelly's own bounding box, so drops that left it are
        // not listed.
        jelly.hurt(level.damageSources().playerAttack(player), 100.0F); // the player finishes the jelly off
        System.out.println("the jelly died and dropped: " + level.getEntitiesOfClass(ItemEntity.class, jelly.getBoundingBox()).stream().map(e -> BuiltInRegistries.ITEM.getKey(e.getItem().getItem())).toList());
    }

    /**
     * Sound events give their location, registered particle types their registry id, and anything
     * else its toString; getKey is called twice on the particle path.
     */
    private static String describe(Object what) {
        if (what instanceof net.minecraft.sounds.SoundEvent sound) return sound.location().toString();
        if (what instanceof net.minecraft.core.particles.ParticleType<?> type && BuiltInRegistries.PARTICLE_TYPE.getKey(type) != null) {
            return BuiltInRegistries.PARTICLE_TYPE.getKey(type).toString();
        }
        return what.toString();
    }
}
