package com.torridor.quiz;

/**
 * A promotional quiz (material type PROMO_QUIZ, extra "meterial_Utility"): the quiz screen shown
 * as a dialog over the screen that opened it (its dialog theme is set in the manifest).
 */
public class SingleQuiz_Dialog extends MainActivity {
}
