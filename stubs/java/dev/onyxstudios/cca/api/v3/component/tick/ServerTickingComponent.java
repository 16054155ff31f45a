// Stand-in for Cardinal Components' ServerTickingComponent: the host's server tick calls it.
package dev.onyxstudios.cca.api.v3.component.tick;

public interface ServerTickingComponent {
    void serverTick();
}
