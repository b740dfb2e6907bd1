// Stand-in for Minecraft 1.21.1 (not the game's code): draws the GUI on an image instead of the screen.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import net.minecraft.world.item.ItemStack;

public class GuiGraphics {

    private final Graphics2D g;

    public GuiGraphics(BufferedImage image) { this.g = image.createGraphics(); }

    public void fill(int x1, int y1, int x2, int y2, int argb) {
        g.setColor(new Color(argb, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void drawString(Font font, String text, int x, int y, int argb) {
        g.setFont(font.awtFont);
        g.setColor(new Color(argb, true));
        g.drawString(Font.strip(text), x, y + font.metrics.getAscent());
    }

    public void drawCenteredString(Font font, String text, int x, int y, int argb) {
        drawString(font, text, x - font.width(text) / 2, y, argb);
    }

    /** Item art is not shipped: a non-empty stack shows as a blank square. */
    public void renderItem(ItemStack stack, int x, int y) {
        if (!stack.isEmpty()) fill(x, y, x + 16, y + 16, 0xFF8B8B8B);
    }
}
