// Stand-in for Minecraft 1.21.1 (not the game's code): a key binding that counts its presses.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

import java.util.HashMap;
import java.util.Map;

public class KeyMapping {

    /** The registered mappings by key code; only these receive presses. */
    public static final Map<Integer, KeyMapping> MAP = new HashMap<>();

    private final int key;
    private int clickCount;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.key = key;
    }

    public int getKey() { return key; }

    /** A press of the given key reaches the mapping registered for it. */
    public static void click(int key) {
        KeyMapping mapping = MAP.get(key);
        if (mapping != null) mapping.clickCount++;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }
}
