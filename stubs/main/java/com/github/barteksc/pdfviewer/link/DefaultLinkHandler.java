/*
 * Stand-in for the vendor's PDF viewer library (no registry serves it in a form that runs on the JVM).
 * Own code written from the app's calls: the link handler handed to the view. This stand-in draws no pages, so
 * there are no links to follow.
 */
package com.github.barteksc.pdfviewer.link;

import com.github.barteksc.pdfviewer.PDFView;

public class DefaultLinkHandler {

    public DefaultLinkHandler(PDFView pdfView) {
    }
}
