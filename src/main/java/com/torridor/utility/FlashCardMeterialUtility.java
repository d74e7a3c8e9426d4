/*
 * Wraps the card list of one image-card material so it can be stored and passed as a single
 * Serializable object.
 */
package com.torridor.utility;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The cards of the image-card material last opened (WebServices.flashcardMeterialUtilities).
 */
public class FlashCardMeterialUtility implements Serializable {
    /**
     * Starts empty; setFlashCardUtilities replaces the whole list rather than adding to it.
     */
    ArrayList<FlashCardUtility> flashCardUtilities = new ArrayList<>();

    public ArrayList<FlashCardUtility> getFlashCardUtilities() {
        return flashCardUtilities;
    }

    public void setFlashCardUtilities(ArrayList<FlashCardUtility> flashCardUtilities) {
        this.flashCardUtilities = flashCardUtilities;
    }
}
