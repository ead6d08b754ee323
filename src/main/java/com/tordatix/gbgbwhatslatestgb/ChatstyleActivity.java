/*
 * Shows EmoticonPagerFragment in R.id.container and acts as the host that its styles and number
 * pages call back into. openChat is the one way out: it checks that the com.whatsapp package
 * exists, then sends the text to it as a plain-text ACTION_SEND, or shows a toast when the check
 * fails.
 */
package com.tordatix.gbgbwhatslatestgb;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.tordatix.gbgbwhatslatestgb.emoticon.EmoticonPagerFragment;
import com.tordatix.gbgbwhatslatestgb.emoticon.NumberFragment;
import com.tordatix.gbgbwhatslatestgb.emoticon.StylesFragment;

/**
 * The Chat Style screen: the emoticon and number pages, whose rows open a WhatsApp chat here.
 */
public class ChatstyleActivity extends AppCompatActivity implements EmoticonPagerFragment.EmoticonPagerHost,
        StylesFragment.StylesHost, NumberFragment.NumberHost {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chatstyle);
        // This runs only on a first creation. After a restore, the fragment manager brings the
        // pager back itself, and a second replace would swap it for a new one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, new EmoticonPagerFragment()).commit();
        }
    }

    /**
     * Hands the styled text to WhatsApp. The template, raw input, digit order and mode (2 for a
     * number row, 3 for a styles row) tell where the text came from; text is already styled.
     */
    public void openChat(String text, String template, String input, String digits, int mode) {
        try {
            // The lookup throws NameNotFoundException when WhatsApp is absent, so the intent is
            // never built then and the catch shows the toast.
            getPackageManager().getPackageInfo("com.whatsapp", 0);
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            // Fixing the package sends straight to WhatsApp, with no app chooser.
            intent.setPackage("com.whatsapp");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_LONG).show();
        }
    }
}
