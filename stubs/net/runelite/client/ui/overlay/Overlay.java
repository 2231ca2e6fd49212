// Stand-in for the game client: something drawn over the game view.
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;

public abstract class Overlay {
    // draws the overlay and returns the size it took
    public abstract Dimension render(Graphics2D graphics);
}
