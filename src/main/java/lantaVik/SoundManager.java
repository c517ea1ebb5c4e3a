/*
 * Plays MP3 resources from the classpath with JLayer's AdvancedPlayer, each on a new thread so the
 * caller is not blocked while the sound plays. Only the background player is kept in a field so it
 * can be closed later; each sound effect gets a fresh player that is never stored. A missing
 * resource prints a message and plays nothing, and decoder errors are printed instead of thrown.
 */
package lantaVik;

import java.io.InputStream;

import javazoom.jl.decoder.JavaLayerException;
import javazoom.jl.player.advanced.AdvancedPlayer;

public class SoundManager {
    private AdvancedPlayer backgroundMusicPlayer;
    
    // Hintergrundmusik 
    public void playBackgroundMusic(String filepath) {
        // Closing the previous player first keeps two background tracks from playing at once when
        // a restart calls this again.
        stopBackgroundMusic(); //Stoppen der vorherigen Musik

        try {
            InputStream fileInputStream = getClass().getResourceAsStream(filepath);
            if (fileInputStream == null) {
                System.out.println("Background music file not found: " + filepath);
                return;
            }

            backgroundMusicPlayer = new AdvancedPlayer(fileInputStream);
            new Thread(() -> {
                try {
                    backgroundMusicPlayer.play();
                } catch (JavaLayerException ex) {
                    ex.printStackTrace();
                }
            }).start();
        } catch (JavaLayerException e) {
            e.printStackTrace(); 
        }
    }

    // Stoppen Hintergrundmusik
    public void stopBackgroundMusic() {
        // Does nothing if background music was never started.
        if (backgroundMusicPlayer != null) {
            backgroundMusicPlayer.close();
        }
    }

    // Soundeffekt (flap.mp3)
    public void playSoundEffect(String filepath) {
        try {
            InputStream fileInputStream = getClass().getResourceAsStream(filepath);
            if (fileInputStream == null) {
                System.out.println("Sound effect file not found: " + filepath);
                return;
            }

            AdvancedPlayer soundEffectPlayer = new AdvancedPlayer(fileInputStream);
            new Thread(() -> {
                try {
                    soundEffectPlayer.play();
                } catch (JavaLayerException ex) {
                    ex.printStackTrace(); // Protokolliere Fehler beim Abspielen
                }
            }).start();
        } catch (JavaLayerException e) {
            e.printStackTrace(); // Protokolliere Fehler beim Laden der Soundeffekte
        }
    }
}
