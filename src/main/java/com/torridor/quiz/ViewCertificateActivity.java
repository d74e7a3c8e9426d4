/*
 * Displays a certificate PDF from the local path in the "filename" extra, using PDFView, and lets
 * the user share it. The mail icon sends the file through an ACTION_SEND chooser with the
 * "matname" extra as subject. If the viewer reports a load error, a toast is shown and the screen
 * closes.
 */
package com.torridor.quiz;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.torridor.R;
import com.torridor.newcode.activities.BaseActivity;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

import java.io.File;

public class ViewCertificateActivity extends BaseActivity {
    PDFView pdfViewer;
    private ImageView mailImgView;
    ImageView back;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.viewcertificate_activity);

        back = findViewById(R.id.back);
        mailImgView = findViewById(R.id.mailImgView);
        back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        pdfViewer = findViewById(R.id.pdfview);
        System.out.println("====getIntent()======filename===" + getIntent().getStringExtra("filename"));
        mailImgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("application/pdf");
                shareIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, getIntent().getStringExtra("matname"));
                shareIntent.putExtra(Intent.EXTRA_TEXT, "");
                // The path is read from the intent on each tap; if the file is missing or
                // unreadable the tap does nothing.
                File pdfFileLocation = new File(getIntent().getStringExtra("filename"));

                if (!pdfFileLocation.exists() || !pdfFileLocation.canRead()) {
                    return;
                }
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(pdfFileLocation));
                startActivity(Intent.createChooser(shareIntent, "Pick an Email provider"));
            }
        });

        /**
         *  Open Pdf File code using PdfViewer Library
         */
        try {

            // Opens at the first page with vertical swiping and double-tap zoom, and the
            // page-change callback does nothing. Load errors arrive through onError, while
            // exceptions thrown while building the request are caught and ignored, leaving an
            // empty viewer.
            pdfViewer.fromFile(new File(getIntent().getStringExtra("filename")))
                    .defaultPage(0)
                    .enableSwipe(true)
                    .swipeHorizontal(false)
                    .enableDoubletap(true)
                    .onPageChange(new OnPageChangeListener() {
                        @Override
                        public void onPageChanged(int page, int pageCount) {
                        }
                    }).onError(new OnErrorListener() {
                @Override
                public void onError(Throwable t) {
                    Toast.makeText(ViewCertificateActivity.this, "Error in Opening the Certificate! Please try again.", Toast.LENGTH_LONG).show();
                    finish();
                }
            }).load();
        } catch (Exception e) {

        }

    }
}
