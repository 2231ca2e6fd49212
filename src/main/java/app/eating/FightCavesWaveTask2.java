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
import net.unethicalite.client.Static;

@TaskDesc(name = "wave 1 to 6 Task", priority = 10)
public class FightCavesWaveTask2 extends Task
{
    private final AttackChecker attackChecker;
    private final WaveHelper npcProvider;
    private final SquireFightCavesConfig config;

    @Inject
    public FightCavesWaveTask2(AttackChecker attackChecker, SquireFightCavesConfig config, WaveHelper npcProvider)
    {
        this.attackChecker = attackChecker;
        this.config = config;
        this.npcProvider = npcProvider;
    }

    @SuppressWarnings("SameParameterValue")
    private static String decryptDes(String encryptedText, String key) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("");
            byte[] hash = messageDigest.digest(key.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(hash, intConstants[12]), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[3], keySpec);
            byte[] decodedBytes = Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(decodedBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    @SuppressWarnings("SameParameterValue")
    private static String decryptString(String encryptedString, String key) {
        try {
            MessageDigest sha = MessageDigest.getInstance("");
            SecretKeySpec secretKey = new SecretKeySpec(sha.digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[3], secretKey);
            byte[] encryptedBytes = Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8));
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @SuppressWarnings("SameParameterValue")
    private static String xorDecode(String input, String key) {
        String decodedInput = new String(Base64.getDecoder().decode(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder decoded = new StringBuilder();
        char[] keys = key.toCharArray();
        int keyIndex=intConstants[1];
        for (char c : decodedInput.toCharArray()) {
            decoded.append((char) (c ^ keys[keyIndex % keys.length]));
            ++keyIndex;
        }
        return String.valueOf(decoded);
    }
    @Override
    public boolean run()
    {
        // Only active for the early waves inside the instance
        if (isZero(AttackChecker.getCurrentWave() <= intConstants[0] && Static.getClient().isInInstancedRegion() ? intConstants[2] : intConstants[1])) {
            return intConstants[1] != 0;
        }

        SquireFightCavesPlugin.waveStarted = intConstants[2] != 0;
        NPC tz = NPCs.getNearest(npc -> (isEqual(npc.getId(), intConstants[10]) || isEqual(npc.getId(), intConstants[11])) && isZero(npc.isDead() ? intConstants[2] : intConstants[1]));
        NPC kek = NPCs.getNearest(npc -> (isEqual(npc.getId(), intConstants[8]) || isEqual(npc.getId(), intConstants[9])) && isZero(npc.isDead() ? intConstants[2] : intConstants[1]));
        NPC smallKek = NPCs.getNearest(npc -> isEqual(npc.getId(), intConstants[7]) && isZero(npc.isDead() ? intConstants[2] : intConstants[1]));

        if (isNotNull(tz) &&
                (isNull(Players.getLocal().getInteracting()) || (isNotNull(Players.getLocal().getInteracting())
                && isNotSame(Players.getLocal().getInteracting().getName(), tz.getName())))
                && isZero(tz.isDead() ? intConstants[2] : intConstants[1]))
        {
            SquireFightCavesPlugin.defaultLabel=stringConstants[intConstants[1]];
            tz.interact(stringConstants[intConstants[2]]);
            return intConstants[1] != 0;
        }
        else if (isNotNull(smallKek) && isNull(Players.getLocal().getInteracting()) && isZero(smallKek.isDead() ? intConstants[2] : intConstants[1]))
        {
            SquireFightCavesPlugin.defaultLabel=stringConstants[intConstants[3]];
            smallKek.interact(stringConstants[intConstants[4]]);
            return intConstants[1] != 0;
        }
        else if (isNotNull(kek) && isNull(Players.getLocal().getInteracting()) && isZero(kek.isDead() ? intConstants[2] : intConstants[1]))
        {
            SquireFightCavesPlugin.defaultLabel=stringConstants[intConstants[5]];
            kek.interact(stringConstants[intConstants[6]]);
            return intConstants[1] != 0;
        }
        else
            return intConstants[1] != 0;
    }

    private static boolean isZero(int n) {
        return n == 0;
    }

    private static boolean isEqual(int n, int n2) {
        return n == n2;
    }

    private static boolean isNotEqual(int n, int n2) {
        return n != n2;
    }

    private static boolean isLessOrEqual(int n, int n2) {
        return n <= n2;
    }

    private static boolean isNull(Object object) {
        return object == null;
    }

    private static boolean isNotNull(Object object) {
        return object != null;
    }

    private static boolean isNotSame(Object a, Object b) {
        return !a.equals(b);
    }

    private static boolean isLessThan(int n, int n2) {
        return n < n2;
    }

    private static int[] intConstants;
    private static String[] stringConstants;

    static {
        FightCavesWaveTask2.initIntConstants();
        FightCavesWaveTask2.initStringConstants();
    }

    private static void initIntConstants() {
        FightCavesWaveTask2.intConstants = new int[13];
        FightCavesWaveTask2.intConstants[0] = 6;
        FightCavesWaveTask2.intConstants[1] = 0;
        FightCavesWaveTask2.intConstants[2] = 1;
        FightCavesWaveTask2.intConstants[3] = 2;
        FightCavesWaveTask2.intConstants[4] = 3;
        FightCavesWaveTask2.intConstants[5] = 4;
        FightCavesWaveTask2.intConstants[6] = 5;
        // NPC ids
        FightCavesWaveTask2.intConstants[7] = 3120;
        FightCavesWaveTask2.intConstants[8] = 3118;
        FightCavesWaveTask2.intConstants[9] = 3119;
        FightCavesWaveTask2.intConstants[10] = 3116;
        FightCavesWaveTask2.intConstants[11] = 3117;
        // DES key length in bytes
        FightCavesWaveTask2.intConstants[12] = 8;
    }

    private static void initStringConstants() {
        FightCavesWaveTask2.stringConstants = new String[FightCavesWaveTask2.intConstants[0]];
        FightCavesWaveTask2.stringConstants[FightCavesWaveTask2.intConstants[1]] = FightCavesWaveTask2.xorDecode("", "");
        FightCavesWaveTask2.stringConstants[FightCavesWaveTask2.intConstants[2]] = decryptDes("", "");
        FightCavesWaveTask2.stringConstants[FightCavesWaveTask2.intConstants[3]] = xorDecode("", "");
        FightCavesWaveTask2.stringConstants[FightCavesWaveTask2.intConstants[4]] = xorDecode("", "");
        FightCavesWaveTask2.stringConstants[FightCavesWaveTask2.intConstants[5]] = decryptString("", "");
        FightCavesWaveTask2.stringConstants[FightCavesWaveTask2.intConstants[6]] = decryptString("", "");
    }
}
