/*
 * Models a collectible heart that moves left by the speed passed to move and reports a pickup at
 * most once, when a bird rectangle first overlaps it.
 */
package lantaVik;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public class Heart {
    private BufferedImage image; // Bild des Herzens
    private int x, y;            // Position des Herzens
    private boolean isCollected; // Ob das Herz eingesammelt wurde

    // Konstruktor
    public Heart(BufferedImage image, int x, int y) {
        this.image = image;
        this.x = x;
        this.y = y;
        this.isCollected = false; // Am Anfang nicht eingesammelt
    }

    // move Methode
    public void move(int speed) {
        x -= speed; // Herz bewegt sich nach links
    }

    // Prüfe, ob das Herz eingesammelt wurde (nur einmal)
    public boolean isCollected(Rectangle birdRect) {
        // The hit box is always 30 by 30 at the current x and y, whatever the image size. Once the
        // flag is set, later overlaps return false, so a caller that adds a life on true adds it
        // only once per heart.
        if (!isCollected && birdRect.intersects(new Rectangle(x, y, 30, 30))) {
            isCollected = true; // Herz wurde eingesammelt
            return true;
        }
        return false;
    }

    // Methode, um das Bild des Herzens zu erhalten
    public BufferedImage getImage() {
        return image;
    }

    // Methode, um die X-Position zu erhalten
    public int getX() {
        return x;
    }

    // Methode, um die Y-Position zu erhalten
    public int getY() {
        return y;
    }
}
