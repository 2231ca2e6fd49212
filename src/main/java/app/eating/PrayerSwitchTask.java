package app.eating;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.minigames.SquireFightCavesConfig;
import gg.normetro.minigames.SquireFightCavesPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.NPC;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Vars;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(name = "Prayer Switch Task", priority = 100)
public class PrayerSwitchTask extends Task {
	private final AttackChecker caveContext;
	private final SquireFightCavesConfig config;
	private final WaveHelper locations;
	static final int pauseTicks;
	private static String[] strings;
	private static int[] ints;

	static {
		initIntConstants();
		initStrings();
		pauseTicks = ints[18];
	}

	@Inject
	public PrayerSwitchTask(AttackChecker caveContext, SquireFightCavesConfig config, WaveHelper locations) {
		this.caveContext = caveContext;
		this.config = config;
		this.locations = locations;
	}

	public static boolean switchPrayers(List<Prayer> wanted) {
		// Occasionally skip switching altogether
		if (isEqual(Rand.nextInt(ints[0], ints[16]), ints[9])) {
			return ints[0] != 0;
		} else {
			Set<Prayer> conflicting = new HashSet<>();
			Map<Prayer, List<Prayer>> conflicts = getConflictingPrayers();
			Prayer[] allPrayers = Prayer.values();
			int count = allPrayers.length;
			int index = ints[0];

			// Turn off active prayers that are not wanted and remember what they conflict with
			for (; isLess(index, count); ++index) {
				Prayer prayer = allPrayers[index];
				if (isZero(wanted.contains(prayer) ? ints[9] : ints[0]) && isNonZero(isPrayerActive(prayer) ? ints[9] : ints[0])) {
					Prayers.toggle(prayer, ints[9] != 0);
					conflicting.addAll(conflicts.getOrDefault(prayer, Collections.emptyList()));
				}
			}

			boolean result = toggleProtectItem(wanted, ints[0] != 0, conflicting);
			toggleProtectItem(wanted, ints[9] != 0, conflicting);
			return result;
		}
	}

	public boolean run() {
		if (isZero(Static.getClient().isInInstancedRegion() ? ints[9] : ints[0])) {
			Prayers.disableAll();
			return ints[0] != 0;
		} else {
			if (isNull(WaveHelper.startTile)) {
				Task.sleep(ints[1]);
				System.out.println(strings[ints[0]]);
				TileObject startObject = TileObjects.getNearest((object) -> {
					return isNonZero(object.getName().equalsIgnoreCase(strings[ints[17]]) ? ints[9] : ints[0]) ? (object.hasAction(new String[]{strings[ints[5]]}) ? ints[9] : ints[0]) != 0 : ints[0] != 0;
				});
				if (isNull(startObject)) {
					return ints[0] != 0;
				}
				WaveHelper.startTile = startObject.getWorldLocation();
				System.out.println("Start: " + WaveHelper.startTile);
				WaveHelper.spotSouth25 = new WorldPoint(WaveHelper.startTile.getX(), WaveHelper.startTile.getY() - ints[2], WaveHelper.startTile.getPlane());
				WaveHelper.spotSouth29East4 = new WorldPoint(WaveHelper.startTile.getX() + ints[3], WaveHelper.startTile.getY() - ints[4], WaveHelper.startTile.getPlane());
				WaveHelper.spotSouth35East3 = new WorldPoint(WaveHelper.startTile.getX() + ints[5], WaveHelper.startTile.getY() - ints[6], WaveHelper.startTile.getPlane());
				WaveHelper.spotSouth24 = new WorldPoint(WaveHelper.startTile.getX(), WaveHelper.startTile.getY() - ints[7], WaveHelper.startTile.getPlane());
				WaveHelper.spotSouth18East3 = new WorldPoint(WaveHelper.startTile.getX() + ints[5], WaveHelper.startTile.getY() - ints[8], WaveHelper.startTile.getPlane());
				SquireFightCavesPlugin.caveCount += ints[9];
			}

			ArrayList prayers = new ArrayList();
			prayers.addAll(Prayers.getRangePrayers());
			NPCs.getNearest(CombatTables.tzKihIds);
			NPCs.getNearest(CombatTables.blobIds);
			NPCs.getNearest(CombatTables.smallBlobIds);
			NPC rangedNpc = NPCs.getNearest(CombatTables.rangerIds);
			NPC meleeNpc = NPCs.getNearest(CombatTables.meleerIds);
			NPC magicNpc = NPCs.getNearest(CombatTables.magerIds);
			NPC hybridNpc = NPCs.getNearest(CombatTables.jadIds);
			if (isLess(AttackChecker.getCurrentWave(), ints[10])) {
				if (isLessOrEqual(AttackChecker.currentWave, ints[11])) {
					prayers.add(Prayer.PROTECT_FROM_MELEE);
				}

				if (isGreater(AttackChecker.getCurrentWave(), ints[11]) && isNotEqual(AttackChecker.getCurrentWave(), ints[12]) && isNotEqual(AttackChecker.getCurrentWave(), ints[13]) && isNotEqual(AttackChecker.getCurrentWave(), ints[14])) {
					if (isNonZero(AttackChecker.canAttack(Static.getClient(), AttackStyle2.BLOB, Players.getLocal()) ? ints[9] : ints[0]) || isNonZero(AttackChecker.canAttack(Static.getClient(), AttackStyle2.SMALL_BLOB, Players.getLocal()) ? ints[9] : ints[0]) || isNonZero(AttackChecker.canAttack(Static.getClient(), AttackStyle2.MELEER, Players.getLocal()) ? ints[9] : ints[0]) || isLess(AttackChecker.getLastMeleeTick(), ints[9]) && isNotNull(meleeNpc) && isNonZero(WaveHelper.overlaps(meleeNpc.getWorldArea().toWorldPointList()) ? ints[9] : ints[0])) {
						prayers.add(Prayer.PROTECT_FROM_MELEE);
					}

					if (isNonZero(AttackChecker.canAttack(Static.getClient(), AttackStyle2.RANGER, Players.getLocal()) ? ints[9] : ints[0]) || isLess(AttackChecker.getLastRangerTick(), ints[9]) && isNotNull(rangedNpc) && isNull(magicNpc)) {
						prayers.add(Prayer.PROTECT_FROM_MISSILES);
					}

					if (isNonZero(AttackChecker.canAttack(Static.getClient(), AttackStyle2.MAGER, Players.getLocal()) ? ints[9] : ints[0]) || isLess(AttackChecker.getLastMagerTick(), ints[9]) && isNotNull(magicNpc)) {
						prayers.add(Prayer.PROTECT_FROM_MAGIC);
					}
				}

				if (isEqual(AttackChecker.getCurrentWave(), ints[12])) {
					prayers.add(Prayer.PROTECT_FROM_MISSILES);
				}

				if (isEqual(AttackChecker.getCurrentWave(), ints[13])) {
					prayers.add(Prayer.PROTECT_FROM_MELEE);
				}

				if (isEqual(AttackChecker.getCurrentWave(), ints[14])) {
					prayers.add(Prayer.PROTECT_FROM_MAGIC);
				}
			}

			if (isNotNull(hybridNpc)) {
				System.out.println(strings[ints[9]]);
				// The animation tells which style is coming next
				if (isEqual(hybridNpc.getAnimation(), ints[15])) {
					prayers.add(Prayer.PROTECT_FROM_MAGIC);
				} else {
					prayers.add(Prayer.PROTECT_FROM_MISSILES);
				}
			}

			switchPrayers(prayers);
			return ints[0] != 0;
		}
	}

	public static boolean isPrayerActive(Prayer prayer) {
		return (isEqual(Vars.getBit(prayer.getVarbit()), ints[9]) ? ints[9] : ints[0]) != 0;
	}

	private static Map<Prayer, List<Prayer>> getConflictingPrayers() {
		Map<Prayer, List<Prayer>> conflicts = new HashMap<>();
		conflicts.put(Prayer.AUGURY, List.of(Prayer.RIGOUR, Prayer.PIETY, Prayer.CHIVALRY, Prayer.EAGLE_EYE, Prayer.ULTIMATE_STRENGTH, Prayer.INCREDIBLE_REFLEXES, Prayer.STEEL_SKIN));
		conflicts.put(Prayer.MYSTIC_MIGHT, List.of(Prayer.RIGOUR, Prayer.PIETY, Prayer.CHIVALRY, Prayer.EAGLE_EYE, Prayer.ULTIMATE_STRENGTH, Prayer.INCREDIBLE_REFLEXES, Prayer.STEEL_SKIN));
		conflicts.put(Prayer.RIGOUR, List.of(Prayer.AUGURY, Prayer.PIETY, Prayer.CHIVALRY, Prayer.MYSTIC_MIGHT, Prayer.ULTIMATE_STRENGTH, Prayer.INCREDIBLE_REFLEXES, Prayer.STEEL_SKIN));
		conflicts.put(Prayer.EAGLE_EYE, List.of(Prayer.AUGURY, Prayer.PIETY, Prayer.CHIVALRY, Prayer.MYSTIC_MIGHT, Prayer.ULTIMATE_STRENGTH, Prayer.INCREDIBLE_REFLEXES, Prayer.STEEL_SKIN));
		conflicts.put(Prayer.PIETY, List.of(Prayer.AUGURY, Prayer.RIGOUR, Prayer.EAGLE_EYE, Prayer.MYSTIC_MIGHT, Prayer.ULTIMATE_STRENGTH, Prayer.INCREDIBLE_REFLEXES, Prayer.STEEL_SKIN));
		conflicts.put(Prayer.CHIVALRY, List.of(Prayer.AUGURY, Prayer.RIGOUR, Prayer.EAGLE_EYE, Prayer.MYSTIC_MIGHT, Prayer.ULTIMATE_STRENGTH, Prayer.INCREDIBLE_REFLEXES, Prayer.STEEL_SKIN));
		conflicts.put(Prayer.ULTIMATE_STRENGTH, List.of(Prayer.AUGURY, Prayer.RIGOUR, Prayer.EAGLE_EYE, Prayer.MYSTIC_MIGHT, Prayer.PIETY, Prayer.CHIVALRY));
		conflicts.put(Prayer.STEEL_SKIN, List.of(Prayer.AUGURY, Prayer.RIGOUR, Prayer.PIETY, Prayer.CHIVALRY));
		conflicts.put(Prayer.INCREDIBLE_REFLEXES, List.of(Prayer.AUGURY, Prayer.RIGOUR, Prayer.EAGLE_EYE, Prayer.MYSTIC_MIGHT, Prayer.PIETY, Prayer.CHIVALRY));
		conflicts.put(Prayer.PROTECT_FROM_MELEE, List.of(Prayer.PROTECT_FROM_MAGIC, Prayer.PROTECT_FROM_MISSILES));
		conflicts.put(Prayer.PROTECT_FROM_MAGIC, List.of(Prayer.PROTECT_FROM_MELEE, Prayer.PROTECT_FROM_MISSILES));
		conflicts.put(Prayer.PROTECT_FROM_MISSILES, List.of(Prayer.PROTECT_FROM_MELEE, Prayer.PROTECT_FROM_MAGIC));
		return conflicts;
	}

	// Numeric constants used throughout this class
	private static void initIntConstants() {
		ints = new int[20];
		ints[0] = (0x85 ^ 0x8b ^ (0x28 ^ 0x14)) & ((0xb5 ^ 0x9f) & ~(0x13 ^ 0x39) ^ (0xf5 ^ 0xc7) ^ -" ".length());
		ints[1] = 0xb7 ^ 0xb2;
		ints[2] = 0x4c ^ 0x55;
		ints[3] = 0x2c ^ 0x28;
		ints[4] = 15 ^ 18;
		ints[5] = 4 ^ 7;
		ints[6] = 2 ^ 0x21;
		ints[7] = 7 ^ 0x1f;
		ints[8] = 0x42 ^ 0x29 ^ (0x5d ^ 0x24);
		ints[9] = " ".length();
		ints[10] = 94 + 210 - 64 + 15 ^ 46 + 64 - 77 + 159;
		ints[11] = 0x8a ^ 0x96 ^ (0x42 ^ 0x58);
		ints[12] = 52 + 196 - 186 + 143 ^ 116 + 188 - 254 + 145;
		ints[13] = 0x5c ^ 0x4c ^ (0xb2 ^ 0xbc);
		ints[14] = 0x28 ^ 0x16;
		ints[15] = ~0x1114 & 0x1b74;
		ints[16] = 0x26 ^ 0x42;
		ints[17] = 133 ^ 135;
		ints[18] = ~0x5a0 & 0x6dad;
		ints[19] = 134 + 98 - 157 + 60 ^ 85 + 53 - 14 + 19;
	}

	private static void initStrings() {
		strings = new String[ints[3]];
		strings[ints[0]] = decryptBlowfish("vaq+95yl96oQ060b7NiLhhdp45uH1b54", "BnMvm");
		strings[ints[9]] = decryptBlowfish("ENdkvvYmq0OCN9aqrWwRYw==", "Cqszn");
		strings[ints[17]] = decryptDes("sSWVPATmDGDySZ4lv4oMow==", "fuFkL");
		strings[ints[5]] = decryptDes("x2Rz5vM7oyo=", "AcTmd");
	}

	private static boolean isLess(int left, int right) {
		return left < right;
	}

	private static boolean isNonZero(int value) {
		return value != 0;
	}

	private static boolean isEqual(int left, int right) {
		return left == right;
	}

	private static boolean isNotNull(Object value) {
		return value != null;
	}

	private static boolean isNotEqual(int left, int right) {
		return left != right;
	}

	private static boolean isNotSame(Object left, Object right) {
		return left != right;
	}

	private static boolean isLessOrEqual(int left, int right) {
		return left <= right;
	}

	private static boolean isNull(Object value) {
		return value == null;
	}

	private static boolean isGreater(int left, int right) {
		return left > right;
	}

	private static boolean isZero(int value) {
		return value == 0;
	}

	// Decodes Base64 text and decrypts it with Blowfish, using the MD5 of the key
	private static String decryptBlowfish(String encoded, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), "Blowfish");
			Cipher cipher = Cipher.getInstance("Blowfish");
			cipher.init(ints[17], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// Decodes Base64 text and decrypts it with DES, using the first bytes of the key's MD5
	private static String decryptDes(String encoded, String key) {
		try {
			SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("MD5").digest(key.getBytes(StandardCharsets.UTF_8)), ints[19]), "DES");
			Cipher cipher = Cipher.getInstance("DES");
			cipher.init(ints[17], keySpec);
			return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static boolean toggleProtectItem(List<Prayer> prayers, boolean toggleAll, Set<Prayer> conflicting) {
		boolean needsToggle = ints[0] != 0;

		for (Prayer prayer : prayers) {
			if (isNotSame(prayer, Prayer.PROTECT_ITEM) && (!isZero(toggleAll ? ints[9] : ints[0]) || isZero(conflicting.contains(prayer) ? ints[9] : ints[0]))) {
				if (isZero(isPrayerActive(prayer) ? ints[9] : ints[0]) && !toggleAll) {
					if (isZero(isPrayerActive(prayer) ? ints[9] : ints[0])) {
						needsToggle = ints[9] != 0;
					}
				} else {
					Prayers.toggle(prayer, ints[9] != 0);
				}
			}
		}

		return needsToggle;
	}
}
