// Stand-in for Minecraft 1.21.1 (not the game's code): the base of a GUI screen.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class Screen {

    private static boolean shiftDown;

    protected Minecraft minecraft;
    protected Font font;
    public int width, height;

    protected Screen(Component title) {}

    public void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        init();
    }

    protected void init() {}

    public void render(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {}

    public boolean mouseClicked(double mouseX, double mouseY, int button) { return false; }

    public boolean mouseReleased(double mouseX, double mouseY, int button) { return false; }

    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) { return false; }

    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) { return false; }

    public boolean keyPressed(int key, int scanCode, int modifiers) {
        if (key == 256 && shouldCloseOnEsc()) {
            minecraft.setScreen(null);
            return true;
        }
        return false;
    }

    public boolean charTyped(char c, int modifiers) { return false; }

    public boolean isPauseScreen() { return true; }

    public boolean shouldCloseOnEsc() { return true; }

    /**
     * The answer is a static flag set through setShiftDown, unlike Minecraft, whose Screen asks
     * the window's keyboard state and has no such setter.
     */
    public static boolean hasShiftDown() { return shiftDown; }

    /** Held shift, as the keyboard reports it. */
    public static void setShiftDown(boolean down) { shiftDown = down; }
}
