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
import java.util.Comparator;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.NPC;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
        name = "jad fight",
        priority = 10
)
public class JadFight extends Task {

    private final AttackChecker context;
    private final SquireFightCavesConfig config;
    private final WaveHelper tiles;

    @Inject
    public JadFight(AttackChecker context, SquireFightCavesConfig config, WaveHelper tiles) {
        this.context = context;
        this.config = config;
        this.tiles = tiles;
    }

    @Override
    public boolean run() {
        NPC jad = NPCs.getNearest(CombatTables.jadIds);
        if (jad == null) return false;

        SquireFightCavesPlugin.waveStarted = true;

        // living support NPC near the main target that is not attacking the player
        NPC tzKal = NPCs.getNearest(n -> (n.getId() == 3128
                || n.getId() == 7701
                || n.getId() == 7705
                || n.getId() == 10624)
                && n.getWorldLocation().distanceTo(jad.getWorldLocation()) <= 15 && !n.isDead()
                && n.getInteracting() != Players.getLocal());

        // living support NPC that is attacking the player
        NPC toktz = NPCs.getNearest(n -> (n.getId() == 3128
                || n.getId() == 7701
                || n.getId() == 7705
                || n.getId() == 10624)
                && !n.isDead() && n.getInteracting() == Players.getLocal());

        if (tzKal == null && toktz != null) {
            SquireFightCavesPlugin.defaultLabel = lookupStrings[0];
            if (Combat.getAttackStyle() != Combat.AttackStyle.SECOND) {
                Combat.setAttackStyle(Combat.AttackStyle.SECOND);
            }
            toktz.interact(lookupStrings[1]);
            return false;
        } else if (tzKal == null && Players.getLocal().getInteracting() == null) {
            SquireFightCavesPlugin.defaultLabel = lookupStrings[2];
            if (Combat.getAttackStyle() != Combat.AttackStyle.SECOND) {
                Combat.setAttackStyle(Combat.AttackStyle.SECOND);
            }
            jad.interact(lookupStrings[3]);
            return false;
        } else {
            WorldArea jadArea = jad.getWorldArea();
            List<WorldPoint> jadTiles = jadArea.toWorldPointList();

            if (WaveHelper.isPlayerOn(jadTiles)) {
                WorldArea includingJad = Players.getLocal()
                        .getWorldLocation()
                        .createWorldArea(6);

                // closest walkable tile outside the target's area that is not unsafe
                WorldPoint tile = includingJad.toWorldPointList().stream()
                        .filter(t -> Reachable.isWalkable(t)
                                && !jadTiles.contains(t)
                                && !WaveHelper.isUnsafe(t))
                        .min(Comparator.comparingInt(t -> t.distanceTo(Players.getLocal().getWorldLocation())))
                        .orElse(null);

                if (tile != null) {
                    Movement.setDestination(tile);
                    return false;
                }
            }
            if (tzKal != null && (!tzKal.isMoving()
                    || tzKal.getWorldLocation().distanceTo(Players.getLocal().getWorldLocation()) <= 6)) {
                SquireFightCavesPlugin.defaultLabel = lookupStrings[4];
                if (Combat.getAttackStyle() != Combat.AttackStyle.FOURTH && !config.avoidDefXp()) {
                    Combat.setAttackStyle(Combat.AttackStyle.FOURTH);
                }
                tzKal.interact(lookupStrings[5]);
                return false;
            }
        }

        return false;
    }
    private static int[] constants;
    private static String[] lookupStrings;

    static {
        initConstants();
        initStrings();
    }

    private static void initConstants() {
        constants = new int[13];
        constants[0] = (0x73 ^ 0x4C ^ (0xBB ^ 0xA6)) & (0xDE ^ 0xB8 ^ (0x2A ^ 0x6E) ^ -(0x41 ^ 0x47));
        constants[1] = 1;
        constants[2] = 2;
        constants[3] = 3;
        constants[4] = 0x80 ^ 0x86;
        constants[5] = 0xBD ^ 0xB9;
        constants[6] = 0x94 ^ 0x91;
        constants[7] = 3128;
        constants[8] = 7701;
        constants[9] = 7705;
        constants[10] = 10624;
        constants[11] = 15;
        constants[12] = (0x39 ^ 0x43 ^ (0x87 ^ 0xB3)) & (0xC1 ^ 0x8D ^ (0xB3 ^ 0xB7) ^ -(0x2F ^ 0x3F));
    }

    private static void initStrings() {
        lookupStrings = new String[constants[4]];
        lookupStrings[constants[0]] = xorDecode("", "");
        lookupStrings[constants[1]] = decryptDes("", "");
        lookupStrings[constants[2]] = decryptDes("", "");
        lookupStrings[constants[3]] = xorDecode("", "");
        lookupStrings[constants[5]] = decryptBlock("", "");
        lookupStrings[constants[6]] = decryptDes("", "");
    }

    private static String decryptDes(String encryptedString, String secret) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("");
            byte[] key = messageDigest.digest(secret.getBytes(StandardCharsets.UTF_8));
            key = Arrays.copyOf(key, constants[12]);
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(constants[2], secretKeySpec);
            byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8)));
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static String xorDecode(String str, String key) {
        str = new String(Base64.getDecoder().decode(str.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int i = constants[0];
        char[] array;
        int length = (array = str.toCharArray()).length;
        int j = constants[0];
        while (isLessThan(j, length)) {
            char ch = array[j];
            builder.append((char)(ch ^ keyChars[i % keyChars.length]));
            "".length();
            i++;
            j++;
            "".length();
            if (null != null) {
                return null;
            }
        }
        return String.valueOf(builder);
    }

    private static String decryptBlock(String encryptedString, String secret) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("");
            byte[] key = messageDigest.digest(secret.getBytes(StandardCharsets.UTF_8));
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(constants[2], secretKeySpec);
            byte[] decryptedBytes = cipher.doFinal(Base64.getDecoder().decode(encryptedString.getBytes(StandardCharsets.UTF_8)));
            return new String(decryptedBytes, StandardCharsets.UTF_8);
        } catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    private static boolean isLessThan(int n, int n2) {
        return n < n2;
    }
}
