/*
 * Holds one dialog menu row: a string resource for its text, the layout resource inflated for the
 * row, and a selected flag.
 */
package com.telvorix.app.view.dialog;

public class DialogItem {

    /**
     * Menu item text
     */
    private int textResId;

    /**
     * Menu item Layout ID
     */
    private int layoutResId;

    /**
     * Menu selected status
     */
    private boolean selected;

    /**
     * Both arguments are Android resource ids, and selected starts false.
     */
    public DialogItem(int textResId, int layoutResId){
        this.textResId = textResId;
        this.layoutResId = layoutResId;
    }

    /**
     * Does nothing here, so any action needs a subclass that overrides it.
     */
    public void onClick(){
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean isSelected) {
        this.selected = isSelected;
    }

    public int getTextResId() {
        return textResId;
    }

    public void setTextResId(int textResId) {
        this.textResId = textResId;
    }

    public int getLayoutResId() {
        return layoutResId;
    }

    public void setLayoutResId(int layoutResId) {
        this.layoutResId = layoutResId;
    }
}
