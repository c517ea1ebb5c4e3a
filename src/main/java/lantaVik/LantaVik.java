/*
 * Starts the game by building an 800x600 window around a GamePanel, starting background music
 * through its own SoundManager, and driving the panel with a Swing Timer that fires every 20 ms.
 * Each tick advances the panel's state, repaints and checks collisions until the panel reports
 * game over; then the timer and the music stop. The space key flaps during play, and once the game
 * is over it resets the panel and restarts both the timer and the music.
 */
package lantaVik;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.Timer;

public class LantaVik {
    private static Timer timer;
    private static GamePanel gamePanel;
    private static SoundManager soundManager;
    
    public static void main(String[] args) {
        JFrame frame = new JFrame("LantaVik");

        gamePanel = new GamePanel();
        frame.add(gamePanel); // Hier wird die GamePanel hinzugefügt
        frame.setSize(800, 600);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);
        
     // SoundManager Game
        soundManager = new SoundManager();
        soundManager.playBackgroundMusic("/lantaVik/forest.mp3"); // Spielmusik starten

     // Timerinitialisierung
        timer = new Timer(20, e -> {
            if (!gamePanel.isGameOver()) {
                gamePanel.updateBackground(); 
                gamePanel.updateBird();       
                gamePanel.updateObstacles();  
                gamePanel.updateSpiders();
                gamePanel.updateHornets();// Hornets
                gamePanel.updateHearts();// Herz
                gamePanel.repaint();          // neu zeichnen
                // Collision runs after repaint, so a game over set here is only acted on by the
                // next tick, which takes the else branch.
                gamePanel.checkCollision();   // Kollision
            } else {
                timer.stop();  
                soundManager.stopBackgroundMusic(); // Hintergrundmusik bei Spielende stoppen
            }
        });
        
     // Tastensteuerung: Flap oder Neustart
        frame.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                if (e.getKeyCode() == KeyEvent.VK_SPACE) {
                    // Timer ticks and key events both run on the Swing event thread, so a restart
                    // never overlaps an update.
                    if (gamePanel.isGameOver()) {
                        gamePanel.restartGame();   // Spiel neustarten
                        timer.start();             // Timer starten
                        // Wiedergabe der Hintergrundmusik
                        soundManager.playBackgroundMusic("/lantaVik/forest.mp3"); 
                    } else {
                        gamePanel.flap();          // Flügelschlag mit Leertaste
                    }
                }
            }
        });

        timer.start();
    }
}
