package logo.poster.maker.scopic.model;

/**
 * A font of the editor's list: its asset path and whether it is the chosen one.
 */
public class TextModel {
    private String path;
    private boolean selected;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
