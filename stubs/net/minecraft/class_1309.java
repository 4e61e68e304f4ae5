// Stand-in for Minecraft's LivingEntity (intermediary name); a plain instance is a mob.
package net.minecraft;

public class class_1309 {
}
