/*
 * Holds one colour as an int, with a flag that marks it as selected; they start as zero and false.
 */
package logo.poster.maker.scopic.model;

public class ColorItemModel {
    private int color;
    private boolean selected;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
