// Stand-in for Minecraft's ServerCommandSource (intermediary name): a command typed by a player.
package net.minecraft;

public class class_2168 {
    private final class_3222 player;

    public class_2168(class_3222 player) { this.player = player; }

    /** the player who ran the command */
    public class_3222 method_9207() { return player; }
}
