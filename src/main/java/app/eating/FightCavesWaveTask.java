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
import net.unethicalite.client.Static;

@TaskDesc(
   name = "wave 15 to 30 Task",
   priority = 10
)
public class FightCavesWaveTask extends Task {
   private final AttackChecker gameState;
   private final SquireFightCavesConfig config;
   private final WaveHelper caveHelper;

   @Inject
   public FightCavesWaveTask(AttackChecker gameState, SquireFightCavesConfig config, WaveHelper caveHelper) {
      this.gameState = gameState;
      this.config = config;
      this.caveHelper = caveHelper;
   }

   public boolean run() {
      int wave = AttackChecker.getCurrentWave();
      if (wave < 31 && wave > 14) {
         SquireFightCavesPlugin.waveStarted = true;
         if (Combat.getAttackStyle() != AttackStyle.SECOND) {
            Combat.setAttackStyle(AttackStyle.SECOND);
         }

         NPC tz = NPCs.getNearest(npc -> (npc.getId() == 3116 || npc.getId() == 3117) && npc.getWorldLocation().distanceTo(Players.getLocal().getWorldLocation()) <= 4 && !npc.isDead());
         NPC kek = NPCs.getNearest(npc -> (npc.getId() == 3118 || npc.getId() == 3119) && !npc.isDead());
         NPC smallKek = NPCs.getNearest(npc -> npc.getId() == 3120 && !npc.isDead());
         NPC ranger = NPCs.getNearest(npc -> (npc.getId() == 3121 || npc.getId() == 3122) && !npc.isDead());
         NPC sHealer = NPCs.getNearest(npc -> (npc.getId() == 3123 || npc.getId() == 3124) && !npc.isDead());
         if (nonNull(ranger) && nonNull(sHealer) && AttackChecker.getLastRangerTick() == AttackChecker.getLastMeleeTick() && AttackChecker.getLastRangerTick() > 0 && AttackChecker.getLastMeleeTick() > 0) {
            // the looked-up target is not used
            NPC prioritizedTarget = NPCs.getNearest(npc -> (npc.getId() == 3121 || npc.getId() == 3122 || npc.getId() == 3123 || npc.getId() == 3124) && !npc.isDead());
         }

         WaveHelper.update();
         if (AttackChecker.currentWave == 30 && nonNull(sHealer) && !sHealer.isDead() && Players.getLocal().getInteracting() == null) {
            SquireFightCavesPlugin.defaultLabel = STRINGS[0];
            sHealer.interact(STRINGS[1]);
            return false;
         } else if (nonNull(tz) && tz.getWorldLocation().distanceTo(Players.getLocal().getWorldLocation()) <= 4 && (tz.isMoving() || tz.getWorldArea().canMelee(Static.getClient().getTopLevelWorldView(), Players.getLocal().getWorldArea())) && (Players.getLocal().getInteracting() == null || Players.getLocal().getInteracting() != null && !Players.getLocal().getInteracting().getName().equals(tz.getName())) && !tz.isDead()) {
            SquireFightCavesPlugin.defaultLabel = STRINGS[2];
            tz.interact(STRINGS[3]);
            return false;
         } else {
            if (nonNull(sHealer) && nonNull(ranger) && Players.getLocal().getInteracting() == null) {
               if (!WaveHelper.overlaps(sHealer.getWorldArea().toWorldPointList()) && !(sHealer.getWorldLocation().distanceTo(WaveHelper.spotSouth18East3) <= 7) && !(sHealer.getWorldLocation().distanceTo(WaveHelper.spotSouth35East3) <= 7) && !sHealer.isMoving() && Players.getLocal().getWorldLocation().distanceTo(sHealer.getWorldLocation()) > 5) {
                  SquireFightCavesPlugin.defaultLabel = STRINGS[4];
                  ranger.interact(STRINGS[5]);
                  return false;
               }
            }

            if (nonNull(sHealer) && isNull(tz) && AttackChecker.currentWave != 30 && sHealer.getWorldLocation().distanceTo(Players.getLocal().getWorldLocation()) <= 20 && (Players.getLocal().getInteracting() == null || WaveHelper.overlaps(sHealer.getWorldArea().toWorldPointList()) && !WaveHelper.isReady() || Players.getLocal().getInteracting() != null && !Players.getLocal().getInteracting().getName().equals(sHealer.getName())) && !sHealer.isDead()) {
               if (WaveHelper.overlaps(sHealer.getWorldArea().toWorldPointList()) || sHealer.isMoving()) {
                  WaveHelper.approach(sHealer);
               }

               if (!WaveHelper.overlaps(sHealer.getWorldArea().toWorldPointList()) && !Players.getLocal().isMoving() && !sHealer.isMoving()) {
                  SquireFightCavesPlugin.defaultLabel = STRINGS[6];
                  sHealer.interact(STRINGS[7]);
                  return false;
               }
            }

            if (nonNull(ranger) && isNull(sHealer) && isNull(Players.getLocal().getInteracting()) && !ranger.isDead()) {
               SquireFightCavesPlugin.defaultLabel = STRINGS[8];
               ranger.interact(STRINGS[9]);
               return false;
            } else {
               if (nonNull(smallKek) && isNull(sHealer) && (Players.getLocal().getInteracting() == null || Players.getLocal().getInteracting() != null && !Players.getLocal().getInteracting().getName().equals(smallKek.getName())) && !smallKek.isDead()) {
                  SquireFightCavesPlugin.defaultLabel = STRINGS[10];
                  smallKek.interact(STRINGS[11]);
                  return false;
               } else if (nonNull(kek) && isNull(sHealer) && isNull(Players.getLocal().getInteracting()) && !kek.isDead()) {
                  SquireFightCavesPlugin.defaultLabel = STRINGS[12];
                  kek.interact(STRINGS[13]);
                  return false;
               } else {
                  return false;
               }
            }
         }
      } else {
         return false;
      }
   }

   private static boolean isNull(Object obj) {
      return obj == null;
   }

   private static boolean nonNull(Object obj) {
      return obj != null;
   }

   private static boolean lt(int c1, int c2) {
      return c1 < c2;
   }

   private static final String[] STRINGS = new String[14];
   private static final int[] CONSTANTS;

   private static void initConstants() {
      CONSTANTS[0] = 31;
      CONSTANTS[1] = 14;
      CONSTANTS[2] = 0;
      CONSTANTS[3] = 1;
      CONSTANTS[4] = 30;
      CONSTANTS[5] = 4;
      CONSTANTS[6] = 2;
      CONSTANTS[7] = 3;
      CONSTANTS[8] = 7;
      CONSTANTS[9] = 5;
      CONSTANTS[10] = 20;
      CONSTANTS[11] = 6;
      CONSTANTS[12] = 8;
      CONSTANTS[13] = 9;
      CONSTANTS[14] = 10;
      CONSTANTS[15] = 11;
      CONSTANTS[16] = 12;
      CONSTANTS[17] = 13;
      CONSTANTS[18] = 3121;
      CONSTANTS[19] = 3122;
      CONSTANTS[20] = 3123;
      CONSTANTS[21] = 3124;
      CONSTANTS[22] = 3120;
      CONSTANTS[23] = 3118;
      CONSTANTS[24] = 3119;
      CONSTANTS[25] = 3116;
      CONSTANTS[26] = 3117;
   }

   private static String decryptDes(String encoded, String key) {
      try {
         SecretKeySpec newkey=new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)),CONSTANTS[12]),"DES");
         Cipher cipher=Cipher.getInstance("DES");
         cipher.init(CONSTANTS[6],newkey);
         return new String(cipher.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))),StandardCharsets.UTF_8);
      }
      catch (Exception e) {
         e.printStackTrace();
      }

      return null;
   }

   // base64-decodes the text, then XORs it with the repeating key
   private static String decodeXor(final String encoded, final String key) {
      String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),StandardCharsets.UTF_8);
      final StringBuilder builder = new StringBuilder();
      final char[] keyChars = key.toCharArray();
      for (int k = CONSTANTS[2], length = decoded.length(), j = CONSTANTS[2]; lt(j, length); ++j, ++k) {
         final char c = decoded.charAt(j);
         builder.append((char)(c ^ keyChars[k % keyChars.length]));
      }
      return String.valueOf(builder);
   }

   private static String decryptHashed(final String encoded, final String key) {
      try {
         final SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest.getInstance("").digest(key.getBytes(StandardCharsets.UTF_8)), "");
         final Cipher instance = Cipher.getInstance("");
         instance.init(CONSTANTS[6], secretKeySpec);
         return new String(instance.doFinal(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
      }
      catch (Exception e) {
         e.printStackTrace();
         return null;
      }
   }

   private static void initStrings() {
      STRINGS[CONSTANTS[2]] = decryptDes("", "");
      STRINGS[CONSTANTS[3]] = decryptHashed("", "");
      STRINGS[CONSTANTS[6]] = decryptDes("", "");
      STRINGS[CONSTANTS[7]] = decodeXor("", "");
      STRINGS[CONSTANTS[5]] = decryptDes("", "");
      STRINGS[CONSTANTS[9]] = decodeXor("", "");
      STRINGS[CONSTANTS[11]] = decryptHashed("", "");
      STRINGS[CONSTANTS[8]] = decryptDes("", "");
      STRINGS[CONSTANTS[12]] = decryptDes("", "");
      STRINGS[CONSTANTS[13]] = decryptHashed("", "");
      STRINGS[CONSTANTS[14]] = decodeXor("", "");
      STRINGS[CONSTANTS[15]] = decodeXor("", "");
      STRINGS[CONSTANTS[16]] = decodeXor("", "");
      STRINGS[CONSTANTS[17]] = decryptDes("", "");
   }

   static {
      CONSTANTS = new int[27];
      initConstants();
      initStrings();
   }
}
