/*
 * Checks GamePanel's game rules without a window. It reads and writes private fields through
 * reflection, calls the update and collision methods directly, and paints frames into an 800 by
 * 600 image so single pixels can be probed. Rules that depend on time are tested by moving stored
 * timestamps back past their thresholds instead of waiting. Console output is captured to check
 * printed messages and missing sound files.
 */
package lantaVik;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Spielregeln über GamePanel, wie LantaVik.main es zusammensetzt (ohne Fenster)
class GamePanelTest {
    private GamePanel panel;

    @BeforeEach
    void setUp() {
        panel = new GamePanel();
        panel.setSize(800, 600);
        // Obstacle tests count list entries and check positions, so leftovers from construction
        // would throw off every expected size.
        list("obstacles").clear(); // erstes Paar entstand noch ohne Größe
        set("lastSpeedIncreaseTime", now());
    }

    // Private Felder per Reflection lesen und setzen
    private Field field(String name) throws NoSuchFieldException {
        // getDeclaredField only finds fields declared in GamePanel itself. setAccessible lifts the
        // private check for both reading and writing.
        Field field = GamePanel.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private Object get(String name) {
        try {
            return field(name).get(panel);
        } catch (ReflectiveOperationException e) {
            // Reflection failures become assertion errors, so the helpers need no checked
            // exceptions and a misspelled field name fails the test.
            throw new AssertionError(e);
        }
    }

    private void set(String name, Object value) {
        try {
            field(name).set(panel, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> list(String name) {
        // The cast is unchecked, so a wrong element type only shows up when an element is used.
        return (List<T>) get(name);
    }

    private int num(String name) {
        // Unboxing throws if the field holds null or a type other than Integer.
        return (Integer) get(name);
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private BufferedImage paint() {
        BufferedImage frame = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
        // Painting into an image lets the tests read colours with getRGB instead of showing a
        // window.
        panel.paint(frame.getGraphics());
        return frame;
    }

    private String captureOut(Runnable action) {
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out));
        try {
            action.run();
        } finally {
            // The old stream is restored in finally, so a failing action cannot leave System.out
            // redirected for later tests.
            System.setOut(old);
        }
        return out.toString();
    }

    private void brickOnBird() {
        // Places a null-image obstacle at the bird's current coordinates, so the next collision
        // check sees an overlap.
        list("obstacles").add(new Obstacle(null, num("birdX"), num("birdY")));
    }

    // Liegt ein Pixel der Farbe in Zeile y zwischen x 0 und 300?
    private static boolean rowHas(BufferedImage frame, int y, int rgb) {
        for (int x = 0; x < 300; x++) {
            // Masking with 0xFFFFFF drops the alpha byte, so only the RGB bits are compared.
            if ((frame.getRGB(x, y) & 0xFFFFFF) == rgb) {
                return true;
            }
        }
        return false;
    }

    @Test
    void startLoadsEveryImageAndSound() {
        BufferedImage frame = paint();
        assertEquals(0x87CEEB, frame.getRGB(400, 300) & 0xFFFFFF); // Hintergrund
        assertEquals(0xFFD700, frame.getRGB(140, 140) & 0xFFFFFF); // Vogel
        assertEquals(0xFF0000, frame.getRGB(25, 75) & 0xFFFFFF);   // Herz im HUD
        // Sound loading is judged by console output: the test fails if any of the three calls
        // prints a message containing not found.
        SoundManager soundManager = new SoundManager();
        String out = captureOut(() -> {
            soundManager.playBackgroundMusic("/lantaVik/forest.mp3");
            soundManager.stopBackgroundMusic();
            soundManager.playSoundEffect("/lantaVik/flap.mp3");
        });
        assertFalse(out.contains("not found"), out);
    }

    @Test
    void flapSetsVelocityAndGravityPullsBack() {
        panel.flap();
        // Flap sets velocity to -15. One update adds 1 for gravity, giving -14, and moves the bird
        // by that amount, so y goes from 100 to 86.
        assertEquals(-15, num("birdVelocity"));
        panel.updateBird();
        assertEquals(-14, num("birdVelocity"));
        assertEquals(86, num("birdY"));
    }

    @Test
    void birdStaysBetweenTopAndBottom() {
        set("birdY", 5);
        set("birdVelocity", -15);
        panel.updateBird();
        // Starting from y 5, the upward step would give a negative y, which is clamped to 0.
        // Starting from 499 with velocity 10, y would pass 500, so it is held at 500.
        assertEquals(0, num("birdY"));
        set("birdY", 499);
        set("birdVelocity", 10);
        panel.updateBird();
        assertEquals(500, num("birdY"));
    }

    @Test
    void backgroundScrollsAndWraps() {
        set("backgroundSpeed", 4);
        panel.updateBackground();
        // Speed 4 moves x from 0 to -4. From -797 the next step would reach -801, past one width
        // of 800, so x wraps to 0.
        assertEquals(-4, num("backgroundX"));
        set("backgroundX", -797);
        panel.updateBackground();
        assertEquals(0, num("backgroundX"));
    }

    @Test
    void speedRisesEveryTenSecondsUpToTen() {
        panel.updateBackgroundSpeed();
        // Without 10 seconds elapsed, the speed stays at 2. A timestamp 10001 ms old raises it to
        // 3, but at 10 it no longer rises, so 10 is the cap.
        assertEquals(2, num("backgroundSpeed"));
        set("lastSpeedIncreaseTime", now() - 10001);
        panel.updateBackgroundSpeed();
        assertEquals(3, num("backgroundSpeed"));
        set("backgroundSpeed", 10);
        set("lastSpeedIncreaseTime", now() - 10001);
        panel.updateBackgroundSpeed();
        assertEquals(10, num("backgroundSpeed"));
    }

    @Test
    void obstaclePairEntersEverySecondAndLeaves() {
        panel.updateObstacles();
        List<Obstacle> obstacles = list("obstacles");
        assertEquals(2, obstacles.size());
        Obstacle upper = obstacles.get(0), lower = obstacles.get(1);
        assertSame(upper.getImage(), lower.getImage());
        // After one update both bricks sit at x 798. The lower one starts at the upper y plus 150
        // plus 100.
        assertEquals(798, upper.getX());
        assertEquals(798, lower.getX());
        assertEquals(upper.getY() + 150 + 100, lower.getY());
        panel.updateObstacles();
        assertEquals(2, obstacles.size()); // kein neues Paar vor Ablauf der Sekunde
        assertEquals(796, upper.getX());

        obstacles.clear();
        obstacles.add(new Obstacle(null, -99, 0)); // danach ganz links draußen
        obstacles.add(new Obstacle(null, -98, 0)); // danach genau am Rand
        // After one step of 2, -99 becomes -101 and is removed. -98 becomes -100 and stays,
        // because -100 plus 100 is not below 0.
        panel.updateObstacles();
        assertEquals(1, obstacles.size());
        assertEquals(-100, obstacles.get(0).getX());
    }

    @Test
    void obstacleHitCostsLifeAndGivesTwoSeconds() {
        brickOnBird();
        // A hit takes one of 3 lives and puts the bird back at 100,100. Within 2000 ms of the last
        // hit, contacts are ignored: after 1900 ms the lives stay at 2, after 2001 ms they drop to
        // 1.
        assertTrue(panel.checkCollision());
        assertEquals(2, num("lives"));
        assertEquals(100, num("birdX"));
        assertEquals(100, num("birdY"));

        brickOnBird();
        set("lastCollisionTime", now() - 1900);
        panel.checkCollision();
        assertEquals(2, num("lives")); // noch unverwundbar
        set("lastCollisionTime", now() - 2001);
        panel.checkCollision();
        assertEquals(1, num("lives"));
    }

    @Test
    void scoreRisesBySpeedAndHudShowsOneHeartPerLife() {
        set("backgroundSpeed", 4);
        panel.updateObstacles();
        // Score grows by the current speed, 4, at most once per second, so an immediate second
        // call leaves it at 4.
        assertEquals(4, num("score"));
        panel.updateObstacles();
        assertEquals(4, num("score")); // erst nach einer Sekunde wieder

        set("lives", 2);
        BufferedImage frame = paint();
        // With 2 lives, the HUD hearts at x 25 and 55 are red and x 85 is not, so hearts are
        // spaced 30 px apart. Row 12 must contain white score text.
        assertEquals(0xFF0000, frame.getRGB(55, 75) & 0xFFFFFF);
        assertNotEquals(0xFF0000, frame.getRGB(85, 75) & 0xFFFFFF);
        assertTrue(rowHas(frame, 12, 0xFFFFFF), "Score-Text");
    }

    @Test
    void heartEntersMovesAndGivesLife() {
        set("lastObstacleTime", now()); // kein Paar im Weg
        panel.updateObstacles();
        List<Heart> hearts = list("hearts");
        assertEquals(1, hearts.size());
        // The heart starts at 800 and moves 2 per updateHearts. Another heart comes only once
        // lastHeartTime is more than 15000 ms old.
        assertEquals(800, hearts.get(0).getX());
        panel.updateHearts();
        assertEquals(798, hearts.get(0).getX());
        panel.updateObstacles();
        assertEquals(1, hearts.size()); // erst nach 15 s das nächste
        set("lastHeartTime", now() - 15001);
        panel.updateObstacles();
        assertEquals(2, hearts.size());

        hearts.clear();
        hearts.add(new Heart(null, num("birdX"), num("birdY")));
        // A heart on the bird is collected during updateObstacles, which raises lives from 3 to 4
        // and removes the heart.
        panel.updateObstacles();
        assertEquals(4, num("lives"));
        assertTrue(hearts.isEmpty());
    }

    @Test
    void heartOverlappingBrickIsDropped() {
        List<Obstacle> obstacles = list("obstacles");
        // Bricks at x 800, every 150 px from y 0 to 450, fill the whole column, so any new heart
        // would overlap one. No heart is kept, yet lastHeartTime is still set, so the spawn timer
        // restarts.
        for (int y = 0; y < 600; y += 150) {
            obstacles.add(new Obstacle(null, 800, y));
        }
        set("lastObstacleTime", now()); // kein neues Paar
        panel.updateObstacles();
        assertTrue(list("hearts").isEmpty());
        assertTrue((Long) get("lastHeartTime") > 0);
    }

    @Test
    void spidersFallDriftAndScoreTwenty() {
        panel.updateObstacles();
        List<Spider> spiders = list("spiders");
        assertEquals(1, spiders.size());
        Spider spider = spiders.get(0);
        int x = spider.getX();
        // A spider appears at y -40, then each update makes it fall 5 and move 4 left.
        assertEquals(-40, spider.getY());
        panel.updateSpiders();
        assertEquals(-35, spider.getY());
        assertEquals(x - 4, spider.getX());

        spiders.clear();
        spiders.add(new Spider(null, num("birdX"), num("birdY")));
        int score = num("score");
        panel.updateSpiders();
        // A spider caught by the bird adds 20 to the score and is removed.
        assertEquals(score + 20, num("score"));
        assertTrue(spiders.isEmpty());
    }

    @Test
    void spiderCollectedOnlyBelowTopAndOnce() {
        // The bird box spans y -100 to 100, so both spiders overlap it. Still, y -10 is rejected
        // and y 10 is accepted, and the second check on the same spider is false.
        Rectangle bird = new Rectangle(0, -100, 80, 200);
        assertFalse(new Spider(null, 0, -10).isCollected(bird));
        Spider spider = new Spider(null, 0, 10);
        assertTrue(spider.isCollected(bird));
        assertFalse(spider.isCollected(bird));
    }

    @Test
    void spidersEveryWrapForThirtySecondsFromScoreHundred() {
        set("score", 100);
        set("backgroundX", -799);
        // Score 100 and x -799 make this scroll wrap, which spawns one spider. Once the spawn
        // window is over 30000 ms old, another wrap adds none and spiderSpawned is cleared.
        panel.updateBackground();
        assertEquals(1, list("spiders").size());
        set("backgroundX", -799);
        set("spiderSpawnStartTime", now() - 30001);
        panel.updateBackground();
        assertEquals(1, list("spiders").size());
        assertFalse((Boolean) get("spiderSpawned"));
    }

    @Test
    void hornetEntersAnimatesAndCostsOneLifeOnce() {
        panel.updateObstacles();
        List<Hornet> hornets = list("hornets");
        assertEquals(1, hornets.size());
        int x = hornets.get(0).getX();
        // A hornet enters strictly between x 780 and 800.
        assertTrue(x < 800 && x > 780, "am rechten Rand: " + x);
        int frame = num("currentHornetFrame");
        panel.updateHornets();
        // updateHornets must advance currentHornetFrame.
        assertNotEquals(frame, num("currentHornetFrame"));

        hornets.clear();
        hornets.add(new Hornet((BufferedImage[]) get("hornetFrames"), 120, 120));
        set("birdX", 130);
        // The hornet at 120,120 overlaps the bird moved to x 130, so it costs one life and resets
        // the bird. Even with the cooldown over, the same hornet does not hit again.
        assertTrue(panel.checkCollision());
        assertEquals(2, num("lives"));
        assertEquals(100, num("birdX"));
        assertEquals(100, num("birdY"));
        set("lastCollisionTime", 0L);
        assertFalse(panel.checkCollision());
        assertEquals(2, num("lives")); // dieselbe Hornisse nur einmal
    }

    @Test
    void lastLifeEndsGameAndRaisesHighscore() {
        set("lives", 1);
        set("score", 50);
        brickOnBird();
        // Losing the last life ends the game, raises the highscore to 50, prints it, and paints
        // red text in row 290.
        String out = captureOut(panel::checkCollision);
        assertTrue(panel.isGameOver());
        assertEquals(50, num("highScore"));
        assertTrue(out.contains("GAME OVER! Highscore: 50"), out);
        assertTrue(rowHas(paint(), 290, 0xFF0000), "GAME OVER!");
    }

    @Test
    void restartResetsRoundButKeepsHighscore() {
        set("lives", 1);
        set("score", 50);
        brickOnBird();
        captureOut(panel::checkCollision);
        // A restart restores 3 lives and score 0, spawns a fresh pair of obstacles, and keeps the
        // highscore.
        panel.restartGame(); // Leertaste nach Spielende
        assertFalse(panel.isGameOver());
        assertEquals(3, num("lives"));
        assertEquals(0, num("score"));
        assertEquals(2, list("obstacles").size());
        assertEquals(50, num("highScore"));

        set("lives", 1);
        set("score", 20);
        set("lastCollisionTime", 0L);
        brickOnBird();
        captureOut(panel::checkCollision);
        assertEquals(50, num("highScore")); // niedrigerer Score senkt ihn nicht
    }
}
