// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer: only what MerlinLib calls.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** The client's own player; its chat lines are Player.messages(). */
public class LocalPlayer extends Player {
    public LocalPlayer(Level level) {
        super(level);
    }
}
