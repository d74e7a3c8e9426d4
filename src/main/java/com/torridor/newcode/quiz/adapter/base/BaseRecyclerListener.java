package com.torridor.newcode.quiz.adapter.base;

/**
 * Marker for the click listeners that option adapters hand to their holders; each adapter's own
 * listener interface extends it with its callbacks.
 */
public interface BaseRecyclerListener {
}
