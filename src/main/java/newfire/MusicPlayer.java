/*
 * Plays MIDI files from /res/<name>.mid through one Player. loadMusic replaces and prepares that
 * player, and startMusic and stopMusic then play and pause it. Errors are printed, not thrown.
 */
package newfire;

import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class MusicPlayer  {
    Player player;

    /**
     * Closes the previous player before creating the new one. On any exception, returns the player
     * field as it stands at that point.
     */
    public final Player loadMusic(String name, int loopCount) {
       try
        {     	  InputStream in = "".getClass().getResourceAsStream("/res/" + name + ".mid");
            DataInputStream din = new DataInputStream(in);
            if (player != null)
                player.close();
            player = Manager.createPlayer(din,"audio/midi");
            // In MMAPI, -1 loops forever and 0 is rejected.
            player.setLoopCount(loopCount);
            player.realize();
            player.prefetch();
            din.close();
            return player;
       }catch (Exception e) {  System.out.println("loadMusic error...");   }
       return player;
    }

    public final void startMusic() {
        try {
            if (player == null)
                return;
            // Prefetches if needed so that start does not have to acquire resources; a player
            // stopped by stopMusic resumes where it stopped.
            if (player.getState() == Player.REALIZED || player.getState() == Player.UNREALIZED)
                player.prefetch();//预取资源

            player.start();//开始播放音乐
        } catch (Exception e) {
            System.out.println("startMusic error...");
        }
    }

    public final void stopMusic() {
        try {
            if (player == null)
                return;

            player.stop();//暂停播放
        } catch (Exception e) {
            System.out.println("stopMusic error...");
        }
    }

}
