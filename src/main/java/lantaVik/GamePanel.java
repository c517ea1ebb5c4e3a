package lantaVik;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

/**
 * Holds all game state and draws it. The update methods change shared state without locking, so
 * they run on the same thread as painting. Positions are in pixels and times in
 * System.currentTimeMillis milliseconds.
 */
public class GamePanel extends JPanel {
    private static final long serialVersionUID = 1L;
    
 // GameOver
    private int lives = 3; // Spieler hat 3 Leben
    private boolean gameOver = false;
    public boolean isGameOver() {
        return gameOver;
    }
    
    private BufferedImage backgroundImage;
    private BufferedImage[] birdFrames; 
    private BufferedImage[] obstacleImages;
    private BufferedImage heartImage;  // Herzbild für verbleibende Leben

    // Animation von Bird
    private int currentFrame = 0;
    private long lastFrameChangeTime = 0;
    private final int frameDelay = 100;  // Verzögerung (100ms)
    
    // Position von Bird
    private int birdX = 100;          // Initialposition X des Vogels
    private int birdY = 100;          // Initialposition Y des Vogels
    private int birdVelocity = 0;     // Vertikale Geschwindigkeit des Vogels
    private final int GRAVITY = 1;    // Schwerkraft
    private final int FLAP_STRENGTH = -15; // Flap-Stärke (nach oben)
    
    // Neustart
    private int restartBirdX = 100;
    private int restartBirdY = 100;

    // Background-Bewegung
    private int backgroundX = 0;                  // X-Position des Hintergrundbildes
    private int backgroundSpeed = 2;              // Standard Geschwindigkeit des Hintergrunds
    private List<Obstacle> obstacles = new ArrayList<>();
    private long lastObstacleTime = 0;            // Zeit des letzten Hindernisses
    private final long obstacleInterval = 1000;   // Intervall zwischen Hindernissen

    // Kollisionserkennung
    private long lastCollisionTime = 0;           // Zeit der letzten Kollision
    private final long INVINCIBILITY_DURATION = 2000; // Unverwundbarkeitsdauer in Millisekunden (2 Sekunden)

    // Hindernis-Maße
    private int obstacleWidth = 100;              // Breite der Hindernisse
    private int obstacleHeight = 150;             // Höhe der Hindernisse
    
    // Vogel-Maße
    private int birdWidth = 80;                   // Breite des Vogels
    private int birdHeight = 80;                  // Höhe des Vogels

    // Spielmechaniken und Geschwindigkeit
    private int maxBackgroundSpeed = 10;          // Maximale Hintergrundgeschwindigkeit
    private int backgroundSpeedIncrement = 1;     // Geschwindigkeitserhöhung des Hintergrunds
    private long speedIncreaseInterval = 10000;   // Intervall für Geschwindigkeitserhöhung (10 Sekunden)
    private long lastSpeedIncreaseTime = 0;       // Zeit der letzten Geschwindigkeitserhöhung
    
    // Punktesystem
    private int score = 0;                        // Aktueller Spielscore
    private int highScore = 0;                    // Höchster erreichter Score
    private long scoreIncreaseTime = 0;           // Zeit für Scoreerhöhung
    private final long scoreIncreaseInterval = 1000; // Intervall für Scoreerhöhung (1 Sekunde)
    
    // Soundmanager-Klasse
    private SoundManager soundManager;
    
    // Herzen
    private List<Heart> hearts = new ArrayList<>(); // Herzen-Liste
    private long lastHeartTime = 0;                // Zeit der letzten Herzerstellung
    private final long heartInterval = 15000;      // Intervall für Herzen (15 Sekunden)
    
// Spinnen
    private BufferedImage spiderImage; // Spinnenbild
    private long lastSpiderSpawnTime = 0; // Zeit des letzten Spinnenspawns
    private boolean spiderSpawned = false; 
    private long spiderSpawnStartTime = 0; 
    private final long spiderSpawnInterval = 20000; 
    private List<Spider> spiders = new ArrayList<>(); 
    private int spiderWidth = 40; 
    private int spiderHeight = 40; 
    
    // Hornet-Animation
    private BufferedImage[] hornetFrames; // Animationsbilder für Hornet (hornet1.png, hornet2.png)
    private List<Hornet> hornets = new ArrayList<>(); // Liste von Hornet-Objekten
    private long lastHornetSpawnTime = 0; // Zeit des letzten Hornet-Spawns
    private final long hornetSpawnInterval = 20000; // Intervall für Hornet-Spawn
    private int hornetWidth = 50; // Breite der Hornet
    private int hornetHeight = 50; // Höhe der Hornet
    private int currentHornetFrame = 0;
    private long lastHornetFrameChangeTime = 0;
    private final int hornetFrameDelay = 100;
    
 // SoundManager initialisieren
    public GamePanel() {
        soundManager = new SoundManager(); // SoundManager initialisieren
        loadAssets(); // Hintergrundbild, Vogelbilder, Hindernisse laden
        // This runs before the panel has a size, so getHeight() is still 0 here and this first
        // pair is placed from that.
        createObstacles(); // Erstes Hindernis erstellen
    }
    
 // Hintergrundbild, Vogelanimation, Hindernisse laden
    private void loadAssets() {
        try {
         // Hintergrundbild laden
            backgroundImage = ImageIO.read(getClass().getResource("/lantaVik/Full-Background.png")); 

         // Alle Frames der Vogelanimation laden
            birdFrames = new BufferedImage[8] ;
            for (int i = 0; i < birdFrames.length; i++) {
                birdFrames[i] = ImageIO.read(getClass().getResource("/lantaVik/frame-" + (i + 1) + ".png"));
            }
         // Hindernisbilder laden
            obstacleImages = new BufferedImage[3]; // Anpassen der Array-Größe
            obstacleImages[0]= ImageIO.read(getClass().getResource("/lantaVik/brick_1.png")); // Erstes Hindernisbild
            obstacleImages[1]= ImageIO.read(getClass().getResource("/lantaVik/brick_2.png")); // Zweites Hindernisbild
            obstacleImages[2]= ImageIO.read(getClass().getResource("/lantaVik/brick_3.png")); // Drittes Hindernisbild

            // Hornet-Animation als Array von BufferedImage laden
                    hornetFrames = new BufferedImage[2]; // 2 Frames für Hornet
                    hornetFrames[0] = ImageIO.read(getClass().getResource("/lantaVik/hornet1.png")); // Erstes Bild
                    hornetFrames[1] = ImageIO.read(getClass().getResource("/lantaVik/hornet2.png")); // Zweites Bild
        // Herzbild laden
            heartImage = ImageIO.read(getClass().getResource("/lantaVik/health.png")); 
        // Spinnenbild laden
            spiderImage = ImageIO.read(getClass().getResource("/lantaVik/spider.png")); 

            
    } catch (IOException e) {
            // A read error is only printed. Loading stops at that image, and the fields after it
            // stay null.
            e.printStackTrace();
        }
    }

 // Spinnen erzeugen
    private void spawnSpiders() {
            int spiderX = (int) (Math.random() * (getWidth() - spiderWidth)); 
            int spiderY = -spiderHeight; 
            spiders.add(new Spider(spiderImage, spiderX, spiderY));
            
    }
 // Hornets erzeugen
    private void spawnHornet() {
        // Hornets enter at the right edge (x = panel width) at a random height that keeps the 50
        // px sprite inside the panel.
        int hornetY = (int)(Math.random() * (getHeight() - hornetHeight)); // Zufällige Y-Position von Hornets
       
        hornets.add(new Hornet(hornetFrames, getWidth(), hornetY)); // Erzeuge eine neue Hornet
    }
    
    // Herz erzeugen
    private void createHeart() {
        int heartX = 800; // Herz startet außerhalb des rechten Bildschirmrandes
        int heartY = (int) (Math.random() * (getHeight() - 50)); // Herz erscheint an einer zufälligen Höhe

        // Prüfe, ob das Herz zu nahe an einem Hindernis ist
        Rectangle heartRect = new Rectangle(heartX, heartY, 30, 30);
        boolean tooCloseToObstacle = false;

        for (Obstacle obstacle : obstacles) {
            Rectangle obstacleRect = new Rectangle(obstacle.getX(), obstacle.getY(), obstacleWidth, obstacleHeight);
            if (heartRect.intersects(obstacleRect)) {
                tooCloseToObstacle = true;
                break; // Wenn ein Konflikt gefunden wird, brechen wir die Schleife ab
            }
        }

        if (!tooCloseToObstacle) {
            hearts.add(new Heart(heartImage, heartX, heartY)); // Füge das Herz hinzu, wenn es nicht zu nah an einem Hindernis ist
        }
    }
    
 // Zufällige Hindernisse (brick_1, brick_2, brick_3)
    private void createObstacles() {
        int obstacleX = 800; 
        int groundHeight = getHeight() - 20;

        // Zufällige Auswahl von Hindernisbildern
        int upperObstacleIndex = (int) (Math.random() * obstacleImages.length);
        BufferedImage upperObstacleImage = obstacleImages[upperObstacleIndex];
        
        // Die Höhe des oberen Hindernisses berücksichtigen
        int upperObstacleHeight = upperObstacleImage.getHeight();

        // Berechne eine zufällige Höhe für das obere Hindernis, ohne es abzuschneiden
        int upperObstacleY = (int) (Math.random() * (groundHeight - upperObstacleHeight - 200)); // -200 für genügend Platz unten

        // Ober-Hindernis hinzufügen
        obstacles.add(new Obstacle(upperObstacleImage, obstacleX, upperObstacleY));

        // Berechnung der Lücke zwischen den beiden Hindernissen
        int lowerObstacleY = upperObstacleY + upperObstacleHeight + 100; // Lücke von 100 Pixel zwischen den Hindernissen

        // Vermeide, dass das untere Hindernis aus dem sichtbaren Bereich geht
        if (lowerObstacleY > groundHeight) {
            // Clamping places the lower obstacle's drawn 150 px box so that it ends exactly at
            // groundHeight.
            lowerObstacleY = groundHeight - obstacleHeight;
        }

        // Unteres Hindernis hinzufügen, mit der gleichen Bildauswahl
        obstacles.add(new Obstacle(obstacleImages[upperObstacleIndex], obstacleX, lowerObstacleY));
    }
    
 // Flappende Vögel 
    public void flap() {
        if (!gameOver) {
            birdVelocity = FLAP_STRENGTH; 
            soundManager.playSoundEffect("/lantaVik/flap.mp3"); 
        } else {
            restartGame(); 
        }
    }
    
 // Neustart
    public void restartGame() {
        lives = 3; // Setzt die Leben auf 3 zurück
        birdX = restartBirdX; // Vogel auf Anfangsposition zurücksetzen
        birdY = restartBirdY;
        birdVelocity = 0; // Vogel-Geschwindigkeit zurücksetzen
        gameOver = false; // Spiel nicht vorbei
        obstacles.clear();
        hearts.clear(); // alte Herzen, Spinnen und Hornets entfernen
        spiders.clear();
        hornets.clear();
    
        // Hindernisse neu erstellen
        createObstacles();
        
        // Hintergrundgeschwindigkeit zurücksetzen
        backgroundSpeed = 2;
        lastSpeedIncreaseTime = System.currentTimeMillis(); // Zeitgeber für Geschwindigkeitserhöhung zurücksetzen
        // With lastObstacleTime at 0, the next updateObstacles adds another pair right away.
        lastObstacleTime = 0;
        
        // Score Reset
        score = 0;
        
    }

 // Bird Position
    public void updateBird() {
        // Gravity is applied before the move. After a flap the following ticks move -14, -13 ...
        // -1 px, a rise of 105 px over about 280 ms at the 20 ms timer.
        birdVelocity += GRAVITY; 
        birdY += birdVelocity;   

        // The bird is 80 px tall, so clamping its top to height - 100 keeps its bottom 20 px above
        // the panel edge. That is the same 20 px as groundHeight in createObstacles.
        if (birdY > getHeight() - 100) {
            birdY = getHeight() - 100; 
        }

        if (birdY < 0) {
            birdY = 0; 
        }
    }

 // Bewegung von Spinnen
    public void updateSpiders() {
            for (Spider spider : spiders) {
                spider.move(5);
            }

        // Spinnen einsammeln
        Rectangle birdRect = new Rectangle(birdX, birdY, birdWidth, birdHeight);
        // A collected spider is removed and scores 20. isCollected also requires the spider to be
        // below the top edge.
        spiders.removeIf(spider -> {
            if (spider.isCollected(birdRect)) {
                score += 20;
              
                return true;   
            }
            return false; 
        });

        // Spinnen, die aus dem Bildschirm kommen, entfernen
        spiders.removeIf(Spider::isOffScreen); 
    }

 // Bewegung von Hornets
    public void updateHornets() {
        long currentTime = System.currentTimeMillis();
        
        // All hornets are drawn with this one shared frame index, so they animate in step. Each
        // Hornet's own frame counter is used only for its off-screen test.
        if (currentTime - lastHornetFrameChangeTime > hornetFrameDelay) {
            currentHornetFrame = (currentHornetFrame + 1) % hornetFrames.length;
            lastHornetFrameChangeTime = currentTime;
        }
        
        for (Hornet hornet : hornets) {
            hornet.move(backgroundSpeed); // Hornets bewegen sich synchron mit dem Hintergrund
            if (hornet.isOffScreen()) {
                hornet.resetHit(); // Reset den Treffer-Status, wenn das Hornet den Bildschirm verlässt
            }
        }

        // Hornets, die außerhalb des Bildschirms sind, entfernen
        hornets.removeIf(Hornet::isOffScreen);
    }
    
 // Fliegender Hintergrund
    public void updateBackground() {
        backgroundX -= backgroundSpeed;

        // Hintergrundposition zurücksetzen, wenn das Bild vollständig verschoben wurde
        if (backgroundX <= -getWidth()) {
            backgroundX = 0;
           
         // Spinnen auf dem Hintergrundbild ab einem Score von 100
            if (score >= 100 && !spiderSpawned) {
                spiderSpawned = true; 
                spiderSpawnStartTime = System.currentTimeMillis(); 
                System.out.println("Spinnen erscheinen!");
            }

            // Spinnen für 30 Sekunden erscheinen lassen
            if (spiderSpawned && System.currentTimeMillis() - spiderSpawnStartTime < 30000) {
                spawnSpiders(); // Spinnen anmachen
            } else if (spiderSpawned && System.currentTimeMillis() - spiderSpawnStartTime >= 30000) {
                spiderSpawned = false; // Spinnen nach 30 Sekunden deaktivieren
            }
            
            
        }
    }
    
// Hintergrundgeschwindigkeit
    public void updateBackgroundSpeed() {
        long currentTime = System.currentTimeMillis();

        // lastSpeedIncreaseTime starts at 0, so the first call raises speed from 2 to 3 at once.
        // restartGame sets it to the current time so this does not happen after a restart.
        if (currentTime - lastSpeedIncreaseTime > speedIncreaseInterval) {
            // Erhöhe die Geschwindigkeit, aber nur bis zu einer maximalen Geschwindigkeit
            if (backgroundSpeed < maxBackgroundSpeed) {
                // Speed rises by 1 every 10 s from 2 up to 10, so the cap is reached after 8
                // steps, about 80 s after a restart.
                backgroundSpeed += backgroundSpeedIncrement; // Stufenweise erhöhen
            }
            lastSpeedIncreaseTime = currentTime; // Speichere den letzten Zeitpunkt der Geschwindigkeitsanpassung
        }
    }
    
 // Herzbewegung
    public void updateHearts() {
        for (Heart heart : hearts) {
            heart.move(backgroundSpeed);
        }

        // Entferne Herzen, die außerhalb des Bildschirms sind
        hearts.removeIf(heart -> heart.getX() + 30 < 0);
    }

 // Hindernisbewegung/ Geschwindigkeit
    public void updateObstacles() {
        // Hintergrundgeschwindigkeit anpassen
        updateBackgroundSpeed();

     // Scoreanhebung
        long currentTime = System.currentTimeMillis();
        // scoreIncreaseTime and the spawn timestamps start at 0, so on the first tick the score
        // step and every spawner fire together.
        if (currentTime - scoreIncreaseTime > scoreIncreaseInterval) {
            // At speed 3 for 10 s this adds 30 points, so faster scrolling pays more.
            score += backgroundSpeed; // Score um die aktuelle Geschwindigkeit erhöhen
            scoreIncreaseTime = currentTime; // Zeit der letzten Scoreanhebung speichern
        }

        // Spinnen erzeugen alle 20 Sekunden
        if (currentTime - lastSpiderSpawnTime > spiderSpawnInterval) {
            spawnSpiders();
            lastSpiderSpawnTime = currentTime;
        }
        
     // Erstelle neue Hindernisse basierend auf Zeitintervall
        if (currentTime - lastObstacleTime > obstacleInterval) {
            createObstacles();
            lastObstacleTime = currentTime;
        }
     // Hornet erzeugen alle 20 Sekunden
        if (currentTime - lastHornetSpawnTime > hornetSpawnInterval) {
            spawnHornet();
            lastHornetSpawnTime = currentTime;
        }
        
        // Erzeuge Hornet alle 20 Sekunden
        if (currentTime - lastHornetSpawnTime > hornetSpawnInterval) {
            spawnHornet();
            lastHornetSpawnTime = currentTime;
        }

        // Hornet-Bewegung und -Animation aktualisieren
        for (Hornet hornet : hornets) {
        	hornet.move(backgroundSpeed);
        }

     // Hornets entfernen, die außerhalb des Bildschirms sind
        hornets.removeIf(Hornet::isOffScreen);
        
     // Herzen erzeugen alle 15 Sekunden
        if (currentTime - lastHeartTime > heartInterval) {
            // If the heart would overlap an obstacle it is dropped, yet lastHeartTime still
            // advances, so the next try comes 15 s later.
            createHeart();
            lastHeartTime = currentTime;
        }
        
        // Hindernisse in der aktuellen Hintergrundgeschwindigkeit bewegen
        for (Obstacle obstacle : obstacles) {
            obstacle.move(backgroundSpeed);
        }
        
     // Herzen einsammeln
        Rectangle birdRect = new Rectangle(birdX, birdY, birdWidth, birdHeight); 
        hearts.removeIf(heart -> {
            if (heart.isCollected(birdRect)) {
                // Lives have no upper bound here. Each heart adds one, and the HUD draws one icon
                // per life.
                lives++; // Leben hinzufügen
                return true; 
            }
            return false;
        });
        
        // Entferne Hindernisse, die außerhalb des sichtbaren Bereichs sind
        obstacles.removeIf(Obstacle::isOffScreen);
  
    }

    
    // Kollision 
    public boolean checkCollision() {
        // The hitbox is the 80x80 sprite shrunk by 15 px on every side, i.e. 50x50 at (birdX+15,
        // birdY+15), so touching a sprite corner is not a hit.
        Rectangle birdRect = new Rectangle(birdX + 15, birdY + 15, birdWidth - 30, birdHeight - 30); 

        // Kollisionserkennung mit Hindernissen
        for (Obstacle obstacle : obstacles) {
            Rectangle obstacleRect = new Rectangle(obstacle.getX(), obstacle.getY(), obstacleWidth, obstacleHeight);

            // Prüfe Kollision mit Hindernis
            if (birdRect.intersects(obstacleRect)) {
                // Überprüfe, ob der Spieler unverwundbar ist
                if (System.currentTimeMillis() - lastCollisionTime > INVINCIBILITY_DURATION) {
                    lives--;
                    lastCollisionTime = System.currentTimeMillis();

                    // Kollision setzt Vogel zurück
                    birdX = restartBirdX;
                    birdY = restartBirdY;
                    birdVelocity = 0;

                    // The timer stops on its next tick once isGameOver returns true.
                    if (lives <= 0) {
                        gameOver = true;

                        // highScore is only raised here and restartGame never resets it, so it
                        // carries over between rounds.
                        if (score > highScore) {
                            highScore = score;
                        }

                        System.out.println("GAME OVER! Highscore: " + highScore);
                    }
                }
                // Returns on the first overlapping obstacle, so hornets are not checked in that
                // call.
                return true;
            }
        }  

    // Kollisionserkennung für Hornets
    for (Hornet hornet : hornets) {
        Rectangle hornetRect = hornet.getBounds(); // Hornet-Rechteck

        // A hornet that already cost a life is marked hit and ignored afterwards. Its flag is only
        // cleared once it is off screen, just before it is removed.
        if (birdRect.intersects(hornetRect) && !hornet.isHit()) {
            // Überprüfen, ob der Spieler unverwundbar ist
            if (System.currentTimeMillis() - lastCollisionTime > INVINCIBILITY_DURATION) {
                lives--;
                lastCollisionTime = System.currentTimeMillis();
                hornet.setHit(true);
                // Setze Bird zurück
                birdX = restartBirdX;
                birdY = restartBirdY;
                birdVelocity = 0;

               
                if (lives <= 0) {
                    gameOver = true;

                    if (score > highScore) {
                        highScore = score;
                    }

                    System.out.println("GAME OVER! Highscore: " + highScore);
                }
            }
            return true; // Kollision mit Hornet
        }
    }

    
        return false; // keine Kollision 
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);

    // Hintergrundbild
        g.drawImage(backgroundImage, backgroundX, 0, getWidth(), getHeight(), null);
        g.drawImage(backgroundImage, backgroundX + getWidth(), 0, getWidth(), getHeight(), null);

    // Vogel (Bird)
        long currentTime = System.currentTimeMillis();
        // The bird frame advances at most once per paint and only after 100 ms, so the 8 frames
        // cycle in about 0.8 s while painting keeps up.
        if (currentTime - lastFrameChangeTime > frameDelay) {
            
            currentFrame = (currentFrame + 1) % birdFrames.length;
            lastFrameChangeTime = currentTime;
        }
        // The bird is drawn before the obstacles, so obstacles cover it where they overlap.
        g.drawImage(birdFrames[currentFrame], birdX, birdY, birdWidth, birdHeight, null);
        
    // Hindernisse
        for (Obstacle obstacle : obstacles) {
            g.drawImage(obstacle.getImage(), obstacle.getX(), obstacle.getY(), obstacleWidth, obstacleHeight, null);
        }
        
    // Score
        g.setColor(Color.WHITE);
        g.setFont(new Font("Arial", Font.BOLD, 20));
        g.drawString("Score: " + score, 10, 20);
        g.drawString("Highscore: " + highScore, 10, 40);
        
    // Leben (ein Herz pro Leben)
        for (int i = 0; i < lives; i++) {
        g.drawImage(heartImage, 10 + i * 30, 60, 30, 30, null);
    }
        
    // Herz
        for (Heart heart : hearts) {
    	    g.drawImage(heart.getImage(), heart.getX(), heart.getY(), 30, 30, null);
    }
        
    // Spinnen
        for (Spider spider : spiders) {
            g.drawImage(spider.getImage(), spider.getX(), spider.getY(), spiderWidth, spiderHeight, null);
        }
        
    // Hornet
        for (Hornet hornet : hornets) {
            g.drawImage(hornetFrames[currentHornetFrame], hornet.getX(), hornet.getY(), hornetWidth, hornetHeight, null);
        }

    // Wenn Spiel vorbei ist
        if (gameOver) {
            g.setColor(Color.RED);
            g.setFont(new Font("Arial", Font.BOLD, 30));
            g.drawString("GAME OVER! ", 100, getHeight() / 2);
        }
    }
}
