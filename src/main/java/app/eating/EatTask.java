/*
 * Drinks potions and eats food from the inventory according to health, prayer, boosted skill
 * levels and, for one potion, the instance and wave. Each call to run tests a fixed sequence of
 * conditions and interacts with the first qualifying item. Item names and actions come from
 * stringTable and the thresholds from intTable, both filled once in the static initializer. run
 * returns false on every path.
 */
package app.eating;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.widgets.Prayers;
import net.unethicalite.client.Static;

@TaskDesc(name = "Eat Task", priority = 100)
public class EatTask extends Task {
    /**
     * Sized from intTable[17], which is 15, so indices 0 to 14; a decoder that fails leaves null
     * in its slot.
     */
    private static String[] stringTable;
    /**
     * Holds 18 constants, read by the decoders, initStringTable and run.
     */
    private static int[] intTable;

    /**
     * Hashes the key and keeps the first intTable[10], which is 8, digest bytes as the key, then
     * Base64-decodes and decrypts the text; any exception is printed and null is returned.
     */
    private static String decryptDes(String encryptedText, String decryptionKey) {
        try {
            // Ensure the key is the correct length (8 bytes for DES)
            byte[] keyBytes = Arrays.copyOf(MessageDigest.getInstance("")
                            .digest(decryptionKey.getBytes(StandardCharsets.UTF_8)),
                    intTable[10]);
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "DES");

            Cipher cipher = Cipher.getInstance("DES");
            // intTable[2] is 2, the value of Cipher.DECRYPT_MODE.
            cipher.init(intTable[2], secretKey);
            byte[] decodedBytes = Base64.getDecoder()
                    .decode(encryptedText.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(decodedBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Works like decryptDes, but passes the whole digest as the key without truncating it; it also
     * returns null on any exception.
     */
    private static String decryptDefault(String encryptedText, String key) {
        try {
            byte[] keyBytes = MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKey = new SecretKeySpec(keyBytes, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intTable[2], secretKey);
            byte[] decodedBytes = Base64.getDecoder()
                    .decode(encryptedText.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(decodedBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Base64-decodes the text, then XORs each char with the key char at the same position modulo
     * key length, starting at intTable[1], which is 0. With a 5-char key, char 7 uses keyArray[2].
     * Exceptions are not caught here.
     */
    private static String xorDecode(String encoded, String key) {
        encoded = new String(Base64.getDecoder()
                .decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keyArray = key.toCharArray();
        int decodedIndex = intTable[1];
        for (char currentChar : encoded.toCharArray()) {
            currentChar = (char) (currentChar ^ keyArray[decodedIndex % keyArray.length]);
            decoded.append(currentChar);
            decodedIndex++;
        }
        return String.valueOf(decoded);
    }

    /**
     * Checks run in a fixed order, and the first match acts and returns, so at most one item is
     * used per call.
     */
    public boolean run() {
        if (Inventory.contains(stringTable[0])) {
            Item cavePotion = Inventory.getFirst(stringTable[1]);
            cavePotion.interact(stringTable[2]);
            return false;
        }

        Item superCombat = Inventory.getFirst(item -> item.getName()
                .contains(stringTable[14]));
        // && binds tighter than ||, so this fires when at least 32 health is missing, or when
        // attack and hitpoints are both below their base levels.
        if (superCombat != null &&
                (Combat.getMissingHealth() >= intTable[3] ||
                        Skills.getBoostedLevel(Skill.ATTACK) < Skills.getLevel(Skill.ATTACK) &&
                                Skills.getBoostedLevel(Skill.HITPOINTS) < Skills.getLevel(Skill.HITPOINTS))) {
            Item prayerPot = Inventory.getFirst(
                    item -> item.hasAction(stringTable[13]));
            if (prayerPot != null) {
                prayerPot.interact(stringTable[3]);
                // intTable[0] is 1, and this pause comes between the two interactions.
                sleep(intTable[0]);
            }
            superCombat.interact(stringTable[4]);
            return false;
        }


        // 恢复祈祷药水
        Item prayerPot = Inventory.getFirst(item -> item.getName()
                .contains(stringTable[11]) ||
                item.getName()
                        .contains(stringTable[12]));
        // Fires when prayer points are at most 6, or when ranged is boosted below its base level.
        if (prayerPot != null &&
                (Prayers.getPoints() <= intTable[6] ||
                        Skills.getBoostedLevel(Skill.RANGED) < Skills.getLevel(Skill.RANGED))) {
            prayerPot.interact(stringTable[5]);
            return false;
        }

        // 恢复远程药水
        Item rangePot = Inventory.getFirst(item -> item.getName()
                .contains(stringTable[9]) ||
                item.getName()
                        .contains(stringTable[10]));
        // Requires an instanced region, wave 20 or more, and ranged no more than 4 above its base
        // level: with base 90, a boost to 94 drinks and 95 does not.
        if (rangePot != null && Static.getClient().isInInstancedRegion() &&
                AttackChecker.getCurrentWave() >= intTable[8] &&
                Skills.getBoostedLevel(Skill.RANGED) <= Skills.getLevel(Skill.RANGED) +
                        intTable[5]) {
            rangePot.interact(stringTable[6]);
            return false;
        }

        // 死不死
        if (Combat.getHealthPercent() >= 58.0) {
            return false;
        }

        // 吃东西
        Item food = Inventory.getFirst(item -> {
            // Builds a one-element array holding stringTable[8] at index 0 to pass to hasAction.
            String[] opt = new String[intTable[0]];
            opt[intTable[1]] = stringTable[8];
            return item.hasAction(opt);
        });
        if (food != null) {
            food.interact(stringTable[7]);
            return false;
        }

        // With no food found the result is still false.
        return false;
    }

    static {
        // intTable must be filled first, because initStringTable sizes its array from it and the
        // decoders read it.
        initIntTable();
        initStringTable();
    }

    /**
     * Each slot is filled by one of the three decoders, in index order.
     */
    private static void initStringTable() {
        stringTable = new String[intTable[17]];
        stringTable[0] = xorDecode("", "");
        stringTable[1] = decryptDes("", "");
        stringTable[2] = decryptDefault("", "");
        stringTable[3] = xorDecode("", "");
        stringTable[4] = decryptDes("", "");
        stringTable[5] = decryptDefault("", "");
        stringTable[6] = decryptDefault("", "");
        stringTable[7] = decryptDefault("", "");
        stringTable[8] = decryptDes("", "");
        stringTable[9] = decryptDes("", "");
        stringTable[10] = decryptDes("", "");
        stringTable[11] = decryptDefault("", "");
        stringTable[12] = xorDecode("", "");
        stringTable[13] = decryptDes("", "");
        stringTable[14] = decryptDes("", "");
    }

    private static void initIntTable() {
        intTable = new int[18];
        intTable[0] = 1;
        intTable[1] = 0;
        intTable[2] = 2;
        intTable[3] = 32;
        intTable[4] = 3;
        intTable[5] = 4;
        intTable[6] = 6;
        intTable[7] = 5;
        intTable[8] = 20;
        intTable[9] = 7;
        intTable[10] = 8;
        intTable[11] = 9;
        intTable[12] = 10;
        intTable[13] = 11;
        intTable[14] = 12;
        intTable[15] = 13;
        intTable[16] = 14;
        intTable[17] = 15;
    }
}
