package game;

/**
 * The number of ghosts of each colour that a level starts with; yellows come once progress passes
 * bonusSpawnPercent.
 */
public class LevelConfig {
    private int redGhosts;
    private int greenGhosts;
    private int yellowGhosts;
    private int blueGhosts;

    LevelConfig(int redGhosts, int greenGhosts, int yellowGhosts, int blueGhosts) {
        this.redGhosts = redGhosts;
        this.greenGhosts = greenGhosts;
        this.yellowGhosts = yellowGhosts;
        this.blueGhosts = blueGhosts;
    }

    public int getRedGhosts() {
        return redGhosts;
    }

    public int getGreenGhosts() {
        return greenGhosts;
    }

    public int getYellowGhosts() {
        return yellowGhosts;
    }

    public int getBlueGhosts() {
        return blueGhosts;
    }
}
