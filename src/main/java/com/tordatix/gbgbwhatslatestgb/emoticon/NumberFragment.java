/*
 * Turns the text typed in an EditText into a list of styled-digit variants. Each template from the
 * text_numbers array holds ten equal-width slices, one for each digit 0 to 9. Every ASCII digit in
 * the input is replaced by its slice, and other characters pass through unchanged. loadItems
 * builds the items and updateItems recomputes each unlocked item's text on every edit, then pushes
 * the list to a StyleAdapter shown in a RecyclerView. Row actions copy, share, send to WhatsApp or
 * open a chat in ChatstyleActivity, showing an ad through AdManager when AdFactory returned a
 * holder.
 */
package com.tordatix.gbgbwhatslatestgb.emoticon;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordatix.gbgbwhatslatestgb.ChatstyleActivity;
import com.tordatix.gbgbwhatslatestgb.R;
import com.tordatix.gbgbwhatslatestgb.Main_Ads.admob_ads.AdFactory;
import com.tordatix.gbgbwhatslatestgb.Main_Ads.admob_ads.AdManager;
import com.tordatix.gbgbwhatslatestgb.Main_Ads.data.AdHolder;
import com.tordatix.gbgbwhatslatestgb.adapter.StyleAdapter;
import com.tordatix.gbgbwhatslatestgb.model.EmoticonItem;

import java.util.ArrayList;

public class NumberFragment extends Fragment {

    private NumberHost host;
    private ImageView backButton;
    public EditText editText;
    public ArrayList<EmoticonItem> items;
    StyleAdapter adapter;
    public String selectedText;
    public String input;
    /**
     * A digit's position in this string picks its slice in every template, so the order of the
     * characters matters.
     */
    public String digits = "0123456789";
    private RecyclerView recyclerView;
    public AdHolder ad;
    public Activity activity;

    /**
     * Linear search that returns the character's position 0 to 9, or -1 for anything not in
     * digits, such as letters or non-ASCII digits.
     */
    private int indexOfDigit(Character c) {
        int j;
        for (j = 0; j < this.digits.length(); j++) {
            if (c.charValue() == this.digits.charAt(j)) {
                return j;
            }
        }
        return -1;
    }

    /**
     * Items are built only once. If the list already has entries, it is kept together with any
     * locked texts. Either way updateItems hands the list to this view's new adapter.
     */
    private void loadItems() {
        if (this.items == null || this.items.size() <= 0) {
            this.items = new ArrayList<>();
            for (String s : getContext().getResources().getStringArray(R.array.text_numbers)) {
                EmoticonItem item = new EmoticonItem();
                item.template = s;

                this.items.add(item);
            }
        }
        updateItems();
    }

    /**
     * Builds the result one character at a time. width is the template length divided by ten,
     * using integer division. Example: with a 30-character template, width is 3, so the input "7a"
     * maps '7' to template.substring(21, 24) and keeps 'a', giving those three characters followed
     * by 'a'.
     */
    private String convertNumber(String str, int itemsIndex) {
        String result = "";
        int i = 0;
        while (i < str.length()) {
            int digitIndex = indexOfDigit(str.charAt(i));
            if (digitIndex >= 0) {
                String pattern = items.get(itemsIndex).template;
                int width = pattern.length() / this.digits.length();

                int start = digitIndex * width;
                // The end index start + width is at most 10 * width, which never exceeds the pattern
                // length, so this substring stays in range.
                String subStr = pattern.substring(start, width + start);
                result = result + subStr;
            } else {
                result = result + str.charAt(i);
            }
            i++;
        }
        return result;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_number, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.editText = view.findViewById(R.id.edt_text);
        this.backButton = view.findViewById(R.id.img_backtext);
        activity = getActivity();
        ad = AdFactory.get(activity);
     // Clearing the field with setText also fires the TextWatcher below, which runs updateItems as
     // well. Inside updateItems the empty input is then replaced by the full digit string.
     this.backButton.setOnClickListener(new View.OnClickListener() {
         public void onClick(View v) {
             if (ad != null){
                 AdManager.getInstance(activity).showAd(activity);
                 input = "";
                 editText.setText(input);
                 updateItems();
             } else {
                 input = "";
                 editText.setText(input);
                 updateItems();
             }
         }
     });


        this.recyclerView = view.findViewById(R.id.rv_styles);
        this.adapter = new StyleAdapter(getContext(), 0);
        this.recyclerView.requestFocus();
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        this.recyclerView.setAdapter(this.adapter);

        // Each callback index is a position in items, the same list that updateItems hands to the
        // adapter.
        this.adapter.setListener(new StyleAdapter.StyleAdapterListener() {
            @Override
            public void onShareText(int index) {
                if (ad != null){
                    shareText(items.get(index).text);
                    AdManager.getInstance(activity).showAd(activity);
                } else {
                    shareText(items.get(index).text);
                }

            }

            @Override
            public void onShareToWhatsApp(int index) {
                if (ad != null){
                    shareToWhatsApp(items.get(index).text);
                    AdManager.getInstance(activity).showAd(activity);
                } else {
                    shareToWhatsApp(items.get(index).text);
                }
            }

            @Override
            public void onOpenChat(int index) {
                    // The hosting activity must be a ChatstyleActivity, or the cast throws
                    // ClassCastException. The call passes the styled text, its template, the raw
                    // typed text, the digit string and 2.
                    selectedText = items.get(index).text;
                    String text = editText.getText().toString();
                    ((ChatstyleActivity) getActivity()).openChat(selectedText, items.get(index).template, text, digits, 2);
                }

            @Override
            public void onCopy(int index) {
                if (ad != null){
                    AdManager.getInstance(activity).showAd(activity);
                    copyToClipboard(items.get(index).text);
                } else {
                    copyToClipboard(items.get(index).text);
                }
            }
        });
        // Each edit reruns the conversion over the whole list, so the unlocked rows follow the
        // current content of the field.
        this.editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                input = editText.getText().toString();
                updateItems();
            }
        });
        // Runs last because updateItems writes into adapter, which must already be created and
        // attached.
        this.loadItems();
    }

    @SuppressLint("WrongConstant")
    public void copyToClipboard(String text) {
        // Below Honeycomb only the legacy text ClipboardManager exists. Newer versions set a
        // plain-text ClipData labelled "Copied text". The toast is shown in both cases.
        int sdk = Build.VERSION.SDK_INT;
        if (sdk < Build.VERSION_CODES.HONEYCOMB) {
            ((ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
        } else {
            ((android.content.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Copied text", text));
        }
        Toast.makeText(getContext(), "Copied to clipboard", Toast.LENGTH_LONG).show();
    }

    public void shareText(String text) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_TEXT, text);
        i.setType("text/plain");
        startActivity(i);
    }

    public void shareToWhatsApp(String text) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // Restricting the intent to the WhatsApp package makes startActivity throw
        // ActivityNotFoundException when that app is missing. The catch turns this into a toast.
        sendIntent.setPackage("com.whatsapp");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), "WhatsApp not Installed", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Loops over the resource array's length and indexes items with the same i. items must
     * therefore be built from text_numbers, as loadItems does, and hold at least that many
     * entries. Locked items keep their current text. A null or empty input is replaced by
     * "0123456789", so each row then shows its ten digit glyphs in order. input keeps that value
     * until the next edit, while the EditText itself stays empty.
     */
    public void updateItems() {
        String[] data = getContext().getResources().getStringArray(R.array.text_numbers);
        for (int i = 0; i < data.length; i++) {
            EmoticonItem item = items.get(i);
            if (!item.locked) {
                if (input == null || input.length() == 0) {
                    input = "0123456789";
                }
                item.text = convertNumber(input, i);
            }
        }
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // host stays null when the context does not implement the interface.
        if (context instanceof NumberHost) {
            host = (NumberHost) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public interface NumberHost {

    }
}
