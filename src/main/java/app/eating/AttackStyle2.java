package app.eating;

import java.util.Arrays;

// The cave's monsters, with their NPC ids, attack style and safe spot type
public enum AttackStyle2 {
    /**
     * forNpc returns the first constant whose table holds the id, so an id in two tables resolves
     * to the earlier one.
     */
    BLOB(CombatTables.blobIds, AttackStyle.MELEE, SpotType.MELEE_TANK),
    SMALL_BLOB(CombatTables.smallBlobIds, AttackStyle.MELEE, SpotType.MELEE_NO_PRAYER),
    RANGER(CombatTables.rangerIds, AttackStyle.RANGED, SpotType.RC_MELEE_PRAYER),
    MELEER(CombatTables.meleerIds, AttackStyle.MELEE, SpotType.MELEE_PRAYER),
    MAGER(CombatTables.magerIds, AttackStyle.MAGIC, SpotType.RC_MAGE),
    /**
     * JAD is MAGIC here, but the prayer tests switch to missiles on one of his animations.
     */
    JAD(CombatTables.jadIds, AttackStyle.MAGIC, SpotType.MELEE_NO_PRAYER);

    private final int[] npcIds;
    private final AttackStyle style;
    private final SpotType spotType;

    AttackStyle2(int[] npcIds, AttackStyle style, SpotType spotType) {
        this.npcIds = npcIds;
        this.style = style;
        this.spotType = spotType;
    }

    public int[] getNpcIds() {
        return npcIds;
    }

    public AttackStyle getStyle() {
        return style;
    }

    public SpotType getSpotType() {
        return spotType;
    }

    // The monster with that NPC id, or null if it is none of them
    public static AttackStyle2 forNpc(int id) {
        // This is a linear scan of every table on each call, and it returns null for an id in
        // none.
        return Arrays.stream(values())
                .filter(monster -> Arrays.stream(monster.npcIds).anyMatch(npcId -> npcId == id))
                .findFirst()
                .orElse(null);
    }
}
