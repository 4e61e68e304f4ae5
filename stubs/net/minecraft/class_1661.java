// Stand-in for Minecraft's PlayerInventory (intermediary name): 36 slots, empty at first.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    private final class_1799[] slots = new class_1799[36];

    public class_1661() { Arrays.fill(slots, class_1799.field_8037); }

    /** size */
    public int method_5439() { return slots.length; }

    /** the stack in a slot */
    public class_1799 method_5438(int slot) { return slots[slot]; }

    /** puts a stack in a slot */
    public void method_5447(int slot, class_1799 stack) { slots[slot] = stack; }

    /** mark changed: nothing to sync in this stand-in */
    public void method_5431() {}
}
