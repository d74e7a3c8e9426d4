/*
 * Stand-in for the vendor's PDF viewer library (no registry serves it in a form that runs on the JVM).
 * Own code written from the app's calls: told the page count once a document is read.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {
    void loadComplete(int nbPages);
}
