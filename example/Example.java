// The start: runs the mod in the host stand-in (stubs/) and turns each typed line into what a player does.
import com.ixnoza.util.ManaHelper;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.UUID;
import java.util.function.Function;
import java.util.stream.Collectors;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1743;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1829;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2338;
import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_3966;
import net.minecraft.class_5134;
import net.minecraft.class_742;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

public class Example {
    public static void main(String[] args) throws Exception {
        // The world folder is the first argument, or "world" when none is given.
        MinecraftServer server = MinecraftServer.start(Path.of(args.length > 0 ? args[0] : "world"));
        class_310 client = class_310.method_1551();
        // Ticks the server about every 50 ms while holding the server's lock, so a tick never
        // overlaps the handling of a typed line. An interrupt ends the loop.
        Thread ticker = new Thread(() -> {
            while (true) {
                synchronized (server) {
                    server.tick();
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        // As a daemon, the ticker does not keep the JVM alive once input ends or "quit" is read.
        ticker.setDaemon(true);
        ticker.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit");) {
            // The line is split on runs of spaces. An empty line still yields one empty word,
            // which falls through to "unknown line".
            String[] words = line.trim().split(" +");
            // The sleep happens before the lock is taken, so the ticker keeps running: "wait 20"
            // lets roughly 20 ticks (1000 ms) pass.
            if (words[0].equals("wait")) Thread.sleep(50L * Integer.parseInt(words[1]));
            synchronized (server) {
                System.out.println("> " + line);
                try {
                    String result = run(server, client, words, line.trim());
                    if (result != null) System.out.println(result);
                } catch (Exception e) {
                    // Any failure on one line, such as a missing entity or a bad number, is
                    // printed and the loop goes on.
                    System.out.println("error: " + e.getMessage());
                }
                // After each line, the events both worlds logged are printed, server first. They
                // are then cleared so the next line shows only its own.
                for (class_1937 world : new class_1937[] {server.world, client.field_1687}) {
                    String side = world.field_9236 ? "  client " : "  server ";
                    // Identical events are grouped and counted in first-seen order, so three equal
                    // events print once with " x3".
                    world.log.stream().collect(Collectors.groupingBy(Function.identity(), LinkedHashMap::new, Collectors.counting()))
                            .forEach((event, n) -> System.out.println(side + event + (n > 1 ? " x" + n : "")));
                    world.log.clear();
                }
            }
        }
    }

    private static String run(MinecraftServer server, class_310 client, String[] w, String line) throws Exception {
        // This is the server-side player whose UUID matches the client's own player, or null when
        // the client has none. Lines that use it then fail and are reported as errors.
        class_3222 self = client.field_1724 == null ? null : server.method_3760().method_14602(client.field_1724.method_5667());
        switch (w[0]) {
            case "join" -> server.join(w[1]);
            // leave accepts only a player; naming a mob fails the cast.
            case "leave" -> server.leave((class_3222) find(server.world, w[1]));
            // spawn NAME HEALTH X Y Z adds a mob to the server world, then places it.
            case "spawn" -> server.spawn(new class_1309(server.world, w[1], UUID.randomUUID(), Float.parseFloat(w[2])))
                    .method_5859(Double.parseDouble(w[3]), Double.parseDouble(w[4]), Double.parseDouble(w[5]));
            case "block" -> server.world.blocks.add(new class_2338(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3])));
            case "hold" -> self.mainHand = new class_1799(switch (w[1]) {
                case "sword" -> new class_1829(6);
                case "axe" -> new class_1743(9);
                default -> new class_1792(1);
            });
            case "look" -> {
                self.yaw = Float.parseFloat(w[1]);
                self.pitch = Float.parseFloat(w[2]);
            }
            // aim targets the client-side copy of the named entity, and "-" clears the aim.
            case "aim" -> client.field_1765 = w[1].equals("-") ? null : new class_3966(find(client.field_1687, w[1]));
            case "attack" -> self.method_7324(find(server.world, w[1]));
            case "status" -> {
                return status((class_1309) find(server.world, w[1]), client);
            }
            case "hud" -> {
                return String.join("\n", client.frame.calls);
            }
            // Nothing to do here, because main has already slept for wait lines.
            case "wait" -> {
            }
            default -> {
                if (!line.startsWith("/")) return "unknown line";
                // A line starting with "/" goes to the server's command dispatcher without the
                // slash, sourced from self. The number the command returns is printed.
                return "result " + server.dispatcher.execute(line.substring(1), new class_2168(server, self, 4));
            }
        }
        return null;
    }

    /**
     * Returns the first entity in that world with exactly this name. If there is none it throws,
     * and main turns that into an "error:" line.
     */
    private static class_1297 find(class_1937 world, String name) {
        return world.entities.stream().filter(e -> e.name.equals(name)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("no entity named " + name));
    }

    private static String status(class_1309 e, class_310 client) {
        StringBuilder s = new StringBuilder(String.format("%s at %.2f %.2f %.2f health %.1f/%.1f mana %d/%d", e.name,
                e.x, e.y, e.z, e.health, e.method_6063(), ManaHelper.getCurrentMana(e), ManaHelper.getMaxMana(e)));
        if (e instanceof class_1657 p) {
            s.append(String.format(" food %d saturation %.1f", p.method_7344().method_7586(), p.method_7344().method_7589()));
        }
        s.append(String.format(" speed %.4f", e.method_5996(class_5134.field_23719).method_6194()));
        // Each active effect is listed by its registry id and remaining duration.
        e.effects.values().forEach(i -> s.append(" effect ").append(class_7923.field_41174.method_10221(i.effect)).append(' ').append(i.duration));
        // The client world is searched by the server entity's id, so animation layers appear only
        // when the client holds a player copy of it.
        if (client.field_1687.method_8469(e.method_5628()) instanceof class_742 p) {
            s.append(" animations ").append(PlayerAnimationAccess.getPlayerAnimLayer(p).layers);
        }
        return s.toString();
    }
}
