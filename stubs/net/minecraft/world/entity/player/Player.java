// Stand-in for Minecraft's net.minecraft.world.entity.player.Player: only what MerlinLib calls.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Player extends LivingEntity {
    private final List<Component> messages = new ArrayList<>();

    public Player(Level level) {
        super(level);
    }

    /** Shows a message (in chat, or above the hot bar when overlay); recorded in messages(). */
    public void displayClientMessage(Component message, boolean overlay) {
        messages.add(message);
    }

    /** Every message shown to this player, in order. */
    public List<Component> messages() {
        return messages;
    }
}
