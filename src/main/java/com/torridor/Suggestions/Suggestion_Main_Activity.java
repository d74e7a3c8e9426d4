/*
 * onCreate inflates the form and attaches the Send listener. The listener checks the trimmed text,
 * then builds an ACTION_SEND intent. The recipient is the admin email from the organisation model
 * and the signature comes from WebServices.mLoginUtility, so both must already be set by sign-in.
 */
package com.torridor.Suggestions;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.torridor.R;
import com.torridor.WebServices.WebServices;
import com.torridor.newcode.activities.BaseActivity;
import com.torridor.newcode.utils.APIUtility;

/**
 * A suggestion or query for the organisation: the user writes it and Send hands it, signed with
 * their name and email, to a mail app addressed to the organisation's admin.
 */
public class Suggestion_Main_Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestion_main);
        final EditText etSuggestion = findViewById(R.id.et_suggestion);
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty, which shows the error on
                // the field instead of sending.
                String text = etSuggestion.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    etSuggestion.setError(getString(R.string.suggestion_empty));
                    return;
                }
                Intent email = new Intent(Intent.ACTION_SEND);
                email.setType("plain/text");
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{APIUtility.organizationModel.getAdminEmail()});
                email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.suggestion_subject));
                // The body is the text, a blank line, then the user's first name and email on
                // separate lines.
                email.putExtra(Intent.EXTRA_TEXT, text + "\n\n" + WebServices.mLoginUtility.getFirstname() + "\n" + WebServices.mLoginUtility.getEmail());
                try {
                    startActivity(Intent.createChooser(email, getString(R.string.suggestion_send)));
                    // The field is cleared once the chooser opens, which does not show that the
                    // mail was actually sent.
                    etSuggestion.setText("");
                } catch (ActivityNotFoundException e) {
                    // When no app can handle the intent, a toast is shown and the text is kept for
                    // another try.
                    Toast.makeText(Suggestion_Main_Activity.this, R.string.no_mail_app, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
