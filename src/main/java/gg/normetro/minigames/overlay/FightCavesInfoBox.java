/*
 * Builds five text lines from the plugin's static counters and AttackChecker's wave, then draws
 * them stacked from the top-left corner. render sizes the box from the font metrics of the
 * graphics it is given.
 */
package gg.normetro.minigames.overlay;

import app.eating.AttackChecker;
import gg.normetro.minigames.SquireFightCavesPlugin;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.time.Duration;
import java.util.List;

import net.runelite.client.ui.overlay.Overlay;

// Shows the plugin's status, run time, wave, caves entered and capes won
public class FightCavesInfoBox extends Overlay {

    public List<String> getLines() {
        // Hours come from toHours, so they do not wrap after a day; 65 000 ms formats as 0:01:05.
        Duration runTime = Duration.ofMillis(System.currentTimeMillis() - SquireFightCavesPlugin.startTime);
        return List.of(
                "Status: " + SquireFightCavesPlugin.defaultLabel,
                String.format("Run time: %d:%02d:%02d", runTime.toHours(), runTime.toMinutesPart(), runTime.toSecondsPart()),
                "Wave: " + AttackChecker.getCurrentWave(),
                "Caves entered: " + SquireFightCavesPlugin.caveCount,
                "Capes won: " + SquireFightCavesPlugin.capeCount);
    }

    @Override
    public Dimension render(Graphics2D graphics) {
        FontMetrics metrics = graphics.getFontMetrics();
        List<String> lines = getLines();
        int width = 0;
        for (int i = 0; i < lines.size(); i++) {
            // The baseline of line i sits at the ascent plus i line heights, so the first line's
            // top touches y 0.
            graphics.drawString(lines.get(i), 0, metrics.getAscent() + i * metrics.getHeight());
            width = Math.max(width, metrics.stringWidth(lines.get(i)));
        }
        // Height is the line count times the line height; width is that of the widest line.
        return new Dimension(width, lines.size() * metrics.getHeight());
    }
}
