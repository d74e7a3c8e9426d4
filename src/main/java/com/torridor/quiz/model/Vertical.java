package com.torridor.quiz.model;

import java.io.Serializable;

/**
 * A skill area (vertical) the quiz reports results by.
 */
public class Vertical implements Serializable {
    String name = "";

    public String getName() {
        return name;
    }
}
