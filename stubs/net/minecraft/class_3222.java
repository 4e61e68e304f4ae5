// Stand-in for Minecraft's ServerPlayerEntity (intermediary name). Messages print to the console;
// an action-bar text prints only when it differs from the one the player last got.
package net.minecraft;

import java.util.UUID;

public class class_3222 extends class_1309 {
    private final UUID uuid;
    private final String name;
    private final class_3218 world;
    private final class_1661 inventory = new class_1661();
    private String actionBar;

    public class_3222(UUID uuid, String name, class_3218 world) {
        this.uuid = uuid;
        this.name = name;
        this.world = world;
    }

    /** id */
    public UUID method_5667() { return uuid; }

    /** name */
    public class_2561 method_5477() { return class_2561.method_43470(name); }

    /** sends a message, to the action bar when overlay is true */
    public void method_7353(class_2561 message, boolean overlay) {
        if (!overlay) {
            world.out.println("[" + name + "] " + message.getString());
        } else if (!message.getString().equals(actionBar)) {
            actionBar = message.getString();
            world.out.println("[" + name + " action bar] " + actionBar);
        }
    }

    /** inventory */
    public class_1661 method_31548() { return inventory; }

    /** its world */
    public class_3218 method_51469() { return world; }

    // Players stand at 0 64 0 in this stand-in: x, y, z.
    public double method_23317() { return 0; }
    public double method_23318() { return 64; }
    public double method_23321() { return 0; }
}
