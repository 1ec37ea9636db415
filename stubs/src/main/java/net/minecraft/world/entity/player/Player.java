// Stand-in for Minecraft's Player: game mode, hunger and eating.
package net.minecraft.world.entity.player;

import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final FoodData foodData = new FoodData();
    private GameType gameMode = GameType.SURVIVAL;

    public Player(EntityType<? extends Player> type, Level level) {
        super(type, level);
    }

    public FoodData getFoodData() {
        return foodData;
    }

    public void setGameMode(GameType gameMode) {
        this.gameMode = gameMode;
    }

    @Override
    public boolean isSpectator() {
        return gameMode == GameType.SPECTATOR;
    }

    public boolean isCreative() {
        return gameMode == GameType.CREATIVE;
    }

    @Override
    public SoundSource getSoundSource() {
        return SoundSource.PLAYERS;
    }

    @Override
    public ItemStack eat(Level level, ItemStack food, FoodProperties properties) {
        // Minecraft's Player also plays a burp sound and records the item as used here.
        foodData.eat(properties);
        return super.eat(level, food, properties);
    }
}
