package poster;

/**
 * A poster size. The editor reads the size it works on from the static currentSize.
 */
public class PosterState {
    public static final PosterState[] sizes = {
            new PosterState(1000, 1000, 1f),
            new PosterState(1050, 600, 1f),
            new PosterState(600, 1050, 1f)
    };
    public static PosterState currentSize = sizes[1];

    public int width;
    public int height;
    /** Item sizes are divided by this value, so a larger value gives smaller items. */
    public float scaleVariable;

    public PosterState(int width, int height, float scaleVariable) {
        this.width = width;
        this.height = height;
        this.scaleVariable = scaleVariable;
    }

    public String toStr() {
        return width + "x" + height + " scale " + scaleVariable;
    }
}
