package com.torridor.newcode.activities;

import com.torridor.play_video.AboutFlashCard_Activity;

/**
 * An image-card material: the flashcard screen, each card showing its picture with the question.
 */
public class Image_Quiz_Activity extends AboutFlashCard_Activity {
}
