/*
 * Callback that receives the colour a picker chose, as an int.
 */
package listeners;

public interface ColorPickedListener {
    void onColorPicked(int color);
}
