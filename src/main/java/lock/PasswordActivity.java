/*
 * A password gate run for a result. onCreate builds a black, centred form in code, and submit(),
 * wired to the OK button, decides what to do with the typed text. For 241 the same screen serves
 * two steps, with askCurrent switching it from checking the old password to storing a new one
 * without restarting the activity. Every other code only compares the text with
 * Settings.getPassword().
 */
package lock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvaria.visionarylauncher4.R;

import common.Preferences;
import common.Settings;

/**
 * Asks for the password (pref_key__saved_password). The request code comes as extra "requestCode".
 * Right password: 1003 and 1002 return 1001 with the extras given (pkgName, activityName, appName),
 * 1004 and 1005 return RESULT_OK with them. 241 saves the typed text as the new password and returns
 * RESULT_OK; while a password is enabled it first asks for the current one. A wrong password shows a
 * message and returns nothing.
 */
public class PasswordActivity extends Activity {
    public int requestCode;
    /** 241 while a password is enabled: the current password is asked before the new one. */
    public boolean askCurrent;
    public TextView titleView;
    public EditText passwordField;
    public TextView messageView;
    public Button okButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra falls back to 1003, so a plain start verifies the password and answers
        // with 1001.
        requestCode = getIntent().getIntExtra("requestCode", 1003);
        // Decided once at creation. With no password enabled, 241 skips the check and the first OK
        // stores the new password.
        askCurrent = requestCode == 241 && Preferences.getSettings().isPasswordEnabled();
        // Padding on all four sides is a fifteenth of the screen width, e.g. 72 px on a 1080 px
        // wide display.
        int padding = getResources().getDisplayMetrics().widthPixels / 15;
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.BLACK);
        titleView = new TextView(this);
        titleView.setText(requestCode == 241 && !askCurrent ? R.string.set_password : R.string.enter_password);
        titleView.setTextColor(Color.WHITE);
        layout.addView(titleView);
        passwordField = new EditText(this);
        passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordField.setTextColor(Color.WHITE);
        layout.addView(passwordField, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        messageView = new TextView(this);
        messageView.setTextColor(Color.parseColor("#FF5252"));
        layout.addView(messageView);
        okButton = new Button(this);
        okButton.setText(R.string.ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submit();
            }
        });
        layout.addView(okButton);
        setContentView(layout);
    }

    public void submit() {
        Settings settings = Preferences.getSettings();
        String typed = passwordField.getText().toString();
        if (requestCode == 241 && !askCurrent) {
            // An empty new password is ignored silently: no message, no result, and the screen
            // stays open.
            if (typed.isEmpty()) {
                return;
            }
            // Stored exactly as typed. The check below uses equals, so case and spaces count.
            settings.putString(R.string.pref_key__saved_password, typed);
            setResult(RESULT_OK);
            finish();
            return;
        }
        // A mismatch clears the field and shows the message, and the activity stays open for
        // another try.
        if (!typed.equals(settings.getPassword())) {
            messageView.setText(R.string.wrong_password);
            passwordField.setText("");
            return;
        }
        if (requestCode == 241) {
            // The current password was given: now the new one.
            askCurrent = false;
            titleView.setText(R.string.set_password);
            messageView.setText("");
            passwordField.setText("");
            return;
        }
        // putExtras copies every extra of the starting intent into the result, requestCode
        // included.
        Intent data = new Intent().putExtras(getIntent());
        // Any code other than 1003, 1002 and 241 also ends with RESULT_OK, e.g. 1004 or an unknown
        // 7.
        setResult(requestCode == 1003 || requestCode == 1002 ? 1001 : RESULT_OK, data);
        finish();
    }
}
