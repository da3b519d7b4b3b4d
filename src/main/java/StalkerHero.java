/*
 * Builds the player hero from a 29x39 sprite sheet. The constructor sets the collision box, combat
 * stats and a table of first frames for 4 directions by 14 slots, and loads four 4-frame bolt
 * sequences from a second sheet. boltFrames picks the bolt sequence for a facing, and reloadImages
 * rebuilds the host hero's sprite and bolt sequences with the night tint, naming the bolt sheet
 * after the worn suit. Each construction stores itself in the static instance, so the last one
 * built is the one reached that way.
 */
import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class StalkerHero extends Hero
{
    public FrameSequence boltFrameA;
    public FrameSequence boltFrameB;
    public FrameSequence boltFrameC;
    public FrameSequence boltFrameD;

    public static StalkerHero instance;
    private static Image stalkerImage;

    public StalkerHero() throws Exception {
        super(new Sprite(stalkerImage = Image.createImage("/res/Stalker.png"), 29, 39));

        instance = this;
        displayScale = 1.35f;

        // The collision box is 12x13 starting at (8,26), so only the lowest part of each 29x39
        // frame collides; the bound fields copy the same values.
        getSprite().defineCollisionRectangle(8, 26, 12, 13);
        boundLeft = 8;
        boundTop = 26;
        boundRight = 12;
        boundBottom = 13;
        width = 29;
        height = 39;
        setCollidable(true);

        // Load bolt frames
        Image boltImage = Image.createImage("/res/Stalkerbolt.png");

        // Each bolt sequence spans 4 frames of the same 29x39 grid; e.g. A uses frames 4 to 7.
        boltFrameA = new FrameSequence(boltImage, 29, 39, 4, 7);
        boltFrameB = new FrameSequence(boltImage, 29, 39, 0, 3);
        boltFrameC = new FrameSequence(boltImage, 29, 39, 12, 15);
        boltFrameD = new FrameSequence(boltImage, 29, 39, 8, 11);

        imagePath     = "/res/Stalker.png";
        baseImage     = stalkerImage;
        attackDelay   = 120L;
        walkFrames    = 4;
        reloadTime    = 700L;
        attackRange   = 18;
        moveSpeed     = 30;
        maxHealth     = 100;
        damageValue   = 5;
        // Starts at full health, so maxHealth must be set before this line.
        health        = maxHealth;

        // Each slot index equals its number and the four directions take rows 0 to 3, so
        // frameTable[d][n] is row d, column n.
        slot0 = 0; dirDown = 0; dirLeft = 1; dirRight = 2; dirUp = 3;
        slot1 = 1; slot2 = 2; slot3 = 3; slot4 = 4; slot5 = 5;
        slot6 = 6; slot7 = 7; slot8 = 8; slot9 = 9; slot10 = 10;
        slot11 = 11; slot12 = 12; slot13 = 13;

        // frames and frameTable refer to one array, so writes through either are seen by both.
        frames = frameTable = new short[4][14];

        // Each column gives the first frame per direction. A stride of 4 between rows (e.g. 28,
        // 32, 36, 40) leaves four frames per direction, a stride of 1 one frame, and a stride of 6
        // six frames.
        frameTable[dirDown][0]  = 0;
        frameTable[dirLeft][0]  = 5;
        frameTable[dirRight][0] = 11;
        frameTable[dirUp][0]    = 17;

        frameTable[dirDown][slot1]  = 22;
        frameTable[dirLeft][slot1]  = 23;
        frameTable[dirRight][slot1] = 24;
        frameTable[dirUp][slot1]    = 25;

        frameTable[dirDown][slot2]  = 28;
        frameTable[dirLeft][slot2]  = 32;
        frameTable[dirRight][slot2] = 36;
        frameTable[dirUp][slot2]    = 40;

        frameTable[dirDown][slot3]  = 44;
        frameTable[dirLeft][slot3]  = 48;
        frameTable[dirRight][slot3] = 52;
        frameTable[dirUp][slot3]    = 56;

        frameTable[dirDown][slot4]  = 60;
        frameTable[dirLeft][slot4]  = 61;
        frameTable[dirRight][slot4] = 62;
        frameTable[dirUp][slot4]    = 63;

        frameTable[dirDown][slot5]  = 64;
        frameTable[dirLeft][slot5]  = 65;
        frameTable[dirRight][slot5] = 66;
        frameTable[dirUp][slot5]    = 67;

        frameTable[dirDown][slot6]  = 68;
        frameTable[dirLeft][slot6]  = 74;
        frameTable[dirRight][slot6] = 80;
        frameTable[dirUp][slot6]    = 86;

        frameTable[dirDown][slot7]  = 92;
        frameTable[dirLeft][slot7]  = 93;
        frameTable[dirRight][slot7] = 94;
        frameTable[dirUp][slot7]    = 95;

        frameTable[dirDown][slot8]  = 96;
        frameTable[dirLeft][slot8]  = 97;
        frameTable[dirRight][slot8] = 98;
        frameTable[dirUp][slot8]    = 99;

        frameTable[dirDown][slot9]  = 100;
        frameTable[dirLeft][slot9]  = 106;
        frameTable[dirRight][slot9] = 112;
        frameTable[dirUp][slot9]    = 118;

        frameTable[dirDown][slot10]  = 124;
        frameTable[dirLeft][slot10]  = 125;
        frameTable[dirRight][slot10] = 126;
        frameTable[dirUp][slot10]    = 127;

        frameTable[dirDown][slot11]  = 128;
        frameTable[dirLeft][slot11]  = 129;
        frameTable[dirRight][slot11] = 130;
        frameTable[dirUp][slot11]    = 131;

        frameTable[dirDown][slot12]  = 132;
        frameTable[dirLeft][slot12]  = 136;
        frameTable[dirRight][slot12] = 140;
        frameTable[dirUp][slot12]    = 144;

        frameTable[dirDown][slot13]  = 148;
        frameTable[dirLeft][slot13]  = 152;
        frameTable[dirRight][slot13] = 156;
        frameTable[dirUp][slot13]    = 160;

        // The raw count is the number of 29x39 frames that fit in the sheet.
        frameCount = (short) getSprite().getRawFrameCount();
        cycleLength = 10;
        setDirection(dirLeft);
        System.gc();
    }

    /**
     * The bolt sheet's rows go down, left, right and up, as the walk frames of frameTable do, so
     * B (0-3) throws down, A (4-7) left, D (8-11) right and C (12-15) up.
     */
    protected FrameSequence boltFrames(int facing) {
        return facing == dirDown ? boltFrameB : facing == dirLeft ? boltFrameA : facing == dirRight ? boltFrameD : boltFrameC;
    }

    public final void reloadImages()
    {
        try
        {
            // This works on GameInput.host, not on this object, and stores the tinted image as the
            // host's baseImage.
            GameInput.host.getSprite().setImage(GameInput.host.baseImage = LevelView.applyNightTint(
                    Image.createImage(GameInput.host.imagePath)), 29, 39);

            // The bolt sheet name is the worn suit's animName without its extension plus
            // "bolt.png"; e.g. "Exo.png" gives "Exobolt.png". With no suit worn it is
            // "Stalkerbolt.png".
            Image boltImage = LevelView.applyNightTint(Image.createImage(new StringBuffer()
                    .append(GameInput.getMenu().getWornSuit() != null
                            ? GameInput.getMenu().getWornSuit().animName.substring(0,
                            GameInput.getMenu().getWornSuit().animName.lastIndexOf('.')) : "Stalker")
                    .append("bolt.png").toString()));

            // These are replaced only after the bolt image has loaded, so an IOException leaves
            // the previous sequences in place.
            boltFrameA = new FrameSequence(boltImage, 29, 39, 4, 7);
            boltFrameB = new FrameSequence(boltImage, 29, 39, 0, 3);
            boltFrameC = new FrameSequence(boltImage, 29, 39, 12, 15);
            boltFrameD = new FrameSequence(boltImage, 29, 39, 8, 11);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
}
