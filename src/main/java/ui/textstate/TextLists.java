package ui.textstate;

import java.util.List;

/**
 * The texts of a text-overlay view (all, and the selected ones) as the style keeps them; read as
 * the properties texts and selectedTexts.
 */
public interface TextLists {
    List<?> getSelectedTexts();

    List<?> getTexts();
}
