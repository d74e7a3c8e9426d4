/*
 * Stand-in for the vendor's PDF viewer library (no registry serves it in a form that runs on the JVM).
 * Own code written from the app's calls. It renders no pages: load() reads the file it is given, checks that it is
 * a PDF, counts its page objects, and reports the load, the shown page and its changes, or the error (a missing,
 * unreadable or non-PDF file) to the listeners on the main looper. Pages are numbered from 0.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.link.DefaultLinkHandler;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

public class PDFView extends RelativeLayout {

    /** A page object: "/Type /Page" not followed by "s" (that is the page tree). */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPageChangeListener pageChangeListener;
    private int pageCount, currentPage;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** Shows the given page (kept within the document) and reports it when it changes. */
    public void jumpTo(int page) {
        if (pageCount == 0) {
            return;
        }
        int target = Math.max(0, Math.min(page, pageCount - 1));
        if (target != currentPage) {
            showPage(target);
        }
    }

    /** Nothing is drawn, so the swipe direction changes nothing. */
    public void setSwipeVertical(boolean swipeVertical) {
    }

    /** Nothing is drawn, so the quality changes nothing. */
    public void useBestQuality(boolean bestQuality) {
    }

    private void showPage(int page) {
        currentPage = page;
        if (pageChangeListener != null) {
            pageChangeListener.onPageChanged(currentPage, pageCount);
        }
    }

    private void load(final Configurator c) {
        pageCount = 0;
        currentPage = 0;
        pageChangeListener = c.onPageChange;
        int count = 0;
        Throwable error = null;
        try {
            count = countPages(c.file);
        } catch (IOException e) {
            error = e;
        }
        final int pages = count;
        final Throwable failure = error;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (failure != null) {
                    if (c.onError != null) {
                        c.onError.onError(failure);
                    }
                    return;
                }
                pageCount = pages;
                if (c.onLoad != null) {
                    c.onLoad.loadComplete(pages);
                }
                showPage(Math.max(0, Math.min(c.defaultPage, pages - 1)));
            }
        });
    }

    static int countPages(File file) throws IOException {
        byte[] data = read(file);
        String text = new String(data, "ISO-8859-1");
        int header = text.indexOf("%PDF-");
        if (header < 0 || header > 1024) {
            throw new IOException("Not a PDF file: " + file.getPath());
        }
        int pages = count(text);
        // From PDF 1.5 page objects may sit in compressed object streams.
        int at = text.indexOf("/ObjStm");
        while (at >= 0) {
            int start = text.indexOf("stream", at);
            if (start < 0) {
                break;
            }
            start += 6;
            while (start < data.length && (data[start] == '\r' || data[start] == '\n')) {
                start++;
            }
            pages += count(inflate(data, start));
            at = text.indexOf("/ObjStm", start);
        }
        if (pages == 0) {
            throw new IOException("No pages in " + file.getPath());
        }
        return pages;
    }

    private static int count(String text) {
        int n = 0;
        Matcher m = PAGE.matcher(text);
        while (m.find()) {
            n++;
        }
        return n;
    }

    private static String inflate(byte[] data, int start) throws IOException {
        Inflater inflater = new Inflater();
        inflater.setInput(data, start, data.length - start);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try {
            while (!inflater.finished()) {
                int n = inflater.inflate(buffer);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                out.write(buffer, 0, n);
            }
        } catch (DataFormatException e) {
            // Not a deflated stream: it holds no page objects this code can read.
        } finally {
            inflater.end();
        }
        return out.toString("ISO-8859-1");
    }

    private static byte[] read(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Collects the settings for one document; load() reads it. */
    public class Configurator {
        private final File file;
        private int defaultPage;
        private OnLoadCompleteListener onLoad;
        private OnPageChangeListener onPageChange;
        private OnErrorListener onError;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoad) {
            this.onLoad = onLoad;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChange) {
            this.onPageChange = onPageChange;
            return this;
        }

        public Configurator onError(OnErrorListener onError) {
            this.onError = onError;
            return this;
        }

        // The settings below shape drawing and gestures; this stand-in draws nothing, so they change nothing.

        public Configurator enableSwipe(boolean enable) {
            return this;
        }

        public Configurator swipeHorizontal(boolean horizontal) {
            return this;
        }

        public Configurator enableDoubletap(boolean enable) {
            return this;
        }

        public Configurator enableAntialiasing(boolean enable) {
            return this;
        }

        public Configurator enableAnnotationRendering(boolean enable) {
            return this;
        }

        public Configurator spacing(int spacing) {
            return this;
        }

        public Configurator scrollHandle(DefaultScrollHandle scrollHandle) {
            return this;
        }

        public Configurator linkHandler(DefaultLinkHandler linkHandler) {
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }
}
