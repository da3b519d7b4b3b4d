/*
 * Static mixer for SoundPlayer objects. playSound starts a sound, or a copy of it when the sound
 * is already in the active list. Each updateSounds pass stops, pauses, resumes, counts and drops
 * active sounds according to the game's sound flags, then updates each ticker. setVolume rescales
 * the active sounds, and stopAll stops and clears them.
 */
import java.util.Vector;

import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public final class SoundManager {
    /**
     * Global volume, 100 at start; each sound started by playSound is set to it.
     */
    public static int volume = 100;
    /**
     * The sounds played by id (Hero.playSound); a sound that did not load is null.
     */
    public static SoundPlayer[] sounds;
    private static Vector activeSounds;
    private static Vector tickers;

    public static void setVolume(int vol){
        int oldVol = volume;
        volume = vol;
        int i = 0;
        while((i - activeSounds.size()) < 0){
            SoundPlayer sound = (SoundPlayer) activeSounds.elementAt(i);
            // Each active sound keeps its share of the global level; e.g. old 100, new 50 and a
            // sound at 80 give 40. An old volume of 0 makes this divide by zero and throw
            // ArithmeticException.
            sound.setVolume(volume * sound.getVolume() / oldVol);
            ++i;
        }
    }
    static {
        tickers = new Vector();
        activeSounds = new Vector();
    }
    public static void playSound(SoundPlayer sound) {
        // Nothing plays while sound is disabled, and a null sound from a failed load is ignored.
        if (GameInput.isSoundEnabled()) {
            if (sound == null) return;
            // A sound that is already started and inactive is skipped. A
            // sound already in the list is copied, so the same effect can overlap itself.
            if (sound.getPlayer().getState() - Player.STARTED != 0 || sound.isActive()) {
                try {
                    sound.setVolume(volume);
                    if (!activeSounds.contains(sound)) {
                        activeSounds.addElement(sound);
                        sound.resume();
                    } else {
                        SoundPlayer s = new SoundPlayer(sound);
                        activeSounds.addElement(s);
                        s.resume();
                    }
                    return;
                } catch (MediaException ex) {
                    ex.printStackTrace();
                    return;
                }
            }
        }
    }

    public static void updateSounds() {
        if (activeSounds.size() == 0 && tickers.size() == 0) return;
        if (activeSounds.size() != 0) {
            byte i = 0;
            do {
                if ((i - activeSounds.size()) >= 0) break;
                SoundPlayer player = (SoundPlayer)activeSounds.elementAt(i);
                if (player == null) {
                    activeSounds.removeElementAt(i);
                    // the next element has moved into this index
                    continue;
                }
                // With sound disabled, every active player is stopped. With repeat not off, any
                // player whose loop count is not -1 is stopped as well.
                if (!GameInput.isSoundEnabled()) {
                    try {
                        player.stop();
                    } catch (MediaException ex) {
                        ex.printStackTrace();
                    }
                } else if (!GameInput.isRepeatOff() && player.getLoopCount() + 1 != 0) {
                    try {
                        player.stop();
                    } catch (MediaException ex) {
                        ex.printStackTrace();
                    }
                }

                if (player instanceof DistanceSound) {
                    ((DistanceSound)player).refresh();
                }

                // A dirty frame pauses prepared players; otherwise any paused player is resumed on
                // that pass.
                if (GameInput.isFrameDirty() && player.isPrepared()) {
                    player.pause();
                } else if (player.isPaused()) {
                    try {
                        player.resume();
                    } catch (MediaException ex) {
                        ex.printStackTrace();
                    }
                }
                // A playing sound counts one play per pass and, once its loops are complete, is
                // marked finished and removed from the list.
                if(player.isPlaying()){
                    player.incrementPlayCount();
                    if(player.isLoopComplete()){
                        player.setFinished(true);
                        activeSounds.removeElement(player);
                    }
                }
                ++i;
            } while (true);
        }

        if (tickers.size() != 0) {
            int i = 0;
            while ((i - tickers.size()) < 0) {
                ((ValueCycler) tickers.elementAt(i)).update();
                ++i;
            }
        }
    }

    public static void stopAll() {
        int i = 0;
        // A MediaException from one player is printed and the loop goes on, so the others are
        // still stopped; the list is emptied either way.
        while ((i - activeSounds.size()) < 0) {
            try {
                SoundPlayer sp = (SoundPlayer) activeSounds.elementAt(i);
                sp.stop();
                sp.setFinished(true);
            } catch (MediaException ex) {
                ex.printStackTrace();
            }
            ++i;
        }
        activeSounds.removeAllElements();
    }
}
