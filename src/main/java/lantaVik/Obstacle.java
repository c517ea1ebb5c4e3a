/*
 * Models an obstacle that moves left by the speed passed to move, and counts as gone once its
 * right edge, taken as x plus 100, has passed the left border.
 */
package lantaVik;

import java.awt.image.BufferedImage;

public class Obstacle {
    private BufferedImage image; // Bild des Hindernisses
    private int x, y;            // Position des Hindernisses

    // Konstruktor
    public Obstacle(BufferedImage image, int x, int y) {
        this.image = image;
        this.x = x;
        this.y = y;
    }

    // move Methode
    public void move(int speed) {
        x -= speed; // Hindernis bewegt sich mit dem Hintergrund nach links
    }

    // Ist das Hindernis ganz links aus dem Bildschirm? (gezeichnet 100 px breit)
    public boolean isOffScreen() {
        // At x -100 the sum is 0, which is not below 0, so the obstacle still counts as on screen.
        // At x -101 the sum is -1, so it counts as off screen.
        if (x + 100 < 0) {
            return true;
        }
        return false;
    }

    // Methode, um das Bild des Hindernisses zu erhalten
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
