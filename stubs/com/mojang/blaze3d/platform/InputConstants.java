// Stand-in for Minecraft 1.21.1 (not the game's code): the kind of a key binding.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type { KEYSYM }
}
