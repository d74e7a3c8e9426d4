/*
 * Stand-in for the vendor's PDF viewer library (no registry serves it in a form that runs on the JVM).
 * Own code written from the app's calls: told why a document could not be read.
 */
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {
    void onError(Throwable t);
}
