// Stand-in for the game client: the prayer book; a prayer is on while its varbit is 1.
package net.unethicalite.api.widgets;

import java.util.List;

import net.runelite.api.Prayer;
import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;
import net.unethicalite.client.Static;

public class Prayers {
    public static int getPoints() {
        return Skills.getBoostedLevel(Skill.PRAYER);
    }

    // clicks the prayer: on when it was off, off when it was on
    public static void toggle(Prayer prayer, boolean click) {
        if (click) {
            Static.getClient().varbits.merge(prayer.getVarbit(), 1, (old, one) -> 1 - old);
        }
    }

    public static void disableAll() {
        for (Prayer prayer : Prayer.values()) {
            Static.getClient().varbits.put(prayer.getVarbit(), 0);
        }
    }

    // the best ranged prayer that the player's prayer level allows
    public static List<Prayer> getRangePrayers() {
        int level = Skills.getLevel(Skill.PRAYER);
        return level >= 74 ? List.of(Prayer.RIGOUR) : level >= 44 ? List.of(Prayer.EAGLE_EYE) : List.of();
    }
}
