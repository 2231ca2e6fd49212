package app.eating;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

// The waves of the cave
public enum CombatTarget {
    WAVE1, WAVE2, WAVE3, WAVE4, WAVE5, WAVE6, WAVE7, WAVE8, WAVE9, WAVE10,
    WAVE11, WAVE12, WAVE13, WAVE14, WAVE15, WAVE16, WAVE17, WAVE18, WAVE19, WAVE20,
    WAVE21, WAVE22, WAVE23, WAVE24, WAVE25, WAVE26, WAVE27, WAVE28, WAVE29, WAVE30,
    WAVE31, WAVE32, WAVE33, WAVE34, WAVE35, WAVE36, WAVE37, WAVE38, WAVE39, WAVE40,
    WAVE41, WAVE42, WAVE43, WAVE44, WAVE45, WAVE46, WAVE47, WAVE48, WAVE49, WAVE50,
    WAVE51, WAVE52, WAVE53, WAVE54, WAVE55, WAVE56, WAVE57, WAVE58, WAVE59, WAVE60,
    WAVE61, WAVE62, WAVE63;

    // Each monster's weight in a wave, largest first; the weight 1 monster has no AttackStyle2
    private static final int[] WEIGHTS = {63, 31, 15, 7, 3, 1};
    /**
     * This pairs by index with WEIGHTS; both arrays need the same length and order.
     */
    private static final AttackStyle2[] MONSTERS = {AttackStyle2.JAD, AttackStyle2.MAGER, AttackStyle2.MELEER,
            AttackStyle2.RANGER, AttackStyle2.BLOB, null};

    public int getWave() {
        // The wave comes from the declaration order, so reordering or inserting constants shifts
        // every wave number.
        return ordinal() + 1;
    }

    // Takes the largest weight that fits into what is left of the wave number, again and again
    public AttackStyle2[] getStyles() {
        List<AttackStyle2> styles = new ArrayList<>();
        int left = getWave();
        for (int i = 0; i < WEIGHTS.length; i++) {
            // Greedy split: 13 = 7 + 3 + 3 gives RANGER, BLOB, BLOB. 63 is JAD alone, and 2 = 1 +
            // 1 gives an empty array.
            for (; left >= WEIGHTS[i]; left -= WEIGHTS[i]) {
                if (MONSTERS[i] != null) {
                    styles.add(MONSTERS[i]);
                }
            }
        }
        return styles.toArray(new AttackStyle2[0]);
    }

    public static Stream<CombatTarget> stream() {
        return Arrays.stream(values());
    }
}
