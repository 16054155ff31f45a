// Stand-in for Minecraft's EntityArgumentType (class_2186): a player name, or an entity's name or UUID.
package net.minecraft;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2186 implements ArgumentType<String> {
    public static class_2186 method_9305() {
        return new class_2186();
    }

    public static class_2186 method_9309() {
        return new class_2186();
    }

    @Override
    public String parse(String token) {
        return token;
    }

    public static class_3222 method_9315(CommandContext<class_2168> ctx, String name) throws CommandSyntaxException {
        String token = ctx.getArgument(name, String.class);
        for (class_3222 player : ctx.getSource().method_9211().method_3760().method_14571()) {
            if (player.name.equals(token)) return player;
        }
        throw new CommandSyntaxException("No player was found");
    }

    /**
     * Likewise only a name or UUID string, without selectors.
     */
    public static class_1297 method_9313(CommandContext<class_2168> ctx, String name) throws CommandSyntaxException {
        String token = ctx.getArgument(name, String.class);
        for (class_1297 entity : ctx.getSource().method_9211().world.entities) {
            if (entity.name.equals(token) || entity.method_5667().toString().equals(token)) return entity;
        }
        throw new CommandSyntaxException("No entity was found");
    }
}
