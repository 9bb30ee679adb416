/*
 * A callback that receives a colour value paired with a string key.
 */
package logo.poster.maker.scopic.view;

public interface OnColorChangedListener {
    void colorChanged(String key, int color);
}
