package app.eating;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.minigames.SquireFightCavesConfig;
import gg.normetro.minigames.SquireFightCavesPlugin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.NPC;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Combat.AttackStyle;

@TaskDesc(name = "wave 7 to 14 Task", priority = 10)
public class WaveSevenToFourteenTask extends Task {

    private static int[] NUMBERS;
    private final AttackChecker attackChecker;
    private final WaveHelper helper;
    private final SquireFightCavesConfig config;
    private static String[] STRINGS;

    @Inject
    public WaveSevenToFourteenTask(AttackChecker attackChecker, SquireFightCavesConfig config, WaveHelper helper) {
        this.attackChecker = attackChecker;
        this.config = config;
        this.helper = helper;
    }

    private static boolean isNotNull(final Object object) {
        return object != null;
    }

    private static void initNumbers() {
        (NUMBERS = new int[17])[0] = (0x99 ^ 0x9E);
        WaveSevenToFourteenTask.NUMBERS[1] = (0x50 ^ 0x5E);
        WaveSevenToFourteenTask.NUMBERS[2] = ((0x7D ^ 0x2A) & ~(0x1F ^ 0x48));
        WaveSevenToFourteenTask.NUMBERS[3] = 1 << 0;
        WaveSevenToFourteenTask.NUMBERS[4] = 6;
        WaveSevenToFourteenTask.NUMBERS[5] = "  ".length();
        WaveSevenToFourteenTask.NUMBERS[6] = "   ".length();
        WaveSevenToFourteenTask.NUMBERS[7] = 4;
        WaveSevenToFourteenTask.NUMBERS[8] = 5;
        WaveSevenToFourteenTask.NUMBERS[9] = 3121;
        WaveSevenToFourteenTask.NUMBERS[10] = (~8585 & 11706);
        WaveSevenToFourteenTask.NUMBERS[11] = 3120;
        WaveSevenToFourteenTask.NUMBERS[12] = 3118;
        WaveSevenToFourteenTask.NUMBERS[13] = (~13120 & 16239);
        WaveSevenToFourteenTask.NUMBERS[14] = (~17088 & 20204);
        WaveSevenToFourteenTask.NUMBERS[15] = 3117;
        WaveSevenToFourteenTask.NUMBERS[16] = 8;
    }

    private static boolean isLess(final int left, final int right) {
        return left < right;
    }

    private static boolean isZero(final int value) {
        return value == 0;
    }

    // Base64-decodes the text and XORs it with the key's characters
    private static String xorDecode(final String encoded, final String key) {
        String decode = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder builder = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = WaveSevenToFourteenTask.NUMBERS[2];
        final char[] textChars = decode.toCharArray();
        for (int length = textChars.length, i = WaveSevenToFourteenTask.NUMBERS[2]; isLess(i, length); ++i, ++keyIndex) {
            builder.append((char)(textChars[i] ^ keyChars[keyIndex % keyChars.length]));
        }
        return String.valueOf(builder);
    }

    private static String desDecrypt(final String encrypted, final String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), WaveSevenToFourteenTask.NUMBERS[16]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(WaveSevenToFourteenTask.NUMBERS[5], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decryptWithDigestKey(final String encrypted, final String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(WaveSevenToFourteenTask.NUMBERS[5], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder().decode(encrypted.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static void initStrings() {
        (STRINGS = new String[WaveSevenToFourteenTask.NUMBERS[16]])[WaveSevenToFourteenTask.NUMBERS[2]] = xorDecode("", "");
        WaveSevenToFourteenTask.STRINGS[WaveSevenToFourteenTask.NUMBERS[3]] = desDecrypt("", "");
        WaveSevenToFourteenTask.STRINGS[WaveSevenToFourteenTask.NUMBERS[5]] = decryptWithDigestKey("", "");
        WaveSevenToFourteenTask.STRINGS[WaveSevenToFourteenTask.NUMBERS[6]] = decryptWithDigestKey("", "");
        WaveSevenToFourteenTask.STRINGS[WaveSevenToFourteenTask.NUMBERS[7]] = xorDecode("", "");
        WaveSevenToFourteenTask.STRINGS[WaveSevenToFourteenTask.NUMBERS[8]] = xorDecode("", "");
        WaveSevenToFourteenTask.STRINGS[WaveSevenToFourteenTask.NUMBERS[4]] = xorDecode("", "");
        WaveSevenToFourteenTask.STRINGS[WaveSevenToFourteenTask.NUMBERS[0]] = decryptWithDigestKey("", "");
    }

    private static boolean isGreater(final int left, final int right) {
        return left > right;
    }

    static {
        initNumbers();
        initStrings();
    }

    private static boolean isNotEqual(final int left, final int right) {
        return left != right;
    }

    private static boolean isAtLeast(final int left, final int right) {
        return left >= right;
    }

    private static boolean isAtMost(final int left, final int right) {
        return left <= right;
    }

    private static boolean isEqual(final int left, final int right) {
        return left == right;
    }

    private static boolean isNull(final Object object) {
        return object == null;
    }

    // Comparison by value
    private static boolean isDifferent(final Object left, final Object right) {
        return !left.equals(right);
    }

    @Override
    public boolean run() {
        final int wave = AttackChecker.getCurrentWave();
        if (!isAtLeast(wave, WaveSevenToFourteenTask.NUMBERS[0]) || isGreater(wave, WaveSevenToFourteenTask.NUMBERS[1])) {
            return WaveSevenToFourteenTask.NUMBERS[2] != 0;
        }
        SquireFightCavesPlugin.waveStarted = (WaveSevenToFourteenTask.NUMBERS[3] != 0);
        if (isDifferent(Combat.getAttackStyle(), AttackStyle.SECOND)) {
            Combat.setAttackStyle(AttackStyle.SECOND);
        }
        WaveHelper.update();
        final NPC tz = NPCs.getNearest(npc -> (((isNotEqual(npc.getId(), WaveSevenToFourteenTask.NUMBERS[14]) && !isEqual(npc.getId(), WaveSevenToFourteenTask.NUMBERS[15])) || !isAtMost(npc.getWorldLocation().distanceTo(Players.getLocal().getWorldLocation()), WaveSevenToFourteenTask.NUMBERS[4]) || !isZero(npc.isDead() ? WaveSevenToFourteenTask.NUMBERS[3] : WaveSevenToFourteenTask.NUMBERS[2])) ? WaveSevenToFourteenTask.NUMBERS[2] : WaveSevenToFourteenTask.NUMBERS[3]) != 0);
        final NPC kek = NPCs.getNearest(npc -> (((isNotEqual(npc.getId(), WaveSevenToFourteenTask.NUMBERS[12]) && !isEqual(npc.getId(), WaveSevenToFourteenTask.NUMBERS[13])) || !isZero(npc.isDead() ? WaveSevenToFourteenTask.NUMBERS[3] : WaveSevenToFourteenTask.NUMBERS[2])) ? WaveSevenToFourteenTask.NUMBERS[2] : WaveSevenToFourteenTask.NUMBERS[3]) != 0);
        final NPC smallKek = NPCs.getNearest(npc -> ((isEqual(npc.getId(), WaveSevenToFourteenTask.NUMBERS[11]) && isZero(npc.isDead() ? WaveSevenToFourteenTask.NUMBERS[3] : WaveSevenToFourteenTask.NUMBERS[2])) ? WaveSevenToFourteenTask.NUMBERS[3] : WaveSevenToFourteenTask.NUMBERS[2]) != 0);
        final NPC ranger = NPCs.getNearest(npc -> (((isNotEqual(npc.getId(), WaveSevenToFourteenTask.NUMBERS[9]) && !isEqual(npc.getId(), WaveSevenToFourteenTask.NUMBERS[10])) || !isZero(npc.isDead() ? WaveSevenToFourteenTask.NUMBERS[3] : WaveSevenToFourteenTask.NUMBERS[2])) ? WaveSevenToFourteenTask.NUMBERS[2] : WaveSevenToFourteenTask.NUMBERS[3]) != 0);
        if (isNotNull(tz) && isAtMost(tz.getWorldLocation().distanceTo(Players.getLocal().getWorldLocation()), WaveSevenToFourteenTask.NUMBERS[4]) && (!isNotNull(Players.getLocal().getInteracting()) || (isNotNull(Players.getLocal().getInteracting()) && isDifferent(Players.getLocal().getInteracting().getName(), tz.getName()))) && isZero(tz.isDead() ? WaveSevenToFourteenTask.NUMBERS[3] : WaveSevenToFourteenTask.NUMBERS[2])) {
            SquireFightCavesPlugin.defaultLabel = WaveSevenToFourteenTask.STRINGS[WaveSevenToFourteenTask.NUMBERS[2]];
            tz.interact(WaveSevenToFourteenTask.STRINGS[WaveSevenToFourteenTask.NUMBERS[3]]);
            return WaveSevenToFourteenTask.NUMBERS[2] != 0;
        }
        if (isNotNull(ranger) && isNull(tz) && isNull(Players.getLocal().getInteracting()) && isZero(ranger.isDead() ? WaveSevenToFourteenTask.NUMBERS[3] : WaveSevenToFourteenTask.NUMBERS[2])) {
            SquireFightCavesPlugin.defaultLabel = WaveSevenToFourteenTask.STRINGS[WaveSevenToFourteenTask.NUMBERS[5]];
            ranger.interact(WaveSevenToFourteenTask.STRINGS[WaveSevenToFourteenTask.NUMBERS[6]]);
            return WaveSevenToFourteenTask.NUMBERS[2] != 0;
        }
        if (isNotNull(smallKek) && isNull(tz) && (!isNotNull(Players.getLocal().getInteracting()) || (isNotNull(Players.getLocal().getInteracting()) && isDifferent(Players.getLocal().getInteracting().getName(), smallKek.getName()))) && isZero(smallKek.isDead() ? WaveSevenToFourteenTask.NUMBERS[3] : WaveSevenToFourteenTask.NUMBERS[2])) {
            SquireFightCavesPlugin.defaultLabel = WaveSevenToFourteenTask.STRINGS[WaveSevenToFourteenTask.NUMBERS[7]];
            smallKek.interact(WaveSevenToFourteenTask.STRINGS[WaveSevenToFourteenTask.NUMBERS[8]]);
            return WaveSevenToFourteenTask.NUMBERS[2] != 0;
        }
        if (isNotNull(kek) && isNull(tz) && isNull(Players.getLocal().getInteracting()) && isZero(kek.isDead() ? WaveSevenToFourteenTask.NUMBERS[3] : WaveSevenToFourteenTask.NUMBERS[2])) {
            SquireFightCavesPlugin.defaultLabel = WaveSevenToFourteenTask.STRINGS[WaveSevenToFourteenTask.NUMBERS[4]];
            kek.interact(WaveSevenToFourteenTask.STRINGS[WaveSevenToFourteenTask.NUMBERS[0]]);
            return WaveSevenToFourteenTask.NUMBERS[2] != 0;
        }
        return WaveSevenToFourteenTask.NUMBERS[2] != 0;
    }
}
