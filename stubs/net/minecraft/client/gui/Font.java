// Stand-in for Minecraft 1.21.1 (not the game's code): the GUI font, measured and drawn with AWT.
package net.minecraft.client.gui;

import java.awt.FontMetrics;
import java.awt.image.BufferedImage;

public class Font {

    final java.awt.Font awtFont = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 9);
    final FontMetrics metrics = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics().getFontMetrics(awtFont);

    /** Width in GUI pixels, not counting the § format codes. */
    public int width(String text) { return metrics.stringWidth(strip(text)); }

    static String strip(String text) { return text.replaceAll("§.", ""); }
}
