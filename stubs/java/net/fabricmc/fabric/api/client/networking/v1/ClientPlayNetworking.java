// Stand-in for Fabric API's ClientPlayNetworking: packets from the client reach the server's receivers.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_634;

public class ClientPlayNetworking {
    public static final Map<class_2960, PlayChannelHandler> handlers = new HashMap<>();

    public static void registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        handlers.put(channel, handler);
    }

    /**
     * Calls the server receiver at once, on this thread, with a null sender, unlike Fabric, which
     * sends a packet and receives it on the network thread.
     */
    public static void send(class_2960 channel, class_2540 buf) {
        class_310 client = class_310.method_1551();
        class_3222 player = client.server.method_3760().method_14602(client.field_1724.method_5667());
        ServerPlayNetworking.PlayChannelHandler handler = ServerPlayNetworking.handlers.get(channel);
        if (handler != null) handler.receive(client.server, player, new class_3244(player), buf.copy(), null);
    }

    public interface PlayChannelHandler {
        void receive(class_310 client, class_634 handler, class_2540 buf, PacketSender responseSender);
    }
}
