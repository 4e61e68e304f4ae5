// Stand-in for Minecraft's ItemStack (intermediary name): an item id and a count.
package net.minecraft;

public class class_1799 {
    /** the empty stack */
    public static final class_1799 field_8037 = new class_1799("air", 0);

    final String item;
    final int count;

    public class_1799(String item, int count) {
        this.item = item;
        this.count = count;
    }

    /** is empty */
    public boolean method_7960() { return count <= 0; }

    /** copy */
    public class_1799 method_7972() { return new class_1799(item, count); }
}
