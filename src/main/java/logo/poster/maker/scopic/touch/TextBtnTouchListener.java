package logo.poster.maker.scopic.touch;

/**
 * Holds the current angle of the text, in degrees, for TextOnTouchListener to place the text's
 * handle at its turned corner.
 */
public class TextBtnTouchListener {
    /**
     * Static, so all texts share this single value.
     */
    public static float angle = 0;
}
