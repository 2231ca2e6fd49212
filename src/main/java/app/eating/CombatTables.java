/*
 * Builds fixed NPC id tables and a small prayerTicks table once, when the class is first
 * initialized. The static block calls initLiterals and then reads every array size, index and
 * value from literals, so the two must change together. Moving a size or index in literals changes
 * every table that uses it. Each table is public and final, but final fixes only the reference, so
 * any caller can still write the elements.
 */
package app.eating;

public class CombatTables {
    private static int[] literals;

    static {
        CombatTables.initLiterals();
        // literals[0] is 4, and indices 0 to 3 come from literals[1], [3], [5] and [7]. tzKihIds
        // therefore holds 2189, 2190, 3116 and 3117.
        int[] tzKih = new int[CombatTables.literals[0]];
        tzKih[CombatTables.literals[1]] = CombatTables.literals[2];
        tzKih[CombatTables.literals[3]] = CombatTables.literals[4];
        tzKih[CombatTables.literals[5]] = CombatTables.literals[6];
        tzKih[CombatTables.literals[7]] = CombatTables.literals[8];
        tzKihIds = tzKih;
        // blobIds uses the same four slots and holds 2191, 2192, 3118 and 3119.
        int[] blob = new int[CombatTables.literals[0]];
        blob[CombatTables.literals[1]] = CombatTables.literals[9];
        blob[CombatTables.literals[3]] = CombatTables.literals[10];
        blob[CombatTables.literals[5]] = CombatTables.literals[11];
        blob[CombatTables.literals[7]] = CombatTables.literals[12];
        blobIds = blob;
        // literals[3] is 1, so smallBlobIds holds only 3120; jadIds below is built the same way
        // and holds only 3127.
        int[] smallBlob = new int[CombatTables.literals[3]];
        smallBlob[CombatTables.literals[1]] = CombatTables.literals[13];
        smallBlobIds = smallBlob;
        // literals[14] is 5, and index 4 reuses literals[0], so rangerIds holds 141, 2193, 2194,
        // 3121 and 3122.
        int[] ranger = new int[CombatTables.literals[14]];
        ranger[CombatTables.literals[1]] = CombatTables.literals[15];
        ranger[CombatTables.literals[3]] = CombatTables.literals[16];
        ranger[CombatTables.literals[5]] = CombatTables.literals[17];
        ranger[CombatTables.literals[7]] = CombatTables.literals[18];
        ranger[CombatTables.literals[0]] = CombatTables.literals[19];
        rangerIds = ranger;
        // literals[5] is 2, giving entries at indices 0 and 1. The mager table below has the
        // same shape.
        int[] meleer = new int[CombatTables.literals[5]];
        meleer[CombatTables.literals[1]] = CombatTables.literals[20];
        meleer[CombatTables.literals[3]] = CombatTables.literals[21];
        meleerIds = meleer;
        int[] mager = new int[CombatTables.literals[5]];
        mager[CombatTables.literals[1]] = CombatTables.literals[22];
        mager[CombatTables.literals[3]] = CombatTables.literals[23];
        magerIds = mager;
        int[] jad = new int[CombatTables.literals[3]];
        jad[CombatTables.literals[1]] = CombatTables.literals[24];
        jadIds = jad;
        // literals[7] is 3, so prayerTicks holds 3128, 7701 and 7705 at indices 0 to 2.
        int[] prayers = new int[CombatTables.literals[7]];
        prayers[CombatTables.literals[1]] = CombatTables.literals[25];
        prayers[CombatTables.literals[3]] = CombatTables.literals[26];
        prayers[CombatTables.literals[5]] = CombatTables.literals[27];
        prayerTicks = prayers;
    }

    // Fills the table of sizes, indices and values used by the static initializer.
    private static void initLiterals() {
        // A size of 28 covers indices 0 to 27, so adding a value means growing this array as well.
        CombatTables.literals = new int[28];
        CombatTables.literals[0] = 4;
        CombatTables.literals[1] = 0;
        CombatTables.literals[2] = 2189;
        CombatTables.literals[3] = " ".length();
        CombatTables.literals[4] = 2190;
        CombatTables.literals[5] = "  ".length();
        CombatTables.literals[6] = 3116;
        CombatTables.literals[7] = "   ".length();
        CombatTables.literals[8] = 3117;
        CombatTables.literals[9] = 2191;
        CombatTables.literals[10] = 2192;
        CombatTables.literals[11] = 3118;
        CombatTables.literals[12] = 3119;
        CombatTables.literals[13] = 3120;
        CombatTables.literals[14] = 5;
        CombatTables.literals[15] = 141;
        CombatTables.literals[16] = 2193;
        CombatTables.literals[17] = 2194;
        CombatTables.literals[18] = 3121;
        CombatTables.literals[19] = 3122;
        CombatTables.literals[20] = 3123;
        CombatTables.literals[21] = 3124;
        CombatTables.literals[22] = 3125;
        CombatTables.literals[23] = 3126;
        CombatTables.literals[24] = 3127;
        CombatTables.literals[25] = 3128;
        CombatTables.literals[26] = 7701;
        CombatTables.literals[27] = 7705;
    }

    /**
     * These finals are declared after the static block, yet Java still lets the block assign them
     * by simple name. Each one is assigned exactly once there.
     */
    public static final int[] smallBlobIds;
    public static final int[] meleerIds;
    public static final int[] rangerIds;
    public static final int[] magerIds;
    public static final int[] jadIds;
    public static final int[] prayerTicks;
    public static final int[] tzKihIds;
    public static final int[] blobIds;
}
