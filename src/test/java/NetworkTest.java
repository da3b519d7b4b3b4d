/*
 * Drives the two-player network mode from start to end. Python servers from the stubs directory
 * run as child processes, the game starts session t against them, and a raw socket plays the
 * second game of that session. Keys on either side move the other player only through the
 * exchanged key states. endSession tears down the session, the partner and the processes after
 * each test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;

/**
 * The network two-player mode against the stand-ins in stubs/, which the host names reach through
 * the hosts file that the build hands to the test JVM.
 */
public class NetworkTest {

    private Process report;
    private Process server;
    private File reportLog;

    /**
     * Starts a Python script that writes its output to the log, then tries the local port every 50
     * ms, up to 200 times (about ten seconds), until a connection succeeds. The process is
     * returned whether or not the port ever answered.
     */
    private Process stub(String name, File log, int port) throws Exception {
        Process p = new ProcessBuilder("python3", "stubs/" + name).redirectErrorStream(true).redirectOutput(log).start();
        for (int i = 0; i < 200; i++) {
            try (Socket probe = new Socket("127.0.0.1", port)) {
                break;
            } catch (java.io.IOException notYet) {
                Thread.sleep(50);
            }
        }
        return p;
    }

    private void startStubs() throws Exception {
        reportLog = File.createTempFile("report", ".log");
        report = stub("report_server.py", reportLog, 80);
        server = stub("game_server.py", File.createTempFile("server", ".log"), 47865);
    }

    /** Sends one request as a second game of session "t" and returns the two key states answered. */
    private static int[] ask(Socket other, int keys) throws Exception {
        OutputStream out = other.getOutputStream();
        // The request text is the key state minus 32, a zero and the session name, so keys 4 go
        // out as -28 0 t. The reply is two chars and then 0xFFFF as the end marker.
        out.write(((keys - 32) + " 0 t").getBytes());
        out.flush();
        DataInputStream in = new DataInputStream(other.getInputStream());
        int[] answer = {in.readChar(), in.readChar()};
        assertEquals(0xFFFF, in.readChar());
        return answer;
    }

    @After
    public void endSession() {
        GameInput.runBackAction();
        Hero host = GameInput.host;
        LevelView.monsters.removeElement(host);
        if (Main.instance.canvas.partner != null) {
            LevelView.removeMonster(Main.instance.canvas.partner);
        }
        // report is only set by startStubs, so processes are destroyed only in tests that started
        // them.
        if (report != null) {
            report.destroy();
            server.destroy();
        }
    }

    @Test
    public void theSessionIsReportedAndBothPlayersMoveByTheExchangedKeyStates() throws Exception {
        // The servers must be listening before the game starts, or the session falls back to solo
        // play as in the second test.
        startStubs();
        GameHarness.startGame();
        GameHarness.pauseLoop();
        Main.instance.canvas.startSession("t");
        GameHarness.resumeLoop();
        assertTrue("network mode is on", GameInput.networkMode);
        Thread.sleep(300);
        assertTrue(new String(Files.readAllBytes(reportLog.toPath())).contains("report s=t&m=2"));

        Hero partner = Main.instance.canvas.partner;
        assertTrue(partner.remote && LevelView.monsters.contains(partner));
        try (Socket other = new Socket("game-server.example", 47865)) {
            float x = partner.posX;
            // State 4 sent as the second game must move the partner right within 800 ms; the
            // following state 0 stops it before this game's own key is tested.
            assertEquals(4, ask(other, 4)[0]);
            Thread.sleep(800);
            assertTrue("the partner walks right by the keys received", partner.posX > x);

            ask(other, 0);
            float y = GameInput.host.posY;
            Main.instance.canvas.keyPressed(56);
            Thread.sleep(800);
            assertEquals("the server hears this game's key 8", 8, ask(other, 0)[1]);
            Main.instance.canvas.keyReleased(56);
            assertTrue("the own player moves by the server's answer", GameInput.host.posY > y);

            GameHarness.pauseLoop();
            GameInput.host.moveTo(LevelView.mapWidth - 60, LevelView.mapHeight / 2 - 20);
            GameHarness.resumeLoop();
            Thread.sleep(300);
            assertTrue("the camera follows the own player", LevelView.viewX + LevelView.viewWidth > GameInput.host.posX);
            Main.instance.canvas.keyPressed(54);
            // With the player placed near the east edge, KEY_NUM6 is held until the player shows
            // up at x 100 or less on the next level. It gives up after 100 polls of 50 ms.
            for (int i = 0; i < 100 && GameInput.host.posX > 100; i++) {
                Thread.sleep(50);
            }
            Main.instance.canvas.keyReleased(54);
            assertEquals("the east exit loads the next level", 4, LevelRegistry.currentLevel);
            assertTrue("the partner comes along to the next level", LevelView.monsters.contains(partner));

            GameInput.runBackAction();
            assertFalse(GameInput.networkMode);
            Thread.sleep(300);
            // Once the back action has ended network mode, the server reports no key state from
            // this game.
            assertEquals("after exit the partner is alone", 0, ask(other, 0)[1]);
        }
    }

    @Test
    public void withoutTheServersTheGamePlaysOnAlone() throws Exception {
        GameHarness.startGame();
        // Nothing listens here, so startSession cannot reach a server; the player stays local and
        // KEY_NUM6 must still move it.
        Main.instance.canvas.partner = null;
        GameHarness.pauseLoop();
        Main.instance.canvas.startSession("t");
        GameHarness.resumeLoop();
        assertFalse(GameInput.networkMode);
        assertFalse(GameInput.host.remote);
        float x = GameInput.host.posX;
        GameHarness.press(54, 600);
        assertTrue("key 6 still walks right", GameInput.host.posX > x);
    }
}
