import java.io.IOException;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

// SoundPlayer - Audio player with volume control
public class SoundPlayer {
    private int loopCount;
    private int playCount;
    private boolean paused;
    private long pausedPosition;
    private InputStream stream;
    private VolumeControl volumeControl;
    private Player player;
    private boolean prepared;
    private boolean finished;
    private boolean loaded;
    private boolean active;
    private boolean stopped;
    private boolean ended;
    private String resourcePath;
    private boolean copy;

    public SoundPlayer() {
        this.loopCount = 1;
    }

    /**
     * Opens a fresh Player on the template's resource but copies the other state from the
     * template. The template's VolumeControl is copied over the one just created, so volume
     * changes act on the template's player. A player that cannot be opened throws, and no copy
     * is made.
     */
    public SoundPlayer(SoundPlayer template) throws MediaException {
        try {
            // create a new player for the template's resource, choosing the MIME type by extension
            Player p = Manager.createPlayer(
                    getClass().getResourceAsStream(template.resourcePath), mimeType(template.resourcePath));

            p.prefetch();
            p.realize();
            p.setLoopCount(1);

            VolumeControl vc = (VolumeControl) p.getControl("VolumeControl");

            this.player = p;
            this.volumeControl = vc;

        } catch (Exception e) {
            throw new MediaException(e.toString());
        }

        this.copy = true;
        this.loopCount = template.loopCount;
        this.playCount = template.playCount;
        this.paused = template.paused;
        this.resourcePath = template.resourcePath;
        this.stream = template.stream;
        this.volumeControl = template.volumeControl;
        this.prepared = template.prepared;
        this.finished = template.finished;
        this.loaded = template.loaded;
        this.active = template.active;
    }
    // – Sets the finished flag to true; the argument is ignored. A copy closes its own player.
    protected final void setFinished(boolean value) {
        this.finished = true;
        if (this.copy) {
            this.player.close();
        }
    }

    // – Returns whether the player has been prepared.
    public final boolean isPrepared() {
        return this.prepared;
    }

    // – Sets the player's volume level.
    public final void setVolume(int level) {
        this.volumeControl.setLevel(level);
    }

    // – Retrieves the current volume level of the player.

    public final int getVolume() {
        return this.volumeControl.getLevel();
    }

    // – Returns whether the playback is currently paused.

    public final boolean isPaused() {
        return this.paused;
    }

    // – Pauses playback and stores the current media time.

    public final void pause() {
        if (!this.paused) {
            try {
                this.paused = true;
                this.pausedPosition = this.player.getMediaTime();
                this.player.stop();
            } catch (MediaException e) {
                e.printStackTrace();
            }

        }
    }

    // – Stops playback and marks the player as ended/stopped.

    public final void stop() throws MediaException {
        this.player.stop();
        this.stopped = true;
        this.ended = true;
    }

    // – Resumes playback from the paused position or restarts from beginning.

    public final void resume() throws MediaException {
        // Does nothing until load() has succeeded. A paused player resumes from the stored
        // position; otherwise playback restarts from zero and the play count is reset. A sound
        // stopped before plays again.
        if (this.loaded) {
            this.stopped = false;
            this.ended = false;
            if (this.paused) {
                this.paused = false;
                this.player.setMediaTime(this.pausedPosition);
                this.pausedPosition = 0L;
            } else {
                this.playCount = 0;
                this.player.setMediaTime(0L);
                this.pausedPosition = 0L;
            }

            this.player.start();
        }
    }

    // – Makes playback loop forever; the argument is ignored.

    public final void setLoopForever(int count) {
        this.player.setLoopCount(-1);
        this.loopCount = -1;
    }

    // – Returns the current loop count configuration.

    public final int getLoopCount() {
        return this.loopCount;
    }

    // – Loads an InputStream and MIME type into the player, prefetches, realizes, and initializes volume control.

    public final void load(InputStream input, String mimeType) throws IOException, MediaException {
        this.player = Manager.createPlayer(input, mimeType);
        this.player.prefetch();
        this.player.realize();
        this.player.setLoopCount(1);
        this.volumeControl = (VolumeControl) this.player.getControl("VolumeControl");
        // A player without a VolumeControl (MicroEmulator's) keeps its level here.
        if (this.volumeControl == null) {
            this.volumeControl = new SoundLevel();
        }
        this.loaded = true;
    }

    /**
     * Loads a sound resource; the MIME type follows the file's extension. The path is kept, so a
     * copy of a sound that is already playing opens its own player on it.
     */
    public final void load(String path) throws IOException, MediaException {
        this.resourcePath = path;
        load(getClass().getResourceAsStream(path), mimeType(path));
    }

    private static String mimeType(String path) {
        return path.endsWith(".mid") ? "audio/midi"
                : path.endsWith(".wav") ? "audio/x-wav"
                : path.endsWith(".mp3") ? "audio/mpeg"
                : path.endsWith(".amr") ? "audio/amr"
                : null;
    }

    // – Returns the underlying javax.microedition.media.Player instance.

    public final Player getPlayer() {
        return this.player;
    }

    // – Increments the internal play count.

    protected final void incrementPlayCount() {
        ++this.playCount;
    }

    // – Checks if playback has completed all loops or was stopped.

    public final boolean isLoopComplete() {
        // True once playCount reaches loopCount, except when loopCount is -1 (loop forever), or
        // whenever stop() was called. For example, loopCount 1 and playCount 1 gives true.
        return this.playCount - this.loopCount >= 0 && this.loopCount + 1 != 0 || this.stopped;
    }

    // – Returns false only while the player is started and has not been ended.

    public final boolean isPlaying() {
        return !(this.player.getState() - Player.STARTED == 0 && !this.ended);
    }

    // – Clears the active flag regardless of the argument.

    public final void setActive(boolean value) {
        this.active = false;
    }
    // – Returns the active flag.

    public final boolean isActive() {
        return this.active;
    }
}
