/*
 * Client entry point that registers the mana renderers and HUD, plus one receiver per server
 * channel. Each receiver reads its fields on the network thread in the same order the server wrote
 * them. It then uses client.execute to do the work on the client thread. ANIMATION_SYNC plays the
 * named ixnoza animation on a temporary layer and removes that layer later; the other receivers
 * pass mana, HUD state, counterspell and mana-void data on to ManaHudOverlay, CounterspellRenderer
 * and ManaVoidRenderData.
 */
package com.ixnoza;

import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.KeyframeAnimationPlayer;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationRegistry;

import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1297;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_742;

/**
 * The annotation marks the class for the client environment only.
 */
@Environment(value = EnvType.CLIENT)
public class ManaBreakClient implements ClientModInitializer {
    public void onInitializeClient() {
        ManaVoidRenderer.register();
        ManaHudOverlay.register();
        CounterspellRenderer.register();

        ClientPlayNetworking.registerGlobalReceiver(ManaBreak.ANIMATION_SYNC,
                (client, handler, buf, responseSender) -> {
                    // Fields are read as UUID, int, then string, the order sendAnimationToAll
                    // writes them.
                    final UUID playerUUID = buf.method_10790();
                    final int playerId = buf.readInt();
                    final String animationId = buf.method_19772();

                    client.execute(() -> {
                        // With no world loaded the packet is dropped.
                        if (client.field_1687 != null) {
                            class_1297 entity = client.field_1687.method_8469(playerId);
                            if (entity == null) {
                                // The entity id is tried first; the UUID lookup covers an id the
                                // client does not know.
                                entity = client.field_1687.method_18470(playerUUID);
                            }
                            // Only player entities are animated; any other match is ignored.
                            if (entity instanceof class_742 player) {
                                // Ищем анимацию через PlayerAnimationRegistry
                                class_2960 animId = new class_2960(ManaBreak.MOD_ID, animationId);
                                // A name with no registered ixnoza:<name> animation returns null,
                                // and nothing plays.
                                KeyframeAnimation animation = PlayerAnimationRegistry.getAnimation(animId);

                                if (animation != null) {
                                    // Получаем AnimationStack через PlayerAnimationAccess.getPlayerAnimLayer
                                    AnimationStack animationStack = PlayerAnimationAccess.getPlayerAnimLayer(player);

                                    // Создаём временный слой
                                    ModifierLayer<IAnimation> tempLayer = new ModifierLayer<>();
                                    // Each packet adds its own layer at priority 0, so overlapping
                                    // casts stack separate layers that are each removed on their
                                    // own timer.
                                    animationStack.addAnimLayer(0, tempLayer);
                                    tempLayer.setAnimation(new KeyframeAnimationPlayer(animation));

                                    // Планируем удаление слоя после окончания анимации
                                    float duration = animation.getLength();
                                    // The delay is the length times 1000 plus 200, so a length of
                                    // 2 gives 2200 ms.
                                    int removeDelay = (int) (duration * 1000) + 200;
                                    // A fresh single-thread scheduler is made per animation;
                                    // shutting it down right after scheduling still lets the
                                    // pending removal run.
                                    ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
                                    scheduler.schedule(() -> {
                                        // The removal is posted back through client.execute so the
                                        // animation stack is changed on the client thread.
                                        client.execute(() -> animationStack.removeLayer(tempLayer));
                                    }, removeDelay, TimeUnit.MILLISECONDS);
                                    // Поток завершится после выполнения запланированной задачи
                                    scheduler.shutdown();
                                }
                            }
                        }
                    });
                });

        ClientPlayNetworking.registerGlobalReceiver(ManaBreak.SHOW_ENEMY_MANA,
                (client, handler, buf, responseSender) -> {
                    // The layout is entity id, UUID, current mana, then max mana.
                    int entityId = buf.readInt();
                    UUID uuid = buf.method_10790();
                    int current = buf.readInt();
                    int max = buf.readInt();
                    client.execute(() -> {
                        // The overlay is pointed at the entity before the mana values for that
                        // UUID are stored.
                        ManaHudOverlay.showEnemyMana(entityId);
                        ManaHudOverlay.onManaSync(uuid, current, max);
                    });
                });
        ClientPlayNetworking.registerGlobalReceiver(ManaBreak.COUNTERSPELL_EFFECT,
                (client, handler, buf, responseSender) -> {
                    UUID uuid = buf.method_10790();
                    client.execute(() -> CounterspellRenderer.addEffect(uuid));
                });
        ClientPlayNetworking.registerGlobalReceiver(ManaBreak.MANA_BREAK_STATE_SYNC, (client, handler, buf,
                responseSender) -> {
            boolean active = buf.readBoolean();
            // The boolean comes from the join handler or from /manabreak and sets the HUD's active
            // state.
            client.execute(() -> ManaHudOverlay.setActive(active));
        });
        ClientPlayNetworking.registerGlobalReceiver(ManaBreak.SYNC_MANA, (client, handler, buf, responseSender) -> {
            UUID uuid = buf.method_10790();
            int current = buf.readInt();
            int max = buf.readInt();
            // This is the reply to a REQUEST_MANA packet, holding the UUID, current and max mana.
            client.execute(() -> ManaHudOverlay.onManaSync(uuid, current, max));
        });

        ClientPlayNetworking.registerGlobalReceiver(ManaBreak.MANA_VOID_EFFECT_SYNC,
                (client, handler, buf, responseSender) -> {
                    double x = buf.readDouble();
                    double y = buf.readDouble();
                    double z = buf.readDouble();

                    client.execute(() -> {
                        // A random key lets each packet add a separate effect, even at a position
                        // already in use.
                        UUID effectId = UUID.randomUUID();
                        ManaVoidRenderData.activeEffects.put(effectId, new ManaVoidRenderData(new class_243(x, y, z)));
                    });
                });
    }
}
