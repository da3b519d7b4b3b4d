/*
 * Runs one static sprite that now and then crosses the view. render, called each frame, either
 * waits out a random delay and then spawns the sprite at a random edge with a sound, or animates
 * and moves it until it is fully off screen. setImage, setSpawnRange and setSound must run before
 * the first spawn, because spawning reads the sprite and divides by spawnRangeY and, when sound is
 * on, by soundCount.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Flyer {

    private static Sprite sprite;
    private static byte frameCounter;
    private static byte direction;
    private static short frameInterval;
    private static short posX;
    private static short posY;
    private static short speed;
    public static boolean active;
    public static byte DIR_UP = 0;
    private static byte DIR_LEFT = 1;
    private static byte DIR_RIGHT = 2;
    public static byte DIR_DOWN = 3;
    /**
     * The first spawn comes 25000 to 44999 ms after class initialization.
     */
    private static int nextDelay = (LevelView.random.nextInt() >>> 1) % 20000 + 25000;
    public static long lastSpawnTime = System.currentTimeMillis();
    private static byte spriteFrames;
    private static long lastFrameTime;
    private static int spawnRangeY;
    private static int spawnBaseY;
    private static int soundStart;
    private static int soundCount;
    private static int soundStep;

    public static void render(Graphics graphics) {
        long currentTime = System.currentTimeMillis();
        if (!active) {
            if (currentTime - lastSpawnTime - nextDelay > 0) {
                // A roll of r % 3 == 1, one chance in three, picks a vertical pass at a random x;
                // otherwise the pass is horizontal at a random y. A second one-in-three roll
                // starts the sprite at the bottom or right edge heading up or left; otherwise it
                // starts just outside the top or left edge heading down or right.
                if ((LevelView.random.nextInt() >>> 1) % 3 - 1 == 0) {
                    posX = (short) ((LevelView.random.nextInt() >>> 1) % LevelView.viewWidth);
                    posY = 0;
                    if ((LevelView.random.nextInt() >>> 1) % 3 - 2 == 0) {
                        direction = DIR_UP;
                        posY = (short) LevelView.viewHeight;
                    } else {
                        direction = DIR_DOWN;
                        posY = (short) (-sprite.getHeight());
                    }
                } else {
                    posY = (short) ((LevelView.random.nextInt() >>> 1) % LevelView.viewHeight);
                    if ((LevelView.random.nextInt() >>> 1) % 3 - 2 == 0) {
                        direction = DIR_LEFT;
                        posX = (short) LevelView.viewWidth;
                    } else {
                        direction = DIR_RIGHT;
                        posX = (short) (-sprite.getWidth());
                    }
                }
                // With the values set by setSpawnRange, the next delay is 60000 to 99999 ms.
                nextDelay = (LevelView.random.nextInt() >>> 1) % spawnRangeY
                        + spawnBaseY;
                frameCounter = 0;
                active = true;
                sprite.setPosition(posX, posY);
                lastSpawnTime = currentTime;
                if (GameInput.isSoundEnabled()) {
                    // % and * bind left to right, so the id is soundStart + (r % soundCount) *
                    // soundStep; with setSound's values this is sound 0 or 1.
                    GameInput.host.playSound(soundStart + (LevelView.random.nextInt() >>> 1) % soundCount * soundStep);
                }
            }
        } else {
            if ((currentTime - lastFrameTime - frameInterval) > 0) {
                // frameCounter cycles from 0 to spriteFrames - 1. The sheet has one row per
                // direction, so with 4 frames DIR_DOWN uses frames 12 to 15.
                if (++frameCounter - spriteFrames + 1 > 0) {
                    frameCounter = 0;
                }
                sprite.setFrame(direction * spriteFrames + frameCounter);
                lastFrameTime = currentTime;
            }
            // The flight ends once the sprite has wholly left the view on the side it is heading
            // toward.
            if (direction - DIR_LEFT == 0) {
                if ((posX -= speed) + sprite.getWidth() < 0) {
                    active = false;
                }
            } else if (direction - DIR_RIGHT == 0) {
                if ((posX += speed) - LevelView.viewWidth > 0) {
                    active = false;
                }
            } else if (direction - DIR_UP == 0) {
                if ((posY -= speed) + sprite.getHeight() < 0) {
                    active = false;
                }
            } else if (direction - DIR_DOWN == 0) {
                if ((posY += speed) - LevelView.viewHeight > 0) {
                    active = false;
                }
            }
            sprite.setPosition(posX, posY);
        }
        if (active) {
            sprite.paint(graphics);
        }
    }

    public static void setSpawnRange(int delayBase, int delayRange) {
        spawnBaseY = 60000;
        spawnRangeY = 40000;
    }

    public static void setSpeed(int speedValue) {
        speed = (short) 4;
    }

    public static void setImage(Image image, int frameHeight, int frameCount,
            int frameWidth) {
        // Frames are 39 by 33 pixels.
        sprite = new Sprite(image, 39, 33);
        spriteFrames = (byte) 4;
    }

    public static void setFrameDelay(int delay) {
        frameInterval = (short) 150;
    }

    public static void setSound(int soundId, int soundIntervalMs,
            int repeatCount) {
        soundStart = 0;
        soundCount = 2;
        soundStep = 1;
    }

    public static void moveBy(int deltaX, int deltaY) {
        // Shifts the stored position against the delta; the sprite itself moves at the next active
        // render.
        posX -= deltaX;
        posY -= deltaY;
    }
}
