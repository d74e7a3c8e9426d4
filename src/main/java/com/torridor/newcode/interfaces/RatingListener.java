package com.torridor.newcode.interfaces;

/**
 * Told by the rating dialog (CustomDialog) that the user has rated or skipped, so the screen can
 * go on where it was heading.
 */
public interface RatingListener {

    void onRatingBack();
}
