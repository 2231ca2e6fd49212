/*
 * Decides, on each run, whether to send the player into the cave from the room area, and resets
 * shared wave state when it does. The run method first checks the player's location, the selected
 * bank loadout and the plugin's cape flag. It then checks a two-minute timer that starts when the
 * class loads: if the timer has passed and a wave has started, it sets the plugin label and stops.
 * Otherwise it looks for a nearby named object with a given action and interacts with it. Every
 * path of run returns false.
 */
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

import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;

@TaskDesc(name = "Enter cave Task", priority = 10)
public class EnterCaveTask extends Task {
    /**
     * The arguments are a corner, a width of 160 and a height of 75, so the area spans x 2374 to
     * 2533 and y 5124 to 5198 on plane 0.
     */
    WorldArea KARAMJA_FIGHT_CAVES_ROOM = new WorldArea(2374, 5124, 160, 75, 0);

    /**
     * Anchor for the object search in run, which accepts only objects at most 10 tiles from this
     * point.
     */
    WorldPoint WORLD_POINT_CAVE_ENTRANCE = new WorldPoint(2439, 5169, 0);

    // Encrypted string table, decoded once when the class loads
    private static final String[] STRINGS;

    /**
     * Set once when the class loads and never reset here, so the timeout in run counts from class
     * loading rather than from each entry.
     */
    public static long startTime;
    /**
     * Cleared to 0 after each cave interaction.
     */
    public static int lastResult;

    static {
        STRINGS = new String[5];
        STRINGS[0] = decryptCipher("", "");
        STRINGS[1] = decryptCipher("", "");
        STRINGS[2] = decryptXor("", "");
        STRINGS[3] = decryptCipher("", "");
        STRINGS[4] = decryptDes("", "");
        startTime = System.currentTimeMillis();
    }

    private final SquireFightCavesConfig config;
    private final WaveHelper waveHelper;
    private final AttackChecker context;

    @Inject
    public EnterCaveTask(AttackChecker context, SquireFightCavesConfig config, WaveHelper waveHelper) {
        this.context = context;
        this.config = config;
        this.waveHelper = waveHelper;
    }

    /**
     * Hashes the key with a message digest, uses the hash bytes as the secret key, Base64-decodes
     * the input and decrypts it to UTF-8 text. Any exception is printed and yields null, so a
     * table entry can end up null.
     */
    private static String decryptCipher(String encoded, String key) {
        try {
            SecretKeySpec keySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            Cipher cipher = Cipher.getInstance("");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Base64-decodes the input, then XORs each character with the key character at the same index
     * modulo key length; with a three-character key, the fourth character reuses the first key
     * character.
     */
    private static String decryptXor(String encoded, String key) {
        encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        StringBuilder builder = new StringBuilder();
        char[] keyChars = key.toCharArray();
        int keyIndex = 0;
        for (char c : encoded.toCharArray()) {
            builder.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
            keyIndex++;
        }
        return String.valueOf(builder);
    }

    private static String decryptDes(String encoded, String key) {
        try {
            // DES takes an 8-byte key, so the digest is cut to its first 8 bytes.
            SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher cipher = Cipher.getInstance("DES");
            cipher.init(Cipher.DECRYPT_MODE, keySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public boolean run() {
        // All three conditions must hold: the player is inside the room area, a selected loadout
        // needs no banking, and the cape has not been won while the stop-after-cape option is on.
        if (KARAMJA_FIGHT_CAVES_ROOM.contains(Players.getLocal().getWorldLocation())
                && getBankLoadout() != null && !getBankLoadout().needsToBank()
                && !(SquireFightCavesPlugin.capeWon && config.stopAfterCape())) {
            // For example, with startTime at 1,000,000 ms, this holds from 1,120,001 ms onward.
            boolean timedOut = System.currentTimeMillis() > startTime + 120000L;
            // A timeout alone does nothing; a wave must also be flagged as started.
            if (timedOut && SquireFightCavesPlugin.waveStarted) {
                SquireFightCavesPlugin.defaultLabel = STRINGS[0];
                return false;
            }
            TileObject cave = TileObjects.getNearest(
                (caveTileObject) -> caveTileObject.getName().contains(STRINGS[3])
                        && caveTileObject.hasAction(STRINGS[4])
                        && caveTileObject.getWorldLocation().distanceTo(WORLD_POINT_CAVE_ENTRANCE) <= 10);
            if (cave != null) {
                SquireFightCavesPlugin.defaultLabel = STRINGS[1];
                cave.interact(STRINGS[2]);

                // Clears the wave start tile and the started flag, so state for the next wave
                // starts fresh after entering.
                WaveHelper.startTile = null;
                SquireFightCavesPlugin.waveStarted = false;
                lastResult = 0;
                return false;
            }
            return false;
        }
        return false;
    }

    /**
     * run calls this twice and treats a null result as not ready to enter.
     */
    protected BankLoadout getBankLoadout() {
        return config.bankLoadout()
                .selected(BankLoadout.class);
    }
}
