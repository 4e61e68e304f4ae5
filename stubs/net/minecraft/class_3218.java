// Stand-in for Minecraft's ServerWorld (intermediary name): it only tells the console what
// happens in it.
package net.minecraft;

import java.io.PrintStream;

public class class_3218 {
    final PrintStream out;

    public class_3218(PrintStream out) { this.out = out; }
}
