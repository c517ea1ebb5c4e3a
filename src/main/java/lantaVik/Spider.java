package lantaVik;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public class Spider {
    private BufferedImage image; // Bild der Spinne
    private int x, y;            // Position der Spinne
    private boolean isCollected; // Ob die Spinne eingesammelt wurde

    // Konstruktor
    public Spider(BufferedImage image, int x, int y) {
        this.image = image;
        this.x = x;
        this.y = y;
        this.isCollected = false; // Am Anfang nicht eingesammelt
    }

    // move Methode
    public void move(int speed) {
        y += speed; // Spinne bewegt sich nach unten
        // Horizontal drift is always 4 px left per call, whatever speed is passed.
        x -= 4;
    }

    // Prüfe, ob die Spinne eingesammelt wurde
    public boolean isCollected(Rectangle birdRect) {
        // A spider can be collected only once, and only after its top edge is below y 0. Spawned
        // at -40 and moving 5 px per tick, that is from the 9th tick on.
        if (!isCollected && birdRect.intersects(getBounds()) && y > 0) {
            isCollected = true; // Spider wurde eingesammelt
            return true;
        }
        return false;
    }

    // Grenze der Spinne für Kollision
    public Rectangle getBounds() {
        return new Rectangle(x, y, 40, 40); 
    }

    // Ist die Spinne aus dem Bildschirm?
    public boolean isOffScreen() {
        // Only a fixed bottom limit of 600 removes a spider, regardless of its x.
        if (y > 600) {
            return true;
        }
        return false;
    }

    // Methode, um das Bild der Spinne zu erhalten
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
