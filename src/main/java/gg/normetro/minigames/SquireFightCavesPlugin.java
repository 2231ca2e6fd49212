package gg.normetro.minigames;

import com.google.inject.Inject;
import com.google.inject.Provides;

import gg.normetro.client.plugins.SquirePlugin;
import gg.normetro.minigames.overlay.FightCavesInfoBox;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.ChatMessageType;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.ChatMessage;
import net.runelite.api.util.Text;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.PluginDescriptor;
import net.runelite.client.ui.overlay.OverlayManager;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.events.InventoryChanged;
import net.unethicalite.client.Static;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.eating.AttackStyle2;
import app.eating.CombatTables;
import app.eating.CombatTarget;
import app.eating.AttackChecker;
import app.eating.BankTask;
import app.eating.EatTask;
import app.eating.EnterCaveTask;
import app.eating.PrayerSwitchTask;
import app.eating.WaveHelper;
import app.eating.JadFight;
import app.eating.FightCavesWaveTask;
import app.eating.FightCavesWaveTask2;
import app.eating.SafeSpotTask;
import app.eating.WaveSevenToFourteenTask;

@PluginDescriptor(
        name = "Squire Fight Caves",
        description = "Automates the entire Fight Caves minigame",
        enabledByDefault = false
)
public class SquireFightCavesPlugin extends SquirePlugin {

    public static String defaultLabel;
    @Inject
    private AttackChecker caveTracker;

    @Inject
    private OverlayManager overlayManager;

    public SquireFightCavesConfig getConfig() {
        return config;
    }

    @Inject
    private SquireFightCavesConfig config;

    @Inject
    private FightCavesInfoBox infoBox;

    public static boolean capeWon;
    private final int rangerAnimation = intConstants[0];
    private final int magerAnimation = intConstants[2];
    private final int blobAnimation = intConstants[1];
    private final int meleeAnimation = intConstants[3];
    private static final Logger log = LoggerFactory.getLogger(SquireFightCavesPlugin.class);
    public static boolean waveStarted;
    public static long startTime = System.currentTimeMillis();
    public static int capeCount;
    public static int caveCount;

    @Provides
    SquireFightCavesConfig provideConfig(ConfigManager configManager) {
        return configManager.getConfig(SquireFightCavesConfig.class);
    }

    @Override
    protected Class<?>[] tasks() {
        return new Class[]{
                FightCavesWaveTask2.class,
                WaveSevenToFourteenTask.class,
                FightCavesWaveTask.class,
                SafeSpotTask.class,
                JadFight.class,
                EnterCaveTask.class,
                BankTask.class,
                EatTask.class,
                PrayerSwitchTask.class
        };
    }

    private static String[] decodedStrings;
    private static int[] intConstants;

    protected void onStart() {
        overlayManager.add(infoBox);
        AttackChecker.setTarget(CombatTarget.WAVE3);
        startTime = System.currentTimeMillis();
        capeCount = intConstants[4];
        caveCount = intConstants[4];
        waveStarted = intConstants[4] != 0;
        capeWon = intConstants[4] != 0;
    }

    @Subscribe
    public void onChatMessage(ChatMessage event) {
        if (event.getType() == ChatMessageType.GAMEMESSAGE) {
            final String message = event.getMessage();
            final boolean contains = message.contains(decodedStrings[intConstants[4]]);
            if (contains) {
                AttackChecker.setAttackEnabled(intConstants[6] != 0);
                AttackChecker.setAggressive(intConstants[6] != 0);
                AttackChecker.setLastBlobTick(intConstants[4]);
                AttackChecker.setLastMagerTick(intConstants[4]);
                AttackChecker.setLastRangerTick(intConstants[4]);
                AttackChecker.setLastMeleeTick(intConstants[4]);
                final int wave = Integer.parseInt(Text.removeTags(message).split(decodedStrings[intConstants[6]])[intConstants[6]].replaceAll(decodedStrings[intConstants[7]], decodedStrings[intConstants[8]]));
                if (isPositive(wave)) {
                    CombatTarget.stream().filter(e -> e.getWave() == wave).forEach(this::setTargetWave);
                    CombatTarget.stream().filter(e -> e.getWave() == wave).forEach(this::setCurrentWave);
                    log.info("" + AttackChecker.getCurrentWave());
                }
            }
        }
    }

    private static void initIntConstants() {
        intConstants = new int[17];
        intConstants[0] = ~0x2012 & 0x2a5b;
        intConstants[1] = ~0x15BC & 0x1FFD;
        intConstants[2] = ~0x71A8 & 0x7BFF;
        intConstants[3] = ~0x2402 & 0x7FEF & -(~0x2A16 & 0x7BB7);
        intConstants[4] = (0x20 ^ 0x7A ^ (0x1B ^ 0x6)) & (-" ".length() ^ (103 + 105 - 72 + 84 ^ 135 - 173 + 130 + 63));
        intConstants[5] = 0x1B ^ 0x12;
        intConstants[6] = " ".length();
        intConstants[7] = "  ".length();
        intConstants[8] = "   ".length();
        intConstants[9] = 0x71 ^ 0x75;
        intConstants[10] = 0x39 ^ 0x54 ^ (0x5D ^ 0x35);
        intConstants[11] = 0xB ^ 0xD;
        intConstants[12] = 0x98 ^ 0x9F;
        intConstants[13] = 76 + 24 - 53 + 82 ^ 73 + 44 - 86 + 106;
        intConstants[14] = ~0x4610 & 0x5FBA;
        intConstants[15] = ~0x3121 & 0x3B7D;
        intConstants[16] = -(~0xB60 & 0x6F76) & (~0x188 & 0x6FFD);
    }

    private void setCurrentWave(CombatTarget wave) {
        AttackChecker.setCurrentWave(wave.getWave());
    }

    private static boolean isPositive(final int n) {
        return n > 0;
    }

    static {
        initIntConstants();
        initStringTable();
        waveStarted = intConstants[4] != 0;
        defaultLabel = decodedStrings[intConstants[9]];
    }

    private static String decryptCipher(final String text, final String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), "");
            final Cipher cipher = Cipher.getInstance("");
            cipher.init(intConstants[7], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    @Subscribe
    public void onAnimationChanged(AnimationChanged event) {
        if (!AttackChecker.isAutoRetaliate()) {
            if (event.getActor().equals(WaveHelper.getNpc(AttackStyle2.BLOB)) && event.getActor().getAnimation() == blobAnimation) {
                AttackChecker.setAggressive(intConstants[4] != 0);
                AttackChecker.setLastBlobTick(Static.getClient().getTickCount());
                log.info("" + AttackChecker.getLastBlobTick());
            }
            if (event.getActor().equals(WaveHelper.getNpc(AttackStyle2.RANGER)) && event.getActor().getAnimation() == rangerAnimation) {
                AttackChecker.setAggressive(intConstants[4] != 0);
                AttackChecker.setLastRangerTick(Static.getClient().getTickCount());
                log.info("" + AttackChecker.getLastRangerTick());
            }
            if (event.getActor().equals(WaveHelper.getNpc(AttackStyle2.MAGER)) && event.getActor().getAnimation() == magerAnimation) {
                AttackChecker.setAggressive(intConstants[4] != 0);
                AttackChecker.setLastMagerTick(Static.getClient().getTickCount());
            }
            if (event.getActor().equals(WaveHelper.getNpc(AttackStyle2.MELEER)) && event.getActor().getAnimation() == meleeAnimation) {
                AttackChecker.setAggressive(intConstants[4] != 0);
                AttackChecker.setLastMeleeTick(Static.getClient().getTickCount());
                log.info("" + Static.getClient().getTickCount());
            }
        }

        if (NPCs.getNearest(CombatTables.jadIds) != null) {
            if (event.getActor().equals(WaveHelper.getNpc(AttackStyle2.JAD))) {
                if (event.getActor().getAnimation() == intConstants[15]) {
                    AttackChecker.setLastJadTick(Static.getClient().getTickCount());
                }
                if (event.getActor().getAnimation() == intConstants[16]) {
                    AttackChecker.setLastJadTick(Static.getClient().getTickCount());
                }
            }
        }
    }

    private static boolean isLessThan(final int n, final int n2) {
        return n < n2;
    }

    private static boolean isZero(final int n) {
        return n == 0;
    }

    private static boolean isIntEqual(final int n, final int n2) {
        return n == n2;
    }

    private void setTargetWave(CombatTarget wave) {
        AttackChecker.setTarget(wave);
    }

    private static boolean referenceEquals(final Object o, final Object o2) {
        return o == o2;
    }

    private static void initStringTable() {
        decodedStrings = new String[intConstants[10]];
        decodedStrings[intConstants[4]] = decodeXorString("", "");
        decodedStrings[intConstants[6]] = decryptDes("", "");
        decodedStrings[intConstants[7]] = decryptDes("", "");
        decodedStrings[intConstants[8]] = decryptCipher("", "");
        decodedStrings[intConstants[9]] = decryptDes("", "");
    }

    private static String decryptDes(final String text, final String key) {
        try {
            final SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
                    .digest(key.getBytes(StandardCharsets.UTF_8)), intConstants[13]), "DES");
            final Cipher cipher = Cipher.getInstance("DES");
            cipher.init(intConstants[7], secretKeySpec);
            return new String(cipher.doFinal(Base64.getDecoder()
                    .decode(text.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    private static boolean isNotNull(final Object o) {
        return o != null;
    }

    @Subscribe
    private void onInventoryChanged(InventoryChanged event) {
        if (referenceEquals(event.getChangeType(), InventoryChanged.ChangeType.ITEM_REMOVED)) {
            return;
        }
        if (referenceEquals(event.getChangeType(), InventoryChanged.ChangeType.ITEM_ADDED)) {
            if (isIntEqual(event.getItemId(), intConstants[14])) {
                capeCount += intConstants[6];
                capeWon = intConstants[6] != 0;
            }
        }
    }

    private static boolean isNonZero(final int n) {
        return n != 0;
    }

    // Base64-decodes the text and XORs it with the repeating key.
    private static String decodeXorString(String text, final String key) {
        text = new String(Base64.getDecoder().decode(text.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] keyChars = key.toCharArray();
        int keyIndex = intConstants[4];
        final char[] chars = text.toCharArray();
        for (int length = chars.length, i = intConstants[4]; isLessThan(i, length); ++i) {
            sb.append((char) (chars[i] ^ keyChars[keyIndex % keyChars.length]));
            ++keyIndex;
        }
        return String.valueOf(sb);
    }

    protected void onStop() {
        overlayManager.remove(infoBox);
    }
}
