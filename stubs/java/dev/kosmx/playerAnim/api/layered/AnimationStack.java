// Stand-in for playerAnimator's AnimationStack: the layers playing on a player.
package dev.kosmx.playerAnim.api.layered;

import java.util.ArrayList;
import java.util.List;

public class AnimationStack {
    public final List<IAnimation> layers = new ArrayList<>();

    public void addAnimLayer(int priority, IAnimation layer) {
        // Priority is ignored here; playerAnimator orders layers by it.
        layers.add(layer);
    }

    public boolean removeLayer(IAnimation layer) {
        return layers.remove(layer);
    }
}
