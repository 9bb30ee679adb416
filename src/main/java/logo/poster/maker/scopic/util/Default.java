package logo.poster.maker.scopic.util;

import logo.poster.maker.scopic.model.GridItemModel;

/**
 * Mutable statics shared by the app and its tests. Tests read linkDefault and MAX_TEXT.
 */
public class Default {
    /**
     * Base URL of the image server, read through Utils.DecodeBase. It points at the stand-in
     * server on this machine (stubs/ImageServer); not final, so a run can point it elsewhere.
     */
    public static String linkDefault = "http://localhost:8080/";

    /**
     * The item picked last on any picker screen.
     */
    public static GridItemModel item;

    /**
     * Slots for texts in the editor; text n starts with the n-th font of assets/fonts, so this
     * must not exceed the fonts shipped there.
     */
    public static int MAX_TEXT = 9;

    /**
     * First value of the editor's size bar.
     */
    public static int FONT_SIZE_TEXT = 25;
}
