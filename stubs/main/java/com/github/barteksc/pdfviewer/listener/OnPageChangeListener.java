/*
 * Stand-in for the vendor's PDF viewer library (no registry serves it in a form that runs on the JVM).
 * Own code written from the app's calls: told the shown page (from 0) and the page count.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
