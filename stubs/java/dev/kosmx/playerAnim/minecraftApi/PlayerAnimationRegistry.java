// Stand-in for playerAnimator's PlayerAnimationRegistry: reads assets/<ns>/player_animation/<name>.json.
package dev.kosmx.playerAnim.minecraftApi;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import dev.kosmx.playerAnim.core.data.KeyframeAnimation;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import net.minecraft.class_2960;

public class PlayerAnimationRegistry {
    /**
     * Reads the JSON from the classpath on every call and keeps only the length, unlike
     * playerAnimator, which serves animations loaded at resource reload.
     */
    public static KeyframeAnimation getAnimation(class_2960 id) {
        String path = "/assets/" + id.namespace() + "/player_animation/" + id.path() + ".json";
        InputStream in = PlayerAnimationRegistry.class.getResourceAsStream(path);
        if (in == null) return null;
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject animations = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("animations");
            JsonObject animation = animations.getAsJsonObject(id.path());
            return new KeyframeAnimation(id.path(), animation.get("animation_length").getAsFloat());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
