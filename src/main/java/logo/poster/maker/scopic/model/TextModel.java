package logo.poster.maker.scopic.model;

/**
 * A font of the editor's list: its asset path and whether it is the chosen one, as a grid item
 * holds an image's.
 */
public class TextModel extends GridItemModel {
}
