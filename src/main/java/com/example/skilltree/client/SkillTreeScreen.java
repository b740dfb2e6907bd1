/*
 * Client-side Minecraft screen that draws the configured skill trees on a pannable, zoomable
 * canvas and lets the player level nodes and place them in a limited number of sockets, plus an
 * edit mode for players with permission level 2. Each frame, render reads the shared
 * SkillTreeConfig trees and the player's skill data, finds the hovered node, then draws
 * connections, nodes whose shape follows level progress, and whichever panels are open. The input
 * handlers repeat the render methods' layout arithmetic to hit-test clicks, so every panel
 * position is defined twice and both copies must change together. Level-up and socket actions are
 * only sent to the server as packets, while admin edits other than deletion change the local
 * config objects and also send an AdminEditPacket describing the change. Selection, pending
 * connection, drag state and the text edit buffer live in fields shared by the render and input
 * methods.
 */
package com.example.skilltree.client;

import com.example.skilltree.capability.SkillCapability;
import com.example.skilltree.config.SkillNode;
import com.example.skilltree.config.SkillTree;
import com.example.skilltree.config.SkillTreeConfig;
import com.example.skilltree.network.AdminEditPacket;
import com.example.skilltree.network.LevelUpPacket;
import com.example.skilltree.network.SocketPacket;
import com.example.skilltree.skill.PlayerSkillData;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.network.PacketDistributor;

import org.lwjgl.glfw.GLFW;

/**
 * Holds all view and edit state for one open screen; nothing here is static except the layout
 * constants, so reopening the screen starts fresh apart from what init resets.
 */
public class SkillTreeScreen extends Screen {

    /**
     * Size of the logical canvas that node x/y values are stored in; its centre (500, 350) is
     * mapped to the centre of the window.
     */
    private static final int CANVAS_W = 1000;
    private static final int CANVAS_H = 700;
    /**
     * Unscaled side length of a node; HALF is the half-size used for hover and click hit boxes,
     * which stay square whatever shape is drawn.
     */
    private static final int NODE_SIZE = 48;
    private static final int HALF = NODE_SIZE / 2;

    /**
     * offsetX/offsetY are the pan in screen pixels added after zooming, and zoom is the scale
     * factor that mouseScrolled keeps between 0.4 and 2.5.
     */
    private float offsetX = 0, offsetY = 0, zoom = 1.0f;
    private boolean draggingCanvas = false;
    /**
     * Mouse position minus the pan offset at drag start, so that during a drag offset = mouse -
     * dragStart keeps the grabbed canvas point under the cursor.
     */
    private double dragStartX, dragStartY;
    private int selectedTab = 0;
    /**
     * Recomputed at the start of every render, so mouseDragged sees the node under the mouse as of
     * the last drawn frame.
     */
    private String hoveredNode = null;
    private String selectedNode = null;
    private boolean isAdmin = false;
    private boolean editMode = false;
    private String draggingNode = null;
    /**
     * First node of a pending shift-click connection in edit mode; the next shift-click on a
     * different node completes it and clears this.
     */
    private String connectFrom = null;
    /**
     * Text field of the edit panel that receives typed characters; while it is non-null keyPressed
     * swallows every key.
     */
    private EditField activeField = null;
    /**
     * Edit buffer keyed by SkillNode JSON-style property names; values stay as raw text and are
     * only parsed in saveNode.
     */
    private final Map<String, String> editValues = new LinkedHashMap<>();
    private boolean showSocketPanel = false;

    /**
     * Order matters: ordinal() indexes the parallel labels and keys arrays in renderEditPanel,
     * keyPressed and charTyped, so a new field must be added at the same position in all of them.
     */
    private enum EditField { NAME, ATTRIBUTE, BONUS, MAX_LEVEL, COST_ITEM, COST_AMOUNT }

    public SkillTreeScreen() { super(Component.literal("Skill Tree")); }

    @Override
    protected void init() {
        // Permission level 2 or higher enables the edit controls; with no player loaded the screen
        // stays in player mode.
        isAdmin = Minecraft.getInstance().player != null &&
                  Minecraft.getInstance().player.hasPermissions(2);
        // Runs each time the screen is initialised, so the view returns to centred and unzoomed.
        offsetX = 0; offsetY = 0; zoom = 1.0f;
    }

    /**
     * Canvas to screen: scale the distance from the canvas centre, then add the window centre and
     * pan; e.g. width 400, zoom 1, offset 0 puts canvas x 600 at screen x 300.
     */
    private int canvasToScreenX(float cx) { return (int)(width / 2 + (cx - CANVAS_W / 2f) * zoom + offsetX); }
    private int canvasToScreenY(float cy) { return (int)(height / 2 + (cy - CANVAS_H / 2f) * zoom + offsetY); }
    /**
     * Exact inverse of the forward mapping, used while dragging a node so its stored canvas
     * position follows the cursor at any zoom or pan.
     */
    private float screenToCanvasX(double sx) { return (float)((sx - width / 2f - offsetX) / zoom + CANVAS_W / 2.0); }
    private float screenToCanvasY(double sy) { return (float)((sy - height / 2f - offsetY) / zoom + CANVAS_H / 2.0); }

    @Override
    public void render(GuiGraphics gfx, int mouseX, int mouseY, float partialTick) {
        renderStoneBackground(gfx);

        // With no trees only the message, tabs and top bar are drawn, which still lets an admin
        // turn on edit mode and use the tab bar's + button to create a tree.
        if (SkillTreeConfig.trees.isEmpty()) {
            gfx.drawCenteredString(font, "§cKeine Skill Trees!", width / 2, height / 2, 0xFFFFFFFF);
            renderTabs(gfx, mouseX, mouseY);
            renderTopBar(gfx, mouseX, mouseY);
            return;
        }

        // The tree list can shrink while the screen is open, so an out-of-range tab falls back to
        // the first tree instead of failing in get.
        if (selectedTab >= SkillTreeConfig.trees.size()) selectedTab = 0;
        SkillTree tree = SkillTreeConfig.trees.get(selectedTab);
        // With no player, an empty PlayerSkillData stands in so the lookups below still return
        // results.
        PlayerSkillData data = Minecraft.getInstance().player != null
                ? SkillCapability.get(Minecraft.getInstance().player) : new PlayerSkillData();

        // The first node in map order whose unscaled-size square, scaled by zoom, contains the
        // mouse wins; the loop stops there.
        hoveredNode = null;
        for (SkillNode n : tree.nodes.values()) {
            int sx = canvasToScreenX(n.x), sy = canvasToScreenY(n.y);
            int half = (int)(HALF * zoom);
            if (mouseX >= sx - half && mouseX <= sx + half &&
                mouseY >= sy - half && mouseY <= sy + half) { hoveredNode = n.id; break; }
        }

        for (SkillNode n : tree.nodes.values()) {
            for (String cid : n.connections) {
                SkillNode c = tree.nodes.get(cid);
                // Connections are kept on both ends, so a pair is drawn only from the node whose
                // id sorts first (or from itself), which draws each line once.
                if (c == null || cid.compareTo(n.id) < 0) continue;
                int x1 = canvasToScreenX(n.x), y1 = canvasToScreenY(n.y);
                int x2 = canvasToScreenX(c.x), y2 = canvasToScreenY(c.y);
                boolean aActive = data.isSocketed(tree.id, n.id);
                boolean bActive = data.isSocketed(tree.id, c.id);
                // Bright green when both ends are socketed, dim green when both have at least one
                // level, otherwise dark grey.
                int col = (aActive && bActive) ? 0xFF00BB44
                        : (data.getLevel(tree.id, n.id) > 0 && data.getLevel(tree.id, c.id) > 0) ? 0xFF335533 : 0xFF222222;
                drawThickLine(gfx, x1, y1, x2, y2, col);
            }
        }

        // Nodes
        for (SkillNode n : tree.nodes.values()) {
            int sx = canvasToScreenX(n.x), sy = canvasToScreenY(n.y);
            int level = data.getLevel(tree.id, n.id);
            boolean socketed = data.isSocketed(tree.id, n.id);
            boolean hov = n.id.equals(hoveredNode), sel = n.id.equals(selectedNode), connFrom = n.id.equals(connectFrom);
            // Progress fraction in 0..1 that picks the node shape; a maxLevel of 0 is treated as
            // no progress to avoid dividing by zero.
            float pct = n.maxLevel > 0 ? (float) level / n.maxLevel : 0f;
            drawNode(gfx, sx, sy, n, level, pct, socketed, hov, sel, connFrom);
        }

        // Detail panel
        if (selectedNode != null && !editMode) {
            // The selected id may no longer exist in this tree, for example after a tab switch or
            // deletion, so a missing node just skips the panel.
            SkillNode n = tree.nodes.get(selectedNode);
            if (n != null) renderDetailPanel(gfx, tree, n, data, mouseX, mouseY);
        }

        // Edit panel
        if (editMode && selectedNode != null && isAdmin) {
            // The edit panel replaces the detail panel; the two are never drawn together because
            // one needs editMode and the other its absence.
            SkillNode n = tree.nodes.get(selectedNode);
            if (n != null) renderEditPanel(gfx, n, mouseX, mouseY);
        }

        // Socket panel
        if (showSocketPanel) renderSocketPanel(gfx, data, mouseX, mouseY);

        // Drawn after the canvas and panels so tabs and buttons always sit on top of nodes.
        renderTabs(gfx, mouseX, mouseY);
        renderTopBar(gfx, mouseX, mouseY);

        // Bottom-line hint describing the edit-mode mouse actions handled in mouseClicked and
        // mouseDragged.
        if (editMode && isAdmin)
            gfx.drawCenteredString(font, "§e§lEDIT §7| Klick=Wählen | §bShift+Klick§7=Verbinden | §aDrag§7=Verschieben",
                width / 2, height - 14, 0xFFFFEE00);
    }

    // ════════════════════════════════════════════
    //  NODE DRAWING – 6 Formen die sich entwickeln
    // ════════════════════════════════════════════

    private void drawNode(GuiGraphics gfx, int sx, int sy, SkillNode node,
                           int level, float pct, boolean socketed,
                           boolean hov, boolean sel, boolean connFrom) {
        // Scaled node size; at the minimum zoom 0.4 this is 19, so nh is at least 9 and the shape
        // helpers never divide by zero.
        int ns = (int)(NODE_SIZE * zoom);
        int nh = ns / 2;

        // Grüner Glow wenn gesockelt
        if (socketed) {
            // Four nested rectangles from the outermost (g = 4) inwards, so the translucent layers
            // stack and the glow gets denser towards the node.
            for (int g = 4; g >= 1; g--) {
                // Alpha rises with ring size: g = 4 gives 0x62 and g = 1 gives 0x32, combined with
                // the fixed green 0x00FF88.
                int a = 0x22 + g * 0x10;
                int glowColor = (a << 24) | 0x00FF88;
                gfx.fill(sx - nh - g, sy - nh - g, sx + nh + g, sy + nh + g, glowColor);
            }
        }

        // Form je nach Level-Fortschritt
        if (pct <= 0f) {
            // Level 0: klein, grau, eingefallen
            drawSquareNode(gfx, sx, sy, (int)(ns * 0.7f), node, pct, socketed, hov, sel, connFrom);
        } else if (pct < 0.25f) {
            // Level 1-25%: normales Quadrat
            drawSquareNode(gfx, sx, sy, ns, node, pct, socketed, hov, sel, connFrom);
        } else if (pct < 0.50f) {
            // Level 25-50%: Oktagon (8-Eck, abgeschrägte Ecken)
            drawOctagonNode(gfx, sx, sy, ns, node, socketed, hov, sel, connFrom);
        } else if (pct < 0.75f) {
            // Level 50-75%: Diamant (45° gedrehtes Quadrat)
            drawDiamondNode(gfx, sx, sy, ns, node, socketed, hov, sel, connFrom);
        } else if (pct < 1.0f) {
            // Level 75-99%: größeres Oktagon
            drawOctagonNode(gfx, sx, sy, (int)(ns * 1.15f), node, socketed, hov, sel, connFrom);
        } else {
            // Level 100%: Stern-Form
            drawStarNode(gfx, sx, sy, ns, node, socketed, hov, sel, connFrom);
        }

        // Item
        ResourceLocation itemKey = ResourceLocation.tryParse(node.costItem);
        // The cost item is drawn as the node icon; a cost item string that does not parse as a
        // resource location simply shows no icon.
        if (itemKey != null) {
            Item item = BuiltInRegistries.ITEM.get(itemKey);
            if (item != null) gfx.renderItem(new ItemStack(item), sx - 8, sy - 14);
        }

        // Name
        String lvlStr = level > 0 ? " §7[" + level + "]" : "";
        // Socketed nodes get a green name; the bracketed level is appended only from level 1 up.
        gfx.drawCenteredString(font, (socketed ? "§a" : "§f") + node.displayName + lvlStr,
            sx, sy + nh + 4, 0xFFFFFFFF);
    }

    // ── Farben (je nach Level) ────────────────────

    private int nodeColor(SkillNode n, boolean socketed, boolean hov, boolean sel, boolean connFrom, float pct) {
        // Fill colour precedence: pending connection source, then maxed, socketed, selected,
        // hovered, default; earlier states hide later ones.
        if (connFrom) return 0xFF4A1A4A;
        if (pct >= 1.0f) return socketed ? 0xFF0A4A0A : 0xFF1A3A1A;
        if (socketed)   return 0xFF0A2A1A;                            // Grün
        if (sel)        return 0xFF0A1A3A;
        if (hov)        return 0xFF222222;
        return 0xFF111111;
    }
    /**
     * Same precedence as nodeColor, with one extra dim-green border for any progress below
     * maximum.
     */
    private int borderColor(SkillNode n, boolean socketed, boolean hov, boolean sel, boolean connFrom, float pct) {
        if (connFrom) return 0xFFFF44FF;
        if (pct >= 1.0f) return socketed ? 0xFF44FF88 : 0xFF44FF44;
        if (socketed)   return 0xFF00FF88;
        if (sel)        return 0xFF4488FF;
        if (hov)        return 0xFFAAAAAA;
        if (pct > 0)    return 0xFF336633;
        return 0xFF444444;
    }

    // ── Viereck (Level 0-25%) ─────────

    private void drawSquareNode(GuiGraphics gfx, int sx, int sy, int ns, SkillNode n, float pct,
                                  boolean sck, boolean hov, boolean sel, boolean cf) {
        int nh = ns / 2;
        // Offset shadow drawn first so the body covers all but a 3-pixel strip at the lower right.
        gfx.fill(sx + 3, sy + 3, sx + nh + 3, sy + nh + 3, 0x66000000);
        gfx.fill(sx - nh, sy - nh, sx + nh, sy + nh, nodeColor(n, sck, hov, sel, cf, pct));
        int bc = borderColor(n, sck, hov, sel, cf, pct);
        // Border is four 2-pixel strips along the inner edges of the body rectangle.
        gfx.fill(sx - nh, sy - nh, sx + nh, sy - nh + 2, bc);
        gfx.fill(sx - nh, sy + nh - 2, sx + nh, sy + nh, bc);
        gfx.fill(sx - nh, sy - nh, sx - nh + 2, sy + nh, bc);
        gfx.fill(sx + nh - 2, sy - nh, sx + nh, sy + nh, bc);
    }

    // ── Oktagon (Level 25-50% / 75-99%: abgeschrägte Ecken) ─

    private void drawOctagonNode(GuiGraphics gfx, int sx, int sy, int ns, SkillNode n,
                                   boolean sck, boolean hov, boolean sel, boolean cf) {
        int nh = ns / 2;
        // Corner bevel size: a quarter of the node, e.g. 12 pixels for a 48-pixel node.
        int cut = ns / 4; // Abgeschrägte Ecken-Größe
        // Fixed tier value rather than real progress; any value below 1 gives the non-maxed colour
        // branches, including for the larger 75-99% octagon.
        float pct = 0.3f;
        int bg = nodeColor(n, sck, hov, sel, cf, pct);
        int bc = borderColor(n, sck, hov, sel, cf, pct);

        // Hintergrund (Kreuz-Form aus zwei Rechtecken)
        gfx.fill(sx - nh + cut, sy - nh, sx + nh - cut, sy + nh, bg); // vertikal
        // Two overlapping rectangles form a cross whose missing corners give the bevelled outline.
        gfx.fill(sx - nh, sy - nh + cut, sx + nh, sy + nh - cut, bg); // horizontal

        // Rahmen – schräge Linien simuliert
        // Oben
        gfx.fill(sx - nh + cut, sy - nh,     sx + nh - cut, sy - nh + 2, bc);
        // Unten
        gfx.fill(sx - nh + cut, sy + nh - 2, sx + nh - cut, sy + nh,     bc);
        // Links
        gfx.fill(sx - nh,     sy - nh + cut, sx - nh + 2, sy + nh - cut, bc);
        // Rechts
        gfx.fill(sx + nh - 2, sy - nh + cut, sx + nh,     sy + nh - cut, bc);
        // Ecken-Füllungen
        // oben links
        gfx.fill(sx - nh + cut - 1, sy - nh + 1, sx - nh + 1, sy - nh + cut + 1, bc);
        // oben rechts
        gfx.fill(sx + nh - cut - 1, sy - nh + 1, sx + nh - 1, sy - nh + cut + 1, bc);
        // unten links
        gfx.fill(sx - nh + cut - 1, sy + nh - cut - 1, sx - nh + 1, sy + nh - 1, bc);
        // unten rechts
        gfx.fill(sx + nh - cut - 1, sy + nh - cut - 1, sx + nh - 1, sy + nh - 1, bc);
    }

    // ── Diamant (Level 50-75%: 45° Raute) ─────────

    private void drawDiamondNode(GuiGraphics gfx, int sx, int sy, int ns, SkillNode n,
                                   boolean sck, boolean hov, boolean sel, boolean cf) {
        int nh = ns / 2;
        // Fixed tier value below 1, so colours follow the non-maxed branches of nodeColor and
        // borderColor.
        float pct = 0.6f;
        int bg = nodeColor(n, sck, hov, sel, cf, pct);
        int bc = borderColor(n, sck, hov, sel, cf, pct);

        // Diamant Hintergrund: zeilenweise gefüllt
        for (int dy = -nh; dy <= nh; dy++) {
            // Half-width shrinks linearly from nh at the centre row to 0 at the tips; e.g. nh =
            // 24, dy = 12 gives hw = 12, and rows with hw 0 are skipped.
            int hw = (int)(nh * (1f - Math.abs((float)dy / nh))); // Halbbreite bei dieser Zeile
            if (hw > 0)
                gfx.fill(sx - hw, sy + dy, sx + hw, sy + dy + 1, bg);
        }

        // Rahmen Diamant (4 Seiten als Linien)
        for (int dy = -nh; dy <= nh; dy++) {
            int hw = (int)(nh * (1f - Math.abs((float)dy / nh)));
            if (hw > 0) {
                // Only the two 2-pixel ends of each row are painted, which traces the four slanted
                // edges.
                gfx.fill(sx - hw, sy + dy, sx - hw + 2, sy + dy + 1, bc);
                gfx.fill(sx + hw - 2, sy + dy, sx + hw, sy + dy + 1, bc);
            }
        }
    }

    // ── Stern (Level 100%) ─

    private void drawStarNode(GuiGraphics gfx, int sx, int sy, int ns, SkillNode n,
                                boolean sck, boolean hov, boolean sel, boolean cf) {
        int nh = ns / 2;
        // inner sets how far the cross arms are inset and the size of the four tips.
        int inner = ns / 4;
        // Always 1.0 so the maxed colour branches apply; a star is drawn only at full progress.
        float pct = 1.0f;
        int bg = nodeColor(n, sck, hov, sel, cf, pct);
        int bc = borderColor(n, sck, hov, sel, cf, pct);

        // Stern = Kreuz aus zwei Balken + 4 Zacken
        // Vertikaler Balken
        gfx.fill(sx - nh + inner, sy - nh, sx + nh - inner, sy + nh, bg);
        // Horizontaler Balken
        gfx.fill(sx - nh, sy - nh + inner, sx + nh, sy + nh - inner, bg);
        // Zacken
        gfx.fill(sx - inner / 2, sy - nh - inner / 2, sx + inner / 2, sy - nh + inner / 2, bg); // oben
        // Each tip is an inner-sized square centred on the midpoint of an edge, sticking out
        // inner/2 beyond it.
        gfx.fill(sx - inner / 2, sy + nh - inner / 2, sx + inner / 2, sy + nh + inner / 2, bg); // unten
        gfx.fill(sx - nh - inner / 2, sy - inner / 2, sx - nh + inner / 2, sy + inner / 2, bg); // links
        gfx.fill(sx + nh - inner / 2, sy - inner / 2, sx + nh + inner / 2, sy + inner / 2, bg); // rechts

        // Rahmen
        gfx.fill(sx - nh + inner, sy - nh,     sx + nh - inner, sy - nh + 2, bc);
        gfx.fill(sx - nh + inner, sy + nh - 2, sx + nh - inner, sy + nh,     bc);
        gfx.fill(sx - nh,         sy - nh + inner, sx - nh + 2, sy + nh - inner, bc);
        gfx.fill(sx + nh - 2,     sy - nh + inner, sx + nh,     sy + nh - inner, bc);
    }

    // ════════════════════════════════════════════
    //  STEIN HINTERGRUND
    // ════════════════════════════════════════════

    private void renderStoneBackground(GuiGraphics gfx) {
        // Fills the whole window with a dark base before scattering cracks and specks over it.
        gfx.fill(0, 0, width, height, 0xFF0D0D0D);
        // A fixed seed makes every frame produce the same pattern, so the background does not
        // flicker; it changes only when the window size changes the nextInt bounds.
        Random rng = new Random(42);
        for (int i = 0; i < 15; i++) {
            int x1 = rng.nextInt(width), y1 = rng.nextInt(height);
            int x2 = x1 + rng.nextInt(400) - 200, y2 = y1 + rng.nextInt(400) - 200;
            drawThickLine(gfx, x1, y1, x2, y2, 0xFF070707);
        }
        // 1000 two-pixel specks in one of three dark greys chosen by b.
        for (int i = 0; i < 1000; i++) {
            int px = rng.nextInt(width), py = rng.nextInt(height), b = rng.nextInt(3);
            gfx.fill(px, py, px + 2, py + 2, b == 0 ? 0xFF0A0A0A : b == 1 ? 0xFF111111 : 0xFF151515);
        }
    }

    // ════════════════════════════════════════════
    //  SOCKEL PANEL (links)
    // ════════════════════════════════════════════

    private void renderSocketPanel(GuiGraphics gfx, PlayerSkillData data, int mx, int my) {
        // Height grows 22 pixels per socket slot; e.g. maxSockets 3 gives 40 + 66 + 20 = 126,
        // centred vertically at the left edge.
        int pw = 280, ph = 40 + SkillTreeConfig.maxSockets * 22 + 20;
        int px = 5, py = height / 2 - ph / 2;

        gfx.fill(px, py, px + pw, py + ph, 0xF0050505);
        gfx.fill(px, py, px + pw, py + 2, 0xFFFFAA00);
        gfx.fill(px, py + ph - 2, px + pw, py + ph, 0xFFFFAA00);
        gfx.fill(px, py, px + 2, py + ph, 0xFFFFAA00);
        gfx.fill(px + pw - 2, py, px + pw, py + ph, 0xFFFFAA00);

        gfx.drawCenteredString(font, "§e§l⬡ AKTIVE SOCKEL", px + pw / 2, py + 7, 0xFFFFDD00);
        gfx.drawCenteredString(font, "§7" + data.getSockets().size() + " / " + SkillTreeConfig.maxSockets + " belegt",
            px + pw / 2, py + 19, 0xFFAAAAAA);

        List<String> socks = data.getSockets();
        for (int i = 0; i < SkillTreeConfig.maxSockets; i++) {
            int sy2 = py + 34 + i * 22;
            // Slots are filled in list order, so the first getSockets().size() rows show entries
            // and the rest show the empty label.
            boolean filled = i < socks.size();
            gfx.fill(px + 8, sy2, px + pw - 8, sy2 + 18, filled ? 0xFF0A1A0A : 0xFF0A0A0A);
            gfx.fill(px + 8, sy2, px + pw - 8, sy2 + 1, filled ? 0xFF44FF88 : 0xFF222222);
            gfx.fill(px + 8, sy2 + 17, px + pw - 8, sy2 + 18, filled ? 0xFF44FF88 : 0xFF222222);
            gfx.fill(px + 8, sy2, px + 9, sy2 + 18, filled ? 0xFF44FF88 : 0xFF222222);
            gfx.fill(px + pw - 9, sy2, px + pw - 8, sy2 + 18, filled ? 0xFF44FF88 : 0xFF222222);

            if (filled) {
                String key = socks.get(i);
                // Socket entries are "treeId:nodeId" split at the first colon only; if the tree or
                // node cannot be found, the raw key is shown instead.
                String[] parts = key.split(":", 2);
                String label = key;
                if (parts.length == 2) {
                    SkillTree t = SkillTreeConfig.getTree(parts[0]);
                    if (t != null && t.nodes.containsKey(parts[1])) {
                        SkillNode n = t.nodes.get(parts[1]);
                        int lvl = data.getLevel(parts[0], parts[1]);
                        label = "§a" + n.displayName + " §7Lvl " + lvl;
                    }
                }
                gfx.drawString(font, label, px + 12, sy2 + 5, 0xFFFFFFFF);
                // This remove box must match the hit test in mouseClicked's socket-panel section,
                // which uses the same coordinates.
                boolean hovX = mx >= px + pw - 22 && mx <= px + pw - 9 && my >= sy2 + 2 && my <= sy2 + 16;
                gfx.fill(px + pw - 22, sy2 + 2, px + pw - 9, sy2 + 16, hovX ? 0xFF4A0A0A : 0xFF220505);
                gfx.drawCenteredString(font, "§c✕", px + pw - 16, sy2 + 5, 0xFFFF4444);
            } else {
                gfx.drawCenteredString(font, "§8[leer]", px + pw / 2, sy2 + 5, 0xFF444444);
            }
        }
        gfx.drawCenteredString(font, "§7Klicke einen Node um ihn ein/auszustecken", px + pw / 2, py + ph - 12, 0xFF555555);
    }

    // ════════════════════════════════════════════
    //  DETAIL PANEL – zeigt Node-Form-Name
    // ════════════════════════════════════════════

    private void renderDetailPanel(GuiGraphics gfx, SkillTree tree, SkillNode n,
                                    PlayerSkillData data, int mx, int my) {
        int level = data.getLevel(tree.id, n.id);
        // With maxLevel 0 a node counts as maxed at once, so neither the cost line nor the
        // level-up button appears.
        boolean maxed = level >= n.maxLevel;
        boolean socketed = data.isSocketed(tree.id, n.id);
        // Same guarded fraction as in render; it selects both the rank label above and the bar
        // colour below.
        float pct = n.maxLevel > 0 ? (float) level / n.maxLevel : 0f;
        // Form-Name
        String shapeLabel = pct <= 0f ? "§8▪ Gesperrt" : pct < 0.25f ? "§7■ Anfänger"
            : pct < 0.5f ? "§b⬡ Fortgeschritten" : pct < 0.75f ? "§e◆ Experte"
            : pct < 1f ? "§6✦ Meister" : "§a★ MAXIMAL";

        int pw = 240, ph = 185;
        int px = width / 2 - pw / 2, py = height - ph - 5;

        gfx.fill(px, py, px + pw, py + ph, 0xF0050505);
        gfx.fill(px, py, px + pw, py + 2, socketed ? 0xFF00FF88 : 0xFFFFAA00);
        gfx.fill(px, py + ph - 2, px + pw, py + ph, socketed ? 0xFF00FF88 : 0xFFFFAA00);
        gfx.fill(px, py, px + 2, py + ph, socketed ? 0xFF00FF88 : 0xFFFFAA00);
        gfx.fill(px + pw - 2, py, px + pw, py + ph, socketed ? 0xFF00FF88 : 0xFFFFAA00);

        gfx.drawCenteredString(font, "§e§l" + n.displayName, px + pw / 2, py + 7, 0xFFFFDD00);
        gfx.drawCenteredString(font, shapeLabel, px + pw / 2, py + 19, 0xFFFFFFFF);

        // Level Bar
        int bw = pw - 20;
        gfx.fill(px + 10, py + 30, px + 10 + bw, py + 40, 0xFF1A1A1A);
        if (level > 0) {
            // Bar fill is the progress fraction of the 220-pixel width; e.g. level 3 of 10 fills
            // 66 pixels.
            int f = (int)(pct * bw);
            int barCol = pct >= 1f ? 0xFF44FF44 : pct >= 0.75f ? 0xFFFFAA00
                       : pct >= 0.5f ? 0xFF0088FF : 0xFF336633;
            gfx.fill(px + 10, py + 30, px + 10 + f, py + 40, barCol);
        }
        gfx.drawCenteredString(font, "Lvl " + level + " / " + n.maxLevel, px + pw / 2, py + 32, 0xFFFFFFFF);
        // Total bonus is per-level bonus times level with one decimal, e.g. 0.5 × 3 gives "+1.5",
        // followed by the shortened attribute name.
        gfx.drawCenteredString(font,
            "§aBonus: §f+" + String.format("%.1f", n.bonusPerLevel * level) + " " + shortAttr(n.attribute),
            px + pw / 2, py + 50, 0xFFFFFFFF);
        if (!maxed)
            gfx.drawCenteredString(font,
                "§cKosten: §f" + n.costAmount + "x " + n.costItem.replace("minecraft:", ""),
                px + pw / 2, py + 64, 0xFFFFFFFF);

        // Socket Button
        int bbw = 115, bbh = 20, bx2 = px + 5, by2 = py + ph - 50;
        // The socket button sits at the lower left; mouseClicked tests px + 5 to px + 120, which
        // equals bx2 to bx2 + bbw.
        boolean hovSock = mx >= bx2 && mx <= bx2 + bbw && my >= by2 && my <= by2 + bbh;
        if (socketed) {
            gfx.fill(bx2, by2, bx2 + bbw, by2 + bbh, hovSock ? 0xFF4A1A1A : 0xFF2A0808);
            gfx.fill(bx2, by2, bx2 + bbw, by2 + 2, 0xFFFF4444);
            gfx.drawCenteredString(font, "§c✕ Entfernen", bx2 + bbw / 2, by2 + 6, 0xFFFF4444);
        } else {
            // Socketing is offered only while a free slot exists and the node has at least one
            // level; otherwise the button is greyed out.
            boolean canSocket = data.getSockets().size() < SkillTreeConfig.maxSockets && level > 0;
            gfx.fill(bx2, by2, bx2 + bbw, by2 + bbh, hovSock && canSocket ? 0xFF1A4A2A : 0xFF0A2A15);
            gfx.fill(bx2, by2, bx2 + bbw, by2 + 2, canSocket ? 0xFF44FF88 : 0xFF444444);
            gfx.drawCenteredString(font, canSocket ? "§a⬡ Einstecken" : "§8Sockel voll",
                bx2 + bbw / 2, by2 + 6, canSocket ? 0xFF44FF88 : 0xFF666666);
        }

        // Level Up Button
        if (!maxed) {
            // Right-hand button that spans the other half of the panel; it is drawn and clickable
            // only while the node is below max level.
            int bx3 = px + pw / 2 - 5, by3 = py + ph - 50, bbw2 = pw / 2 - 10;
            boolean hovLvl = mx >= bx3 && mx <= bx3 + bbw2 && my >= by3 && my <= by3 + bbh;
            gfx.fill(bx3, by3, bx3 + bbw2, by3 + bbh, hovLvl ? 0xFF1A4A1A : 0xFF0A2A0A);
            gfx.fill(bx3, by3, bx3 + bbw2, by3 + 2, 0xFF44FF44);
            gfx.drawCenteredString(font, "§a▲ LEVELN", bx3 + bbw2 / 2, by3 + 6, 0xFF44FF44);
        }

        if (socketed) gfx.drawCenteredString(font, "§a§l✦ AKTIV ✦", px + pw / 2, py + ph - 25, 0xFF44FF88);
        else if (level > 0) gfx.drawCenteredString(font, "§7(Nicht aktiv - im Sockel einstecken)", px + pw / 2, py + ph - 25, 0xFF666666);
        // Admins can click the bottom strip of this panel to enter edit mode; the hit test lives
        // in mouseClicked.
        if (isAdmin) gfx.drawCenteredString(font, "§8[E] Bearbeiten", px + pw / 2, py + ph - 12, 0xFF444444);
    }

    // ════════════════════════════════════════════
    //  EDIT PANEL
    // ════════════════════════════════════════════

    private void renderEditPanel(GuiGraphics gfx, SkillNode n, int mx, int my) {
        // Right-docked panel centred vertically; mouseClicked assumes ph = 250 when it computes
        // height / 2 - 125 for the capacity buttons.
        int pw = 260, ph = 250, px = width - pw - 5, py = height / 2 - ph / 2;
        gfx.fill(px, py, px + pw, py + ph, 0xF0050505);
        gfx.fill(px, py, px + pw, py + 2, 0xFFFFAA00);
        gfx.fill(px, py + ph - 2, px + pw, py + ph, 0xFFFFAA00);
        gfx.fill(px, py, px + 2, py + ph, 0xFFFFAA00);
        gfx.fill(px + pw - 2, py, px + pw, py + ph, 0xFFFFAA00);
        gfx.drawCenteredString(font, "§e§lNode bearbeiten", px + pw / 2, py + 6, 0xFFFFDD00);

        // labels, EditField.values() and keys are matched by index, so row i edits the property
        // keys[i].
        String[] labels = {"Name:", "Attribut:", "Bonus/Lvl:", "Max Level:", "Item:", "Menge:"};
        EditField[] fields = EditField.values();
        String[] keys = {"displayName", "attribute", "bonusPerLevel", "maxLevel", "costItem", "costAmount"};
        for (int i = 0; i < fields.length; i++) {
            int fy = py + 22 + i * 28;
            boolean active = activeField == fields[i];
            gfx.drawString(font, labels[i], px + 8, fy, 0xFFAAAAAA);
            String val = editValues.getOrDefault(keys[i], "");
            gfx.fill(px + 70, fy - 2, px + pw - 8, fy + 12, active ? 0xFF1A1A3A : 0xFF0A0A0A);
            gfx.fill(px + 70, fy - 2, px + pw - 8, fy - 1, active ? 0xFF4488FF : 0xFF333333);
            gfx.drawString(font, val + (active ? "§f|" : ""), px + 73, fy, 0xFFFFFFFF);
        }

        // Sockel-Kapazität
        int sockY = py + 22 + fields.length * 28;
        // The capacity row sits below the six field rows and edits the global maxSockets, not the
        // selected node.
        gfx.drawString(font, "Sockel:", px + 8, sockY, 0xFFAAAAAA);
        gfx.fill(px + 70, sockY - 2, px + pw - 8, sockY + 12, 0xFF0A0A0A);
        gfx.fill(px + 70, sockY - 2, px + pw - 8, sockY - 1, 0xFF333333);
        gfx.drawString(font, String.valueOf(SkillTreeConfig.maxSockets), px + 73, sockY, 0xFFFFFF44);
        // Minus and plus buttons are 18 pixels wide, placed 50 and 25 pixels in from the panel's
        // right edge.
        int bMinus = px + pw - 50, bPlus = px + pw - 25;
        boolean hovM = mx >= bMinus && mx <= bMinus + 18 && my >= sockY - 2 && my <= sockY + 12;
        boolean hovP = mx >= bPlus && mx <= bPlus + 18 && my >= sockY - 2 && my <= sockY + 12;
        gfx.fill(bMinus, sockY - 2, bMinus + 18, sockY + 12, hovM ? 0xFF4A0A0A : 0xFF220505);
        gfx.drawCenteredString(font, "§c-", bMinus + 9, sockY, 0xFFFF4444);
        gfx.fill(bPlus, sockY - 2, bPlus + 18, sockY + 12, hovP ? 0xFF0A4A0A : 0xFF052205);
        gfx.drawCenteredString(font, "§a+", bPlus + 9, sockY, 0xFF44FF44);

        // Save / Delete
        int by = py + ph - 28;
        // Save takes the left half of the bottom row and delete the right half, with the same
        // bounds as in mouseClicked.
        boolean hovSave = mx >= px + 8 && mx <= px + pw / 2 - 4 && my >= by && my <= by + 20;
        gfx.fill(px + 8, by, px + pw / 2 - 4, by + 20, hovSave ? 0xFF1A4A1A : 0xFF0A2A0A);
        gfx.drawCenteredString(font, "§aSpeichern", px + pw / 4 + 4, by + 6, 0xFF44FF44);
        boolean hovDel = mx >= px + pw / 2 + 4 && mx <= px + pw - 8 && my >= by && my <= by + 20;
        gfx.fill(px + pw / 2 + 4, by, px + pw - 8, by + 20, hovDel ? 0xFF4A1A1A : 0xFF2A0A0A);
        gfx.drawCenteredString(font, "§cLöschen", px + 3 * pw / 4, by + 6, 0xFFFF4444);
    }

    // ════════════════════════════════════════════
    //  TABS
    // ════════════════════════════════════════════

    private void renderTabs(GuiGraphics gfx, int mx, int my) {
        int tx = 5, ty = 5;
        for (int i = 0; i < SkillTreeConfig.trees.size(); i++) {
            SkillTree t = SkillTreeConfig.trees.get(i);
            // Tab width is text width plus 16 padding and tabs are spaced 3 pixels apart;
            // mouseClicked recomputes this exact layout.
            int tw = font.width(t.displayName) + 16;
            boolean sel = i == selectedTab;
            boolean hov = mx >= tx && mx <= tx + tw && my >= ty && my <= ty + 18;
            gfx.fill(tx, ty, tx + tw, ty + 18, sel ? 0xFF1A2A4A : hov ? 0xFF222222 : 0xFF111111);
            gfx.fill(tx, ty, tx + tw, ty + 2, sel ? 0xFF4488FF : 0xFF333333);
            gfx.drawString(font, t.displayName, tx + 8, ty + 5, sel ? 0xFF88CCFF : 0xFFAAAAAA);
            tx += tw + 3;
        }
        // The add-tree button sits right after the last tab and appears only for admins in edit
        // mode.
        if (isAdmin && editMode) {
            boolean hov = mx >= tx && mx <= tx + 18 && my >= ty && my <= ty + 18;
            gfx.fill(tx, ty, tx + 18, ty + 18, hov ? 0xFF224422 : 0xFF112211);
            gfx.fill(tx, ty, tx + 18, ty + 2, 0xFF44FF44);
            gfx.drawCenteredString(font, "+", tx + 9, ty + 5, 0xFF44FF44);
        }
    }

    // ════════════════════════════════════════════
    //  TOPBAR
    // ════════════════════════════════════════════

    private void renderTopBar(GuiGraphics gfx, int mx, int my) {
        gfx.drawCenteredString(font, "§6§l✦ SKILL TREE ✦", width / 2, 6, 0xFFFFDD00);

        // Sockel-Panel Umschalter
        int bx = width / 2 + 80, by = 2;
        // Socket panel toggle; mouseClicked's fixed range width/2 + 78 to + 152 covers this drawn
        // box.
        boolean hovS = mx >= bx && mx <= bx + 70 && my >= by && my <= by + 14;
        gfx.fill(bx - 2, by - 1, bx + 72, by + 15, hovS ? 0xFF1A2A1A : 0xFF111111);
        gfx.fill(bx - 2, by - 1, bx + 72, by + 1, showSocketPanel ? 0xFF44FF88 : 0xFF333333);
        gfx.drawString(font, showSocketPanel ? "§a⬡ Sockel" : "§7⬡ Sockel", bx, by + 3, 0xFFFFFFFF);

        if (isAdmin) {
            // Edit toggle at the top right, with the add-node button drawn below it only while
            // editing; their click ranges are hard-coded in mouseClicked.
            int ax = width - 80, ay = 4;
            boolean hovA = mx >= ax && mx <= ax + 75 && my >= ay && my <= ay + 12;
            gfx.fill(ax - 2, ay - 2, ax + 77, ay + 14, hovA ? 0xFF222222 : 0xFF111111);
            gfx.drawString(font, editMode ? "§a[EDIT AN]" : "§7[EDIT AUS]", ax, ay + 2, 0xFFFFFFFF);
            if (editMode) {
                int ax2 = width - 80, ay2 = 22;
                boolean hovA2 = mx >= ax2 && mx <= ax2 + 75 && my >= ay2 && my <= ay2 + 12;
                gfx.fill(ax2 - 2, ay2 - 2, ax2 + 77, ay2 + 14, hovA2 ? 0xFF223322 : 0xFF112211);
                gfx.drawString(font, "§a[+ Node]", ax2, ay2 + 2, 0xFFFFFFFF);
            }
        }
    }

    // ════════════════════════════════════════════
    //  INPUT
    // ════════════════════════════════════════════

    @Override
    public boolean mouseClicked(double mx, double my, int button) {
        // Tabs
        int tx = 5, ty = 5;
        // Same tab layout as renderTabs so clicks land on the drawn tab; switching clears the
        // selection and any pending connection.
        for (int i = 0; i < SkillTreeConfig.trees.size(); i++) {
            SkillTree t = SkillTreeConfig.trees.get(i);
            int tw = font.width(t.displayName) + 16;
            if (mx >= tx && mx <= tx + tw && my >= ty && my <= ty + 18) {
                selectedTab = i; selectedNode = null; connectFrom = null; return true;
            }
            tx += tw + 3;
        }
        // tx now points just after the last tab, where renderTabs drew the + button.
        if (isAdmin && editMode && mx >= tx && mx <= tx + 18 && my >= ty && my <= ty + 18) { addNewTree(); return true; }

        // Sockel toggle
        if (mx >= width / 2 + 78 && mx <= width / 2 + 152 && my >= 1 && my <= 15) {
            // The toggle works even with no trees because it is tested before the empty-config
            // check below.
            showSocketPanel = !showSocketPanel; return true;
        }

        // Edit toggle
        if (isAdmin && mx >= width - 80 && mx <= width - 5 && my >= 4 && my <= 16) {
            // Entering or leaving edit mode clears the selection so the wrong panel is not left
            // showing.
            editMode = !editMode; selectedNode = null; connectFrom = null; return true;
        }
        // Button drawn under the edit toggle; addNewNode itself does nothing when there are no
        // trees.
        if (isAdmin && editMode && mx >= width - 80 && mx <= width - 5 && my >= 22 && my <= 34) {
            addNewNode(); return true;
        }

        // Everything below needs a current tree; selectedTab has already been clamped by render.
        if (SkillTreeConfig.trees.isEmpty()) return super.mouseClicked(mx, my, button);
        SkillTree tree = SkillTreeConfig.trees.get(selectedTab);

        // Socket-Panel klicks
        if (showSocketPanel) {
            // Only the remove boxes of filled rows react here; a click elsewhere in the panel
            // falls through to the node and drag handling below.
            PlayerSkillData data = Minecraft.getInstance().player != null
                ? SkillCapability.get(Minecraft.getInstance().player) : new PlayerSkillData();
            int pw = 280, ph = 40 + SkillTreeConfig.maxSockets * 22 + 20;
            int px = 5, py = height / 2 - ph / 2;
            // Works on a copy of the socket list; the removal is only sent to the server and local
            // data is left to change through other code.
            List<String> socks = new ArrayList<>(data.getSockets());
            for (int i = 0; i < socks.size(); i++) {
                int sy2 = py + 34 + i * 22;
                if (mx >= px + pw - 22 && mx <= px + pw - 9 && my >= sy2 + 2 && my <= sy2 + 16) {
                    String[] parts = socks.get(i).split(":", 2);
                    // Malformed entries without a colon are ignored but still consume the click.
                    if (parts.length == 2)
                        PacketDistributor.sendToServer(new SocketPacket(parts[0], parts[1], false));
                    return true;
                }
            }
        }

        // +/- Sockelkapazität bearbeiten
        if (isAdmin && editMode && selectedNode != null) {
            SkillNode sn = tree.nodes.get(selectedNode);
            if (sn != null) {
                int fields = EditField.values().length;
                // Recomputes the capacity row: with six fields this is height / 2 + 65, matching
                // renderEditPanel's sockY.
                int sockFieldY = height / 2 - 125 + 22 + fields * 28;
                int pw2 = 260, pxE = width - pw2 - 5;
                int bMinus = pxE + pw2 - 50, bPlus = pxE + pw2 - 25;
                if (mx >= bMinus && mx <= bMinus + 18 && my >= sockFieldY - 2 && my <= sockFieldY + 12) {
                    // Never goes below 1; the local value changes at once and the new total is
                    // sent as SET_SOCKETS.
                    if (SkillTreeConfig.maxSockets > 1) {
                        SkillTreeConfig.maxSockets--;
                        JsonObject o = new JsonObject(); o.addProperty("maxSockets", SkillTreeConfig.maxSockets);
                        PacketDistributor.sendToServer(new AdminEditPacket("SET_SOCKETS", "", o.toString()));
                    }
                    return true;
                }
                if (mx >= bPlus && mx <= bPlus + 18 && my >= sockFieldY - 2 && my <= sockFieldY + 12) {
                    // No upper limit here; each click raises the local value and sends the new
                    // total.
                    SkillTreeConfig.maxSockets++;
                    JsonObject o = new JsonObject(); o.addProperty("maxSockets", SkillTreeConfig.maxSockets);
                    PacketDistributor.sendToServer(new AdminEditPacket("SET_SOCKETS", "", o.toString()));
                    return true;
                }
            }
        }

        // Edit panel klicks
        if (editMode && selectedNode != null && isAdmin) {
            SkillNode n = tree.nodes.get(selectedNode);
            if (n != null) {
                int pw = 260, ph = 250, px = width - pw - 5, py = height / 2 - ph / 2;
                EditField[] fields = EditField.values();
                for (int i = 0; i < fields.length; i++) {
                    int fy = py + 22 + i * 28;
                    // Clicking a field box only focuses it; typing and backspace are handled in
                    // charTyped and keyPressed.
                    if (mx >= px + 70 && mx <= px + pw - 8 && my >= fy - 2 && my <= fy + 12) {
                        activeField = fields[i]; return true;
                    }
                }
                int by = py + ph - 28;
                // Save and delete use the same bottom-row bounds as renderEditPanel.
                if (mx >= px + 8 && mx <= px + pw / 2 - 4 && my >= by && my <= by + 20) { saveNode(tree, n); return true; }
                if (mx >= px + pw / 2 + 4 && mx <= px + pw - 8 && my >= by && my <= by + 20) { deleteNode(tree, n); return true; }
            }
        }

        // Node-Klick
        for (SkillNode n : tree.nodes.values()) {
            int sx = canvasToScreenX(n.x), sy = canvasToScreenY(n.y);
            int half = (int)(HALF * zoom);
            // Hit test uses the unscaled square size times zoom, whatever shape the node is drawn
            // as.
            if (mx >= sx - half && mx <= sx + half && my >= sy - half && my <= sy + half) {
                if (editMode && isAdmin) {
                    // Shift-click starts a connection on the first node and toggles it on the
                    // second; shift-clicking the start node again keeps it pending.
                    if (hasShiftDown()) {
                        if (connectFrom == null) connectFrom = n.id;
                        else if (!connectFrom.equals(n.id)) { toggleConnection(tree, connectFrom, n.id); connectFrom = null; }
                    } else {
                        selectedNode = n.id; connectFrom = null; loadEditValues(n); activeField = null;
                    }
                } else {
                    // Outside edit mode clicking a node toggles it as the detail-panel selection.
                    selectedNode = (selectedNode != null && selectedNode.equals(n.id)) ? null : n.id;
                }
                return true;
            }
        }

        // Detail buttons
        if (selectedNode != null && !editMode) {
            SkillNode n = tree.nodes.get(selectedNode);
            if (n != null) {
                PlayerSkillData data = Minecraft.getInstance().player != null
                    ? SkillCapability.get(Minecraft.getInstance().player) : new PlayerSkillData();
                int level = data.getLevel(tree.id, n.id);
                int pw = 240, ph = 185, px = width / 2 - pw / 2, py = height - ph - 5;
                int bbh = 20, by2 = py + ph - 50;

                // Sends the opposite of the current socketed state; the screen itself changes no
                // socket data.
                if (mx >= px + 5 && mx <= px + 120 && my >= by2 && my <= by2 + bbh) {
                    boolean socketed = data.isSocketed(tree.id, n.id);
                    PacketDistributor.sendToServer(new SocketPacket(tree.id, n.id, !socketed));
                    return true;
                }
                // Guarded like the drawn button, so the hidden level-up area is not clickable on
                // maxed nodes.
                if (level < n.maxLevel) {
                    int bx3 = px + pw / 2 - 5;
                    if (mx >= bx3 && mx <= bx3 + pw / 2 - 10 && my >= by2 && my <= by2 + bbh) {
                        PacketDistributor.sendToServer(new LevelUpPacket(tree.id, n.id));
                        return true;
                    }
                }
                // Bottom 18 pixels of the detail panel, where the edit hint is drawn, switch an
                // admin into edit mode for this node.
                if (isAdmin && mx >= px && mx <= px + pw && my >= py + ph - 18 && my <= py + ph) {
                    editMode = true; loadEditValues(n); return true;
                }
            }
        }

        // Canvas-Drag starten
        draggingCanvas = true;
        // A click on nothing else starts a canvas pan; storing mouse minus offset lets
        // mouseDragged rebuild the offset directly.
        dragStartX = mx - offsetX; dragStartY = my - offsetY;
        // Clicking empty canvas also clears the selection, which closes the detail and edit
        // panels.
        selectedNode = null;
        return true;
    }

    @Override
    public boolean mouseDragged(double mx, double my, int button, double dx, double dy) {
        // Node verschieben (Edit-Modus): nur den Node, auf dem der Drag begann
        if (draggingNode == null && editMode && isAdmin && hoveredNode != null && hoveredNode.equals(selectedNode)) {
            // A node drag starts only when the node under the mouse is the one already selected,
            // so the first click selects and a later press drags; canvas panning is cancelled for
            // this drag.
            draggingNode = hoveredNode; draggingCanvas = false;
        }
        if (draggingNode != null && editMode && isAdmin) {
            // The node moves locally on every drag event; the server is told only once, on
            // release.
            SkillTree tree = SkillTreeConfig.trees.get(selectedTab);
            SkillNode n = tree.nodes.get(draggingNode);
            if (n != null) { n.x = screenToCanvasX(mx); n.y = screenToCanvasY(my); return true; }
        }
        // Canvas verschieben
        if (draggingCanvas) { offsetX = (float)(mx - dragStartX); offsetY = (float)(my - dragStartY); return true; }
        // Reached only when neither a node nor the canvas is being dragged.
        return super.mouseDragged(mx, my, button, dx, dy);
    }

    @Override
    public boolean mouseReleased(double mx, double my, int button) {
        // Finishing a node drag sends its final canvas position as MOVE_NODE and ends the drag.
        if (draggingNode != null && editMode && isAdmin) {
            SkillTree tree = SkillTreeConfig.trees.get(selectedTab);
            SkillNode n = tree.nodes.get(draggingNode);
            if (n != null) {
                JsonObject o = new JsonObject(); o.addProperty("id", n.id); o.addProperty("x", n.x); o.addProperty("y", n.y);
                PacketDistributor.sendToServer(new AdminEditPacket("MOVE_NODE", tree.id, o.toString()));
            }
            draggingNode = null; return true;
        }
        // Ends any canvas pan; a canvas drag sends nothing since panning is view-only.
        draggingCanvas = false; return super.mouseReleased(mx, my, button);
    }

    @Override
    public boolean mouseScrolled(double mx, double my, double sx, double sy) {
        // Each scroll notch changes zoom by 0.1, clamped to 0.4..2.5.
        float old = zoom; zoom = Math.max(0.4f, Math.min(2.5f, zoom + (float) sy * 0.1f));
        // Rescales the pan so the canvas point under the cursor stays put; e.g. width 400, mouse x
        // 300, offset 0, zoom 1 to 1.1 gives offset 100 - 100 × 1.1 = -10.
        offsetX = (float)(mx - width / 2f - (mx - width / 2f - offsetX) * zoom / old);
        offsetY = (float)(my - height / 2f - (my - height / 2f - offsetY) * zoom / old);
        return true;
    }

    @Override
    public boolean keyPressed(int key, int sc, int mod) {
        // Escape closes one layer per press: field focus, then selection, then edit mode, then the
        // socket panel; only when all are clear does it reach the base Screen handling.
        if (key == GLFW.GLFW_KEY_ESCAPE) {
            if (activeField != null) { activeField = null; return true; }
            if (selectedNode != null) { selectedNode = null; connectFrom = null; return true; }
            if (editMode) { editMode = false; return true; }
            if (showSocketPanel) { showSocketPanel = false; return true; }
        }
        // While a field has focus every key is consumed; only backspace acts, removing the last
        // character if any.
        if (activeField != null) {
            String[] keys = {"displayName", "attribute", "bonusPerLevel", "maxLevel", "costItem", "costAmount"};
            int idx = activeField.ordinal();
            String cur = editValues.getOrDefault(keys[idx], "");
            if (key == GLFW.GLFW_KEY_BACKSPACE && !cur.isEmpty()) { editValues.put(keys[idx], cur.substring(0, cur.length() - 1)); return true; }
            return true;
        }
        return super.keyPressed(key, sc, mod);
    }

    @Override
    public boolean charTyped(char c, int mod) {
        if (activeField != null) {
            String[] keys = {"displayName", "attribute", "bonusPerLevel", "maxLevel", "costItem", "costAmount"};
            String cur = editValues.getOrDefault(keys[activeField.ordinal()], "");
            // Any typed character is appended without checks; numeric fields are validated only
            // when saving.
            editValues.put(keys[activeField.ordinal()], cur + c); return true;
        }
        return super.charTyped(c, mod);
    }

    // ════════════════════════════════════════════
    //  EDIT HELPERS
    // ════════════════════════════════════════════

    private void loadEditValues(SkillNode n) {
        // Fills the buffer from the node, replacing earlier values, so each edit starts from the
        // node's current data.
        editValues.put("displayName", n.displayName); editValues.put("attribute", n.attribute);
        editValues.put("bonusPerLevel", String.valueOf(n.bonusPerLevel));
        editValues.put("maxLevel", String.valueOf(n.maxLevel)); editValues.put("costItem", n.costItem);
        editValues.put("costAmount", String.valueOf(n.costAmount));
    }
    private void saveNode(SkillTree tree, SkillNode n) {
        try {
            // The three numbers are parsed before any node field is assigned, so one bad entry
            // such as "1O" aborts the save and leaves the node and server untouched.
            double bonusPerLevel = Double.parseDouble(editValues.getOrDefault("bonusPerLevel", "0.5"));
            int maxLevel = Integer.parseInt(editValues.getOrDefault("maxLevel", "10"));
            int costAmount = Integer.parseInt(editValues.getOrDefault("costAmount", "1"));
            n.displayName = editValues.getOrDefault("displayName", n.displayName);
            n.attribute = editValues.getOrDefault("attribute", n.attribute);
            n.bonusPerLevel = bonusPerLevel;
            n.maxLevel = maxLevel;
            n.costItem = editValues.getOrDefault("costItem", n.costItem);
            n.costAmount = costAmount;
            // The whole updated node is sent as JSON; clearing the active field happens only on
            // success.
            PacketDistributor.sendToServer(new AdminEditPacket("UPDATE_NODE", tree.id, n.toJson().toString()));
            activeField = null;
        } catch (NumberFormatException ignored) {}
    }
    private void deleteNode(SkillTree tree, SkillNode n) {
        // Sends only the delete request; the node stays in the local map while the selection and
        // edit mode are cleared.
        JsonObject o = new JsonObject(); o.addProperty("id", n.id);
        PacketDistributor.sendToServer(new AdminEditPacket("DELETE_NODE", tree.id, o.toString()));
        selectedNode = null; editMode = false;
    }
    private void addNewNode() {
        if (SkillTreeConfig.trees.isEmpty()) return;
        SkillTree tree = SkillTreeConfig.trees.get(selectedTab);
        // The id comes from the current time in milliseconds.
        String id = "node_" + System.currentTimeMillis();
        // New nodes start at the canvas centre (500, 350) with default stats, are added locally,
        // sent as ADD_NODE, then selected for editing.
        SkillNode n = new SkillNode(id, "Neuer Skill", "minecraft:generic.attack_damage", 0.5, 10, "minecraft:diamond", 1, 500f, 350f);
        tree.nodes.put(n.id, n);
        PacketDistributor.sendToServer(new AdminEditPacket("ADD_NODE", tree.id, n.toJson().toString()));
        selectedNode = n.id; loadEditValues(n);
    }
    private void addNewTree() {
        // The new tree is sent first, then added locally, and the view switches to its tab as the
        // last entry.
        String id = "tree_" + System.currentTimeMillis();
        JsonObject o = new JsonObject(); o.addProperty("id", id); o.addProperty("displayName", "Neuer Tree");
        PacketDistributor.sendToServer(new AdminEditPacket("ADD_TREE", id, o.toString()));
        SkillTreeConfig.trees.add(new SkillTree(id, "Neuer Tree")); selectedTab = SkillTreeConfig.trees.size() - 1;
    }
    private void toggleConnection(SkillTree tree, String a, String b) {
        SkillNode na = tree.nodes.get(a); if (na == null) return;
        // The action is chosen from the first node's list only: an existing link is removed, a
        // missing one is added.
        String action = na.connections.contains(b) ? "DISCONNECT" : "CONNECT";
        JsonObject o = new JsonObject(); o.addProperty("a", a); o.addProperty("b", b);
        PacketDistributor.sendToServer(new AdminEditPacket(action, tree.id, o.toString()));
        SkillNode nb = tree.nodes.get(b);
        // Both ends are updated so the connection lists stay symmetric, which the draw loop's
        // once-per-pair rule relies on.
        if (action.equals("CONNECT")) {
            if (!na.connections.contains(b)) na.connections.add(b);
            if (nb != null && !nb.connections.contains(a)) nb.connections.add(a);
        } else { na.connections.remove(b); if (nb != null) nb.connections.remove(a); }
    }

    // ════════════════════════════════════════════
    //  DRAW HELPERS
    // ════════════════════════════════════════════

    private void drawThickLine(GuiGraphics gfx, int x1, int y1, int x2, int y2, int col) {
        // Steps equal the larger axis distance, so consecutive points are at most one pixel apart;
        // a zero-length line draws nothing.
        int steps = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1));
        if (steps == 0) return;
        for (int s = 0; s <= steps; s++) {
            // Integer interpolation; e.g. (0,0) to (4,2) gives steps 4 and points (0,0), (1,0),
            // (2,1), (3,1), (4,2), each stamped as a 3×3 square.
            int x = x1 + (x2 - x1) * s / steps, y = y1 + (y2 - y1) * s / steps;
            gfx.fill(x - 1, y - 1, x + 2, y + 2, col);
        }
    }
    private String shortAttr(String a) {
        // Shortens attribute ids for display: "minecraft:generic.attack_damage" becomes "attack
        // damage"; names without a dot are returned unchanged.
        if (a.equals("haste")) return "Haste";
        if (a.contains(".")) return a.substring(a.lastIndexOf('.') + 1).replace("_", " ");
        return a;
    }
    /**
     * Returning false keeps the game running in single player while the screen is open.
     */
    @Override public boolean isPauseScreen() { return false; }
    @Override public boolean shouldCloseOnEsc() { return true; }
}
