// Stand-in for Fabric API's ServerPlayNetworking: packets to the client's own player reach the client's receivers.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

public class ServerPlayNetworking {
    public static final Map<class_2960, PlayChannelHandler> handlers = new HashMap<>();

    public static void registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        handlers.put(channel, handler);
    }

    /**
     * Delivers only when the target has the local player's entity id, with null handler and
     * sender, unlike Fabric, which sends to any connected player.
     */
    public static void send(class_3222 player, class_2960 channel, class_2540 buf) {
        class_310 client = class_310.method_1551();
        ClientPlayNetworking.PlayChannelHandler handler = ClientPlayNetworking.handlers.get(channel);
        if (handler != null && client.field_1724 != null && client.field_1724.method_5628() == player.method_5628()) {
            handler.receive(client, null, buf.copy(), null);
        }
    }

    public interface PlayChannelHandler {
        void receive(MinecraftServer server, class_3222 player, class_3244 handler, class_2540 buf,
                PacketSender responseSender);
    }
}
