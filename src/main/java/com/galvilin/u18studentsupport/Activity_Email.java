/*
 * Lets the user write a subject and message and hands them to a mail app, using an ACTION_SENDTO
 * mailto intent addressed to the support team. The screen then closes.
 */
package com.galvilin.u18studentsupport;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Writes a message to the support team and hands it to a mail app.
 */
public class Activity_Email extends AppCompatActivity {
    EditText txtSubject, txtMessage;
    Button btnSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email);
        txtSubject = findViewById(R.id.txtSubject);
        txtMessage = findViewById(R.id.txtMessage);
        btnSend = findViewById(R.id.btnSend);

        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = txtMessage.getText().toString();
                // Only the message is required; an empty subject is sent as an empty string.
                if (TextUtils.isEmpty(message)) {
                    txtMessage.setError("Enter your message");
                    return;
                }
                // ACTION_SENDTO with a mailto: URI limits the choice to apps that handle email.
                Intent email = new Intent(Intent.ACTION_SENDTO);
                email.setData(Uri.parse("mailto:support@helpdesk.example"));
                email.putExtra(Intent.EXTRA_SUBJECT, txtSubject.getText().toString());
                email.putExtra(Intent.EXTRA_TEXT, message);
                startActivity(email);
                // The screen closes as soon as the mail app is launched, so the draft then lives
                // only in that app.
                finish();
            }
        });
    }
}
