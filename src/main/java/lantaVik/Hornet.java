package lantaVik;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public class Hornet {
    private BufferedImage[] images; // Array von Bildern
    private int x, y; // Position der Hornet
    private int currentFrame = 0; // Aktuelles Bild (Animation)
    private long lastFrameChangeTime = 0; // Zeitpunkt des letzten Bildwechsels
    private final int frameDelay = 100; // Verzögerung zwischen den Bildern in Millisekunden
    private boolean isHit = false; // Status, ob Hornet mit dem Bird kollidiert ist

    // Konstruktor
    public Hornet(BufferedImage[] images, int x, int y) {
        this.images = images; // Array von Bildern übergeben
        this.x = x;
        this.y = y;
    }
    
    public void resetHit() {
        isHit = false; // Setze die Kollision als zurückgesetzt
    }

    // move Methode
    public void move(int speed) {
        // Each call also advances this hornet's own frame every 100 ms. The panel draws hornets
        // from its shared frame index instead.
        x -= speed; // Hornet bewegt sich von rechts nach links

        // Bildwechsel steuern (endloser Zyklus durch das Array)
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastFrameChangeTime > frameDelay) {
            currentFrame = (currentFrame + 1) % images.length; // Durch das Array wechseln
            lastFrameChangeTime = currentTime;
        }
    }

    // getBounds (Rechteck für Kollision)
    public Rectangle getBounds() {
    	// The hitbox is 40x40 at the top-left, while the panel draws hornets 50x50, so the right
    	// and lower 10 px of the sprite do not collide.
    	int hornetWidth = 40;  // Fest codierte Breite des Hornet
    	int hornetHeight = 40; // Fest codierte Höhe des Hornet
        return new Rectangle(x, y, hornetWidth, hornetHeight);
    }

    // isOffScreen (Hornet außerhalb des Bildschirms)
    public boolean isOffScreen() {
        // Uses the current frame's image width, not the drawn width.
        if (x + images[currentFrame].getWidth() < 0) { // links aus dem Bild
            return true;
        }
        return false;
    }

    // getImage (gibt das aktuelle Bild zurück)
    public BufferedImage getImage() {
        return images[currentFrame];
    }

    // Getter und Setter
    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public boolean isHit() {
        return isHit;
    }

    public void setHit(boolean hit) {
        this.isHit = hit;
    }
}
