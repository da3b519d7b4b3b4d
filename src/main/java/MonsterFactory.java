/*
 * Keeps one template Mutant per monster kind in static fields and makes live monsters from them.
 * createMonster(n) loads a template's sprite sheet and stats. cloneMonster, cloneMonsters and
 * spawnMonster then copy a template's settings into a new Mutant with its own Sprite, position and
 * type, attach behavior and add it to EnemyManager. A template must be created before it is
 * cloned, or getSprite on the null template throws NullPointerException.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class MonsterFactory {
   public static Mutant bloodsucker;
   public static Mutant valkyrie;
   public static Mutant dog;
   public static Mutant boar;
   public static Mutant snork;
   public static Mutant pseudogiant;
   private static GameCanvas2 canvas;

   /**
    * Only stores the canvas in a static field shared by all instances, so a later instance
    * replaces it.
    */
   public MonsterFactory(GameCanvas2 gameCanvas) {
      canvas = gameCanvas;
   }

   /**
    * Drops the bloodsucker template and asks for garbage collection; cloning from that field
    * afterwards needs createMonster(0) first.
    */
   public static void releaseBloodsucker() {
      bloodsucker = null;
      System.gc();
   }

   /**
    * n from 0 to 5 picks one template and sets its state to n; any other n does nothing. If the
    * image fails to load, the exception is printed and the field keeps its earlier value, because
    * the assignment happens only after createImage returns.
    */
   public static void createMonster(int n) {
      try {
         switch(n) {
         case 0:
            // The Sprite frame size, 28 by 34 here, matches the first two configure arguments, as
            // in every case.
            bloodsucker = new Mutant(new Sprite(Image.createImage("/res/Bloodsucker.png"), 28, 34));
            bloodsucker.state = 0;
            bloodsucker.ranged = true;
            bloodsucker.scale = 0.4F;
            bloodsucker.configure(28, 34, 4, 1, 120, (byte)1, (byte)3, (byte)2, (byte)0, (byte)9, (byte)4, 300, "", (byte)5, (byte)0, (short)90, 2000L, 22, 23, 3L);
            return;
         case 1:
            boar = new Mutant(new Sprite(Image.createImage("/res/kaban.png"), 30, 26));
            boar.state = 1;
            boar.scale = 0.5F;
            boar.configure(30, 26, 4, 1, 150, (byte)1, (byte)0, (byte)2, (byte)3, (byte)4, (byte)8, 100, "", (byte)-1, (byte)0, (short)90, 600L, 17, 18, 5L);
            return;
         case 2:
            dog = new Mutant(new Sprite(Image.createImage("/res/dog.png"), 18, 14));
            dog.state = 2;
            dog.scale = 0.3F;
            dog.configure(18, 14, 4, 1, 150, (byte)1, (byte)0, (byte)2, (byte)3, (byte)4, (byte)8, 90, "", (byte)-1, (byte)0, (short)90, 600L, 12, 13, 2L);
            return;
         case 3:
            snork = new Mutant(new Sprite(Image.createImage("/res/snork.png"), 30, 22));
            snork.state = 3;
            snork.scale = 0.4F;
            snork.configure(30, 22, 4, 1, 150, (byte)1, (byte)0, (byte)2, (byte)3, (byte)4, (byte)8, 260, "", (byte)-1, (byte)0, (short)90, 1000L, 17, 18, 5L);
            return;
         case 4:
            pseudogiant = new Mutant(new Sprite(Image.createImage("/res/Pseudogiant.png"), 37, 37));
            pseudogiant.state = 4;
            pseudogiant.ranged = true;
            pseudogiant.scale = 0.5F;
            pseudogiant.configure(37, 37, 4, 1, 150, (byte)1, (byte)0, (byte)2, (byte)3, (byte)8, (byte)12, 500, "", (byte)4, (byte)0, (short)90, 2000L, 27, 28, 9L);
            return;
         case 5:
            valkyrie = new Mutant(new Sprite(Image.createImage("/res/valkyru.png"), 55, 51));
            valkyrie.state = 5;
            valkyrie.ranged = true;
            valkyrie.scale = 0.6F;
            valkyrie.configure(55, 51, 4, 1, 150, (byte)1, (byte)0, (byte)2, (byte)3, (byte)4, (byte)12, 350, "", (byte)8, (byte)0, (short)90, 3000L, 27, 28, 2L);
         }
      } catch (IOException e) {
         e.printStackTrace();
      }

   }

   /**
    * Builds one monster at x, y. The Sprite copy constructor gives it its own frame and position
    * state over the template's image.
    */
   public static void cloneMonster(Mutant base, int x, int y, int type) {
      // The next line configures the copy from the template's fields, casting attackCooldown to
      // int and passing minDamage + damageRange as a single argument.
      Mutant monster;
      (monster = new Mutant(new Sprite(base.getSprite()))).configure(base.maxWidth, base.maxHeight, base.frameCount, base.moveSpeed2, (int)base.attackCooldown, base.attackPower, base.defense, base.range, base.lifeFrames, base.groupId, base.rangeMin, base.maxHealth, base.spriteName, base.rangeMax, base.effectType, base.sightRange, base.hitCooldown, base.minDamage, base.damageRange + base.minDamage, base.wanderDelay);
      monster.posX = (short)x;
      monster.posY = (short)y;
      monster.scale = base.scale;
      monster.ranged = base.ranged;
      // the entity's own type field, not the one declared by Mutant
      ((Entity)monster).type = (short)type;
      monster.initState();
      monster.state = base.state;
      // Registration comes last, after position, type and state are set on the new monster.
      EntityBehavior.attachBehavior(monster);
      EnemyManager.addItem(monster);
   }

   /**
    * Makes count monsters at the paired coordinates x[n], y[n]. Both arrays need at least count
    * entries; otherwise ArrayIndexOutOfBoundsException stops the loop after earlier monsters were
    * already added. A count of zero or less adds none.
    */
   public static void cloneMonsters(Mutant base, short[] x, short[] y, int count, int type) {
      for(int n = 0; n - count < 0; ++n) {
         Mutant monster;
         (monster = new Mutant(new Sprite(base.getSprite()))).configure(base.maxWidth, base.maxHeight, base.frameCount, base.moveSpeed2, (int)base.attackCooldown, base.attackPower, base.defense, base.range, base.lifeFrames, base.groupId, base.rangeMin, base.maxHealth, base.spriteName, base.rangeMax, base.effectType, base.sightRange, base.hitCooldown, base.minDamage, base.damageRange + base.minDamage, base.wanderDelay);
         monster.posX = x[n];
         monster.posY = y[n];
         ((Entity)monster).type = (short)type;
         monster.ranged = base.ranged;
         monster.state = base.state;
         monster.scale = base.scale;
         monster.initState();
         EntityBehavior.attachBehavior(monster);
         EnemyManager.addItem(monster);
      }

   }

   /**
    * Works like cloneMonster but returns the new monster, which is already in EnemyManager when
    * returned.
    */
   public static Mutant spawnMonster(Mutant base, int x, int y, int type) {
      Mutant monster;
      (monster = new Mutant(new Sprite(base.getSprite()))).configure(base.maxWidth, base.maxHeight, base.frameCount, base.moveSpeed2, (int)base.attackCooldown, base.attackPower, base.defense, base.range, base.lifeFrames, base.groupId, base.rangeMin, base.maxHealth, base.spriteName, base.rangeMax, base.effectType, base.sightRange, base.hitCooldown, base.minDamage, base.damageRange + base.minDamage, base.wanderDelay);
      monster.posX = (short)x;
      monster.posY = (short)y;
      monster.scale = base.scale;
      ((Entity)monster).type = (short)type;
      monster.ranged = base.ranged;
      monster.state = base.state;
      monster.initState();
      EntityBehavior.attachBehavior(monster);
      EnemyManager.addItem(monster);
      return monster;
   }
}
