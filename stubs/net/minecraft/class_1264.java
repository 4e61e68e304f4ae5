// Stand-in for Minecraft's ItemScatterer (intermediary name).
package net.minecraft;

public final class class_1264 {
    /** spawns a stack as items at x y z */
    public static void method_5449(class_3218 world, double x, double y, double z, class_1799 stack) {
        world.out.println("dropped " + stack.count + " " + stack.item + " at " + x + " " + y + " " + z);
    }
}
