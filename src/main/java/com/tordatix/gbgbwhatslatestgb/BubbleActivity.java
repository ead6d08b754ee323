/*
 * Runs the floating-bubble setup screen. It checks for and requests the draw-over-apps permission,
 * starts FloatingService, and shows ads through AdManager when AdFactory returns a holder. It
 * restyles text by swapping each ASCII letter for its slot in a template string; templates come
 * from two string arrays and are previewed in a popup dialog. The chosen template and sample are
 * saved in the "BubbleChat" preferences and read back in onCreate. The popup opens when an ACTION
 * broadcast arrives, and that receiver is registered only between onResume and onPause. The static
 * fields overlayGranted and selectedStyle are shared state, and onCreate must create selectedStyle
 * before the popup's open-chat action runs.
 */
package com.tordatix.gbgbwhatslatestgb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAdLayout;
import com.tordatix.gbgbwhatslatestgb.Main_Ads.admob_ads.AdFactory;
import com.tordatix.gbgbwhatslatestgb.Main_Ads.admob_ads.AdManager;
import com.tordatix.gbgbwhatslatestgb.Main_Ads.admob_ads.TemplateView;
import com.tordatix.gbgbwhatslatestgb.Main_Ads.data.AdHolder;
import com.tordatix.gbgbwhatslatestgb.adapter.StyleAdapter;
import com.tordatix.gbgbwhatslatestgb.model.EmoticonItem;

import java.util.ArrayList;

public class BubbleActivity extends AppCompatActivity {

    /**
     * Broadcast action that opens or closes the styles popup. onResume adds it to the receiver's
     * filter.
     */
    public final static String ACTION = "com.journaldev.broadcastreceiver.SOME_ACTION";
   /**
    * Static, so it is visible to other classes. It is replaced with a fresh item on every onCreate
    * and filled from preferences there; onOpenChat writes into it without a null check.
    */
   public static EmoticonItem selectedStyle;
    /**
     * Static, so it lasts across instances of this activity within the process. It is set true
     * when the permission is found granted and set false only when onActivityResult finds it
     * denied.
     */
    public static boolean overlayGranted = false;
    /**
     * Filled by loadStyles. Popup callbacks index it by adapter position, so it must stay in the
     * order given to the adapter.
     */
    public ArrayList<EmoticonItem> styles;
    public TextView contentText, helpText;
    public LinearLayout previewLayout;
    public RelativeLayout overlaysLayout;
    public Switch overlaySwitch;
    public String selectedText;
    public String previewText;
    public EditText testEditText;
    StyleAdapter styleAdapter;
    public AdHolder adHolder;
    TemplateView adTemplateView;
    NativeAdLayout nativeAdContainer;
    CardView nativeCard;
    public Activity activity;
    /**
     * 52 letters, lowercase then uppercase. A letter's index here picks its slot in every style
     * template, so changing this order or length breaks all templates.
     */
    private String alphabet = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private Button startButton, changeStylesButton;
    public AlertDialog popupDialog;
    private ImageView backButton;
    private TextView watchText;
    /**
     * Linear search that returns the first match, or -1 for any character outside the 52 letters,
     * such as digits, spaces, punctuation or accented letters. The Character is unboxed for the
     * comparison.
     */
    private int indexOfChar(Character c) {
        for (int i = 0; i < alphabet.length(); i++) {
            if (c == alphabet.charAt(i)) {
                return i;
            }
        }
        return -1;
    }

    private void loadStyles() {

        // Rebuilds the list only when it is missing or empty. Closing the popup through
        // showStylesPopup clears it, so the next open reloads from resources.
        if (styles == null || styles.size()==0) {
            styles = new ArrayList<>();

            // On API 23 and up, the text_styles_21 entries come first and text_styles follows.
            // Positions therefore differ between old and new devices.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {

                Resources res = getApplicationContext().getResources();
                String[] styleStringArr = res.getStringArray(R.array.text_styles_21);

                for (String aStyle : styleStringArr) {

                    EmoticonItem style = new EmoticonItem();
                    style.template = aStyle;
                    styles.add(style);
                }
            }

            Resources res = getApplicationContext().getResources();
            String[] styleStringArr = res.getStringArray(R.array.text_styles);

            for (String aStyle : styleStringArr) {

                EmoticonItem style = new EmoticonItem();
                style.template = aStyle;
                styles.add(style);
            }

        }
        // Fills every preview and hands the list to this open's new adapter, also when the list
        // is kept from an earlier open.
        refreshStyles();
    }

    /**
     * Builds the styled string one character at a time. Letters are replaced by their slice of the
     * template, and any other character is copied unchanged.
     */
    private String applyStyle(String text, int position) {
        String output = "";
        for (int i = 0; i < text.length(); i++) {

            int charIndex = indexOfChar(text.charAt(i));
            if (charIndex >= 0) {
                String style = styles.get(position).template;
                // Chars per letter, by integer division. Java lengths count UTF-16 units, so a
                // 104-char template gives 2. With that template, 'c' (index 2) takes substring(4,
                // 6), and "ab c" becomes the slices 0-2 and 2-4, then a space, then the slice 4-6.
                int letterCount = style.length() / alphabet.length();

                output = output + style.substring(charIndex * letterCount, charIndex * letterCount + letterCount);
            } else {
                output = output + text.charAt(i);
            }
        }
        return output;
    }

    // iterate and refresh the preview text and notify the adapter
    private void refreshStyles() {

        // Items marked locked keep their current text. Only unlocked items get a new preview.
        for (int i = 0; i < styles.size(); i++) {
            EmoticonItem item = styles.get(i);

            if (!item.locked) {

                // An empty input falls back to "Preview Text", so clearing the box shows that
                // sample rather than blank rows.
                if (previewText == null || previewText.length() == 0) {
                    previewText = "Preview Text";
                }

                item.text = applyStyle(previewText, i);
            }
        }

        // Needs styleAdapter to be non-null. It is only reached after showStylesPopup has created
        // the adapter.
        styleAdapter.setItems(styles);
        styleAdapter.notifyDataSetChanged();
    }

    public void requestOverlayPermission(Context context) {
        // Settings.canDrawOverlays exists from API 23. Both callers check for M before calling
        // this.
        boolean isPermissionAlreadyGranted = Settings.canDrawOverlays(this);
        if (!isPermissionAlreadyGranted) {
            Intent myIntent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getApplicationContext().getPackageName()));
            // Request code 8 is the one onActivityResult tests before it re-reads the permission
            // state.
            startActivityForResult(myIntent, 8);

        } else {
            // Only the flag is set here. onCreate reads it right after this call to update the
            // switch and the overlay panel.
            overlayGranted = true;

        }
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("WrongConstant")
    public void copyToClipboard(String text) {
        // Below Honeycomb, the older text-only clipboard is used. Otherwise a plain-text ClipData
        // labelled "Copied text" becomes the primary clip. The toast is shown in both cases.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Copied text", text);
            clipboard.setPrimaryClip(clip);
        }

        Toast.makeText(this, "Copied to clipboard", Toast.LENGTH_LONG).show();

    }

    public void shareText(String text) {
        // Implicit ACTION_SEND with no chooser, so the system picks or asks for a text handler.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    public void shareToWhatsApp(String text) {

        PackageManager pm = getPackageManager();
        try {

            Intent waIntent = new Intent(Intent.ACTION_SEND);
            waIntent.setType("text/plain");

            // Used as an installed check only: NameNotFoundException means WhatsApp is absent.
            pm.getPackageInfo("com.whatsapp", 0);

            // Pinning the package sends the share straight to that app, so the chooser lists only
            // its matching targets.
            waIntent.setPackage("com.whatsapp");

            waIntent.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(Intent.createChooser(waIntent, "Share with"));

        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, "WhatsApp not Installed", Toast.LENGTH_LONG)
                    .show();
        }
    }

    @SuppressLint("WrongConstant")
    public void showStylesPopup() {

        // Works as a toggle: a second trigger while the dialog is up closes it and empties the
        // list, and no new dialog is built.
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
            styles.clear();
            return;
        }

        final AlertDialog.Builder alertD = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.popup_styles, null);

        RecyclerView rvStyles = dialoglayout.findViewById(R.id.rv_styles);

        // A new adapter is made on each open. It must exist before loadStyles, whose refresh hands
        // it the list.
        styleAdapter = new StyleAdapter(getApplicationContext(), 0);
        rvStyles.requestFocus();
        rvStyles.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.VERTICAL, false));
        rvStyles.setAdapter(styleAdapter);
        loadStyles();
        ImageView closeImageView = dialoglayout.findViewById(R.id.img_close);

        alertD.setView(dialoglayout);
        popupDialog = alertD.create();
        popupDialog.show();

        closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupDialog.dismiss();
            }
        });

        final EditText editText = dialoglayout.findViewById(R.id.edt_text);
        ImageView backTextImageView = dialoglayout.findViewById(R.id.img_backtext);

        styleAdapter.setListener(new StyleAdapter.StyleAdapterListener() {
            @Override
            public void onShareText(int position) {
                shareText(styles.get(position).text);
                // The activity field is assigned in onCreate, before any popup can open.
                AdManager.getInstance(activity).showInterstitial(activity);
            }

            @Override
            public void onShareToWhatsApp(int position) {
                shareToWhatsApp(styles.get(position).text);

            }

            @Override
            public void onOpenChat(int position) {
                AdManager.getInstance(activity).showInterstitial(activity);
                // Stores the styled preview of the chosen row, not the raw input, and saves it with its
                // template as the sample that txt_content shows.
                selectedText = styles.get(position).text;
                // selectedStyle must already exist; onCreate creates it.
                selectedStyle.template = styles.get(position).template;
                selectedStyle.text = selectedText;
                contentText.setText(selectedText);
                getSharedPreferences("BubbleChat", MODE_PRIVATE).edit().putString("style_string", selectedStyle.template)
                        .putString("style_content", selectedText).apply();

            }

            @Override
            public void onCopy(int position) {
                copyToClipboard(styles.get(position).text);
                AdManager.getInstance(activity).showInterstitial(activity);
            }
        });

        backTextImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdManager.getInstance(activity).showInterstitial(activity);
                // Clearing the box also fires afterTextChanged, so the previews refresh twice.
                // Both passes end with the "Preview Text" sample.
                previewText = "";
                editText.setText("");
                refreshStyles();
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each keystroke re-styles every unlocked row from the full current input.
                previewText = editText.getText().toString();
                refreshStyles();
            }
        });

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenwidth = displaymetrics.widthPixels;
        int screenhight = displaymetrics.heightPixels;

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // The attributes are copied after show() and then overwritten. On a 1080x2340 screen the
        // dialog becomes 1080 wide and 1638 (2340 * 0.7) tall.
        params.copyFrom(popupDialog.getWindow().getAttributes());
        params.width = (int) (screenwidth * 1.0F);
        params.height = (int) (screenhight * 0.7F);
        popupDialog.getWindow().setAttributes(params);
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request, or any device below M, skips the re-check. The preview is only
        // revealed if the flag was already true.
        if (requestCode != 8 || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (overlayGranted) {
                previewLayout.setVisibility(View.VISIBLE);
                helpText.setText("Good! Now click 'Start Bubble' to start.");
            }
            return;
        }


       // Re-reads the permission after returning from the settings screen. The switch and flag
       // follow the actual state, and the overlay panel is hidden only when permission is granted.
       if (Settings.canDrawOverlays(this)) {

            overlayGranted = true;
            overlaysLayout.setVisibility(View.GONE);
            overlaySwitch.setChecked(true);

        } else {
            overlaySwitch.setChecked(false);
            overlayGranted = false;
        }


        if (overlayGranted) {
            previewLayout.setVisibility(View.VISIBLE);
            helpText.setText("Good! Now click 'Start Bubble' to start.");
        }
    }

    @Override
    public void onBackPressed() {
        // The back-press ad is only requested when an ad holder exists. finish() runs either way,
        // without calling the superclass handler.
        if (adHolder != null) {
            AdManager.getInstance(this).showBackPressAd(this);
        }


        finish();


    }

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bubble);

        ProgressBar progressBar = findViewById(R.id.progressBar);
        backButton = findViewById(R.id.img_back);

        // Stored so the anonymous listeners below and the popup callbacks can pass this activity
        // to AdManager.
        activity = this;

        adTemplateView = findViewById(R.id.admobmediumnative); 
        nativeAdContainer = findViewById(R.id.native_ad_container); 
        nativeCard = findViewById(R.id.q_native); 
        adHolder = AdFactory.get(this);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        watchText = findViewById(R.id.txt_watch);
        watchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://youtu.be/VTRvHBqnrBM"));
                startActivity(browserIntent);
            }
        });

        overlaySwitch = findViewById(R.id.sw_overslay);
        overlaySwitch.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestOverlayPermission(activity);
                }
            }
        });
        overlaysLayout = findViewById(R.id.rl_overlays);
        // When permission is already granted, this sets overlayGranted right away, so the check
        // just below sees it. Otherwise it opens the settings screen, and the result comes back in
        // onActivityResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestOverlayPermission(this);
        }
        
        if (overlayGranted) {
            overlaySwitch.setChecked(true);
            overlaysLayout.setVisibility(View.GONE);
        } else {
            overlaySwitch.setChecked(false);
        }

        // Below M there is no runtime overlay permission, so the panel is always hidden. The flag
        // stays as it was.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            overlaysLayout.setVisibility(View.GONE);
        }

        // These views must be found before the overlayGranted check below and before any
        // onActivityResult call, since both use them.
        helpText = findViewById(R.id.txt_help);
        previewLayout = findViewById(R.id.llpstext);
        testEditText = findViewById(R.id.edt_test);

        startButton = findViewById(R.id.btn_startBubble);
        if (adHolder != null) {
            AdManager.getInstance(this).showInterstitial(this);
            AdManager.getInstance(this).showNativeAd(this, adTemplateView, nativeAdContainer, nativeCard);
        }
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both branches start FloatingService and update the help text. Only the ad branch
                // adds an interstitial after the service starts.
                if(adHolder!=null) {

                    Intent intent = new Intent(getApplicationContext(), FloatingService.class);
                    startService(intent);

                    helpText.setText("Good! You can test by input text on box below. Click Bubble icon after input text.");
                    testEditText.setVisibility(View.GONE);

                    AdManager.getInstance(BubbleActivity.this).showInterstitial(BubbleActivity.this);
                } else {
                    Intent intent = new Intent(getApplicationContext(), FloatingService.class);
                    startService(intent);

                    helpText.setText("Good! You can test by input text on box below. Click Bubble icon after input text.");
                    testEditText.setVisibility(View.GONE);
                }
                
            }
        });



        if (overlayGranted) {
            helpText.setText("Good! Now click 'Start Bubble' to start.");
            previewLayout.setVisibility(View.VISIBLE);
        }

        changeStylesButton = findViewById(R.id.btn_changeStyles);
        changeStylesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No action on click
            }
        });
        contentText = findViewById(R.id.txt_content);
        // Created here on every launch. Open-chat callbacks in the popup write into this instance.
        selectedStyle = new EmoticonItem();
        // Reads the style and sample text saved under "BubbleChat". The defaults apply until
        // a row's Use in the styles popup writes style_string and style_content.
        SharedPreferences sharedPreferences = getSharedPreferences("BubbleChat", MODE_PRIVATE);
        // A saved style_string replaces this built-in 52-letter default. It is kept in
        // selectedStyle.template.
        String sharedPref_style = sharedPreferences.getString(
                "style_string",
                "\u24d0\u24d1\u24d2\u24d3\u24d4\u24d5\u24d6\u24d7\u24d8\u24d9\u24da\u24db\u24dc\u24dd\u24de\u24df\u24e0\u24e1\u24e2\u24e3\u24e4\u24e5\u24e6\u24e7\u24e8\u24e9" +
                        "\u24b6\u24b7\u24b8\u24b9\u24ba\u24bb\u24bc\u24bd\u24be\u24bf\u24c0\u24c1\u24c2\u24c3\u24c4\u24c5\u24c6\u24c7\u24c8\u24c9\u24ca\u24cb\u24cc\u24cd\u24ce\u24cf");
        selectedStyle.template = sharedPref_style;
        String sharedPref_content = sharedPreferences.getString(
                "style_content",
                "\u24c5\u24e1\u24d4\u24e5\u24d8\u24d4\u24e6 \u24c9\u24d4\u24e7\u24e3");
        selectedStyle.text = sharedPref_content;
        contentText.setText(selectedStyle.text);
    }

    @Override
    public void onDestroy() {
        // Dismissing the dialog here stops its window from outliving the activity.
        if (popupDialog != null) {
            popupDialog.dismiss();
        }
        super.onDestroy();
    }


    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The filter built in onResume holds only ACTION. A matching broadcast opens the
            // styles popup, or closes it if it is showing.
            if (intent.getAction().equals(ACTION)) {
                showStylesPopup();

            } else {
                ConnectivityManager conn =  (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = conn.getActiveNetworkInfo();
                // A null active network counts as disconnected. A connecting network counts as
                // connected.
                boolean isConnected = activeNetwork != null &&
                        activeNetwork.isConnectedOrConnecting();
                if(isConnected) {
                    try {
                        Toast.makeText(context, "Network is connected",Toast.LENGTH_LONG).show();

                    } catch(Exception e){e.printStackTrace();}


                } else {
                    Toast.makeText(context, "Network is changed or reconnected",Toast.LENGTH_LONG).show();
                }
            }
        }
    };


    @Override
    protected void onPause() {
        // Pairs with the registration in onResume. Each unregister follows a register, which
        // unregisterReceiver requires, and broadcasts stop reaching the popup while the activity
        // is paused.
        unregisterReceiver(networkReceiver);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume, so ACTION broadcasts reach showStylesPopup only while this
        // activity is in the foreground.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION);
        registerReceiver(networkReceiver, filter);
    }
}
