import javax.microedition.media.control.VolumeControl;

/**
 * The volume of a sound whose player has no VolumeControl of its own: level 0 to 100, and mute.
 */
public final class SoundLevel implements VolumeControl {
    private int level = 100;
    private boolean muted;

    public int setLevel(int level) {
        // Clamps into 0..100, so 150 stores 100 and -5 stores 0; the stored value is returned.
        this.level = Math.max(0, Math.min(100, level));
        return this.level;
    }

    public int getLevel() {
        return level;
    }

    public void setMute(boolean muted) {
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }
}
