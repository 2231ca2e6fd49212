/*
 * Banking step of a Fight Caves task loop: while the player is inside a fixed rectangular area and
 * the configured bank loadout is missing or still needs items, run() walks to a fixed spot, opens
 * the bank through a nearby NPC and withdraws the loadout. Each call does at most one action and
 * returns, so the task framework keeps calling it until nothing is left to do. A static
 * initializer fills an int table first and then a string table from it, and the rest of the class
 * reads every number and message through those two tables. Banking stops once the cape is won if
 * the config says to stop after it.
 */
package app.eating;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;
import gg.normetro.minigames.SquireFightCavesConfig;
import gg.normetro.minigames.SquireFightCavesPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.NPC;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.BankLoadouts;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.items.Bank;
import net.unethicalite.api.movement.Movement;

@TaskDesc(name = "Bank Task", priority = 10)
public class BankTask extends Task {
    private final AttackChecker taskContext;
    private final WaveHelper taskHelper;
    private final SquireFightCavesConfig config;
    WorldPoint bankSpot;
    /**
     * Spans x 2374 to 2533 and y 5124 to 5198 on plane 0, from the 160 by 75 size; bankSpot (2445,
     * 5178) lies inside it.
     */
    WorldArea bankArea = new WorldArea(2374, 5124, 160, 75, 0);
    private static String[] strings;
    private static int[] constants;

    static {
        // Must run before initStrings, which sizes and indexes the string array from constants;
        // swapping them would throw NullPointerException during class loading.
        BankTask.initConstants();
        BankTask.initStrings();
    }

    private static void initStrings() {
        // Six slots, filled at indices 0 to 5 through constants 4, 7, 10, 11, 12 and 13.
        BankTask.strings = new String[BankTask.constants[14]];
        BankTask.strings[BankTask.constants[4]] = BankTask.decrypt("", "");
        BankTask.strings[BankTask.constants[7]] = BankTask.decodeXor("", "");
        BankTask.strings[BankTask.constants[10]] = BankTask.decrypt("", "");
        BankTask.strings[BankTask.constants[11]] = BankTask.decrypt("", "");
        BankTask.strings[BankTask.constants[12]] = BankTask.decodeXor("", "");
        BankTask.strings[BankTask.constants[13]] = BankTask.decodeXor("", "");
    }

    /**
     * Every path returns false, so finishing a step never tells the framework this task is done;
     * the guard conditions alone decide whether it acts again.
     */
    public boolean run() {
        if (BankTask.isNonZero(this.bankArea.contains(Players.getLocal().getWorldLocation()) ? 1 : 0) && (BankTask.isNull(this.getBankLoadout()) || BankTask.isNonZero(this.getBankLoadout().needsToBank() ? 1 : 0)) && (!BankTask.isNonZero(SquireFightCavesPlugin.capeWon ? 1 : 0) || !BankTask.isNonZero(this.config.stopAfterCape() ? 1 : 0))) {
            // constants[7] is 1, so this fires only while EnterCaveTask.lastResult is below 1,
            // then raises it by one, recording startTime once per run of that counter.
            if (BankTask.isNonZero(SquireFightCavesPlugin.waveStarted ? 1 : 0) && BankTask.lessThan(EnterCaveTask.lastResult, BankTask.constants[7])) {
                EnterCaveTask.startTime = System.currentTimeMillis();
                EnterCaveTask.lastResult += BankTask.constants[7];
            }
            WorldPoint worldLocation = Players.getLocal().getWorldLocation();
            // 15 tiles is the reach threshold; from 20 tiles away the player walks, and from 15 or
            // fewer it goes on to banking.
            if (BankTask.greaterThan(worldLocation.distanceTo(this.bankSpot), BankTask.constants[8])) {
                SquireFightCavesPlugin.defaultLabel = BankTask.strings[BankTask.constants[4]];
                Movement.walkTo(this.bankSpot);
                return false;
            }
            if (BankTask.lessOrEqual(worldLocation.distanceTo(this.bankSpot), BankTask.constants[8])) {
                if (BankTask.isZero(Bank.isOpen() ? 1 : 0)) {
                    // One-element id array holding constants[9], so only NPCs with that id are
                    // searched.
                    int[] intArray = new int[BankTask.constants[7]];
                    intArray[BankTask.constants[4]] = BankTask.constants[9];
                    NPC bankerNPC = NPCs.getNearest(intArray);
                    // If no such NPC is found the code falls through to the loadout checks with
                    // the bank still closed.
                    if (BankTask.isNotNull(bankerNPC)) {
                        SquireFightCavesPlugin.defaultLabel = BankTask.strings[BankTask.constants[7]];
                        bankerNPC.interact(BankTask.strings[BankTask.constants[10]]);
                        return false;
                    }
                }
                if (BankTask.isNull(this.getBankLoadout())) {
                    Log.error(BankTask.strings[BankTask.constants[11]]);
                    return false;
                }
                // The loadout is already satisfied, so the bank is closed and the task pauses for
                // constants[11], which is 3.
                if (BankTask.isZero(this.getBankLoadout().needsToBank() ? 1 : 0)) {
                    SquireFightCavesPlugin.defaultLabel = BankTask.strings[BankTask.constants[12]];
                    Bank.close();
                    this.sleep(BankTask.constants[11]);
                    return false;
                }
                // constants[13] gives 5 as the retry count; on failure only a message is logged
                // and the next call tries again.
                if (BankTask.isZero(BankLoadouts.withdrawWithRetries(this.getBankLoadout(), BankTask.constants[13]) ? 1 : 0)) {
                    Log.info(BankTask.strings[BankTask.constants[13]]);
                    return false;
                }
            }
            return false;
        }
        return false;
    }

    private static boolean lessOrEqual(int n, int n2) {
        return n <= n2;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    // Decodes a Base64 string and decrypts it with a key derived from the digest of the second argument
    private static String decrypt(String string, String string2) {
        try {
            // The key bytes are the digest of the second argument, so the same key string always
            // yields the same key.
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(string2.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            // constants[10] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(BankTask.constants[10], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception exception) {
            // Any failure, such as bad Base64 or a wrong key, yields null, which initStrings
            // stores as that table entry.
            exception.printStackTrace();
            return null;
        }
    }

    private static void initConstants() {
        BankTask.constants = new int[15];
        BankTask.constants[0] = 2374;
        BankTask.constants[1] = 5124;
        BankTask.constants[2] = 160;
        BankTask.constants[3] = 75;
        BankTask.constants[4] = 0;
        BankTask.constants[5] = 2445;
        BankTask.constants[6] = 5178;
        BankTask.constants[7] = " ".length();
        BankTask.constants[8] = 15;
        BankTask.constants[9] = 7677;
        BankTask.constants[10] = "  ".length();
        BankTask.constants[11] = "   ".length();
        BankTask.constants[12] = 4;
        BankTask.constants[13] = 5;
        BankTask.constants[14] = 6;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    /**
     * Read from config on every call, so run() sees a loadout change made between its own checks.
     */
    protected BankLoadout getBankLoadout() {
        return this.config.bankLoadout().selected(BankLoadout.class);
    }

    private static boolean greaterThan(int n, int n2) {
        return n > n2;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    // Decodes a Base64 string and XORs each character with the repeating key
    private static String decodeXor(String string, String string2) {
        string = new String(Base64.getDecoder().decode(string.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder stringBuilder = new StringBuilder();
        char[] cArray = string2.toCharArray();
        int n = BankTask.constants[4];
        char[] cArray2 = string.toCharArray();
        int n2 = cArray2.length;
        int n3 = BankTask.constants[4];
        while (BankTask.lessThan(n3, n2)) {
            char c = cArray2[n3];
            // The key index wraps by modulo; with a 3-character key, character 4 is XORed with
            // key[1].
            stringBuilder.append((char)(c ^ cArray[n % cArray.length]));
            " ".length();
            ++n;
            ++n3;
            "".length();
            if (((0xF6 ^ 0xB1 ^ (0x1D ^ 0x47)) & ((0x36 ^ 0x2B ^ (0x6A ^ 0x71) ^ (0x3 ^ 0x31)) ^ -" ".length())) > 0) continue;
            return null;
        }
        return String.valueOf(stringBuilder);
    }

    @Inject
    public BankTask(AttackChecker attackChecker, SquireFightCavesConfig squireFightCavesConfig, WaveHelper waveHelper) {
        // Built from constants 5, 6 and 4, giving (2445, 5178, 0).
        this.bankSpot = new WorldPoint(BankTask.constants[5], BankTask.constants[6], BankTask.constants[4]);
        this.taskContext = attackChecker;
        this.config = squireFightCavesConfig;
        this.taskHelper = waveHelper;
    }

    private static boolean lessThan(int n, int n2) {
        return n < n2;
    }

    /**
     * Callers pass booleans as 1 or 0 through ternaries, so this is true exactly when the boolean
     * was true.
     */
    private static boolean isNonZero(int n) {
        return n != 0;
    }
}
