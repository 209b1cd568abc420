/*
 * Pairs a display label with a checked flag that the adapter changes.
 */
package com.jalvobex.sohuplayer.choice;

public final class ChoiceItem {
    String  label ;
    boolean checked;

    public ChoiceItem(String label, boolean checked) {
        this.label = label ;
        this.checked = checked ;
    }

}
