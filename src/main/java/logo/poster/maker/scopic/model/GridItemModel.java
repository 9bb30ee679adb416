/*
 * Holds a file path and a selected flag; the Gallery grid reads both, and fonts reuse them through
 * TextModel.
 */
package logo.poster.maker.scopic.model;

public class GridItemModel {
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
