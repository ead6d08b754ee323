/*
 * Shows one fixed list of ready-made styled texts in a RecyclerView, chosen by position as an
 * index into EmoticonData.styleArrays. Nothing is computed from user input: each unlocked item's
 * text is simply its template. The list is rebuilt from the resource each time the view is created
 * and handed to a StyleAdapter. The adapter's row callbacks share, send to WhatsApp, copy, or open
 * a chat in ChatstyleActivity, showing an ad through AdManager when AdFactory returned a holder.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.tordatix.gbgbwhatslatestgb.model.EmoticonData;
import com.tordatix.gbgbwhatslatestgb.model.EmoticonItem;

import java.util.ArrayList;

public class StylesFragment extends Fragment {



    private RecyclerView recyclerView;
    public ArrayList<EmoticonItem> items;
    StyleAdapter adapter;
    /**
     * Index into EmoticonData.styleArrays. It is set through setPosition or the "POS" argument and
     * is 0 when neither sets it.
     */
    private int position;
    private StylesHost host;
    public String selectedText;
    public AdHolder ad;
    public Activity activity;

    /**
     * Always starts a fresh list, so items and any locked state from an earlier view are dropped
     * on each onViewCreated.
     */
    private void loadItems() {
        items = new ArrayList<>();
        for (String s : getContext().getResources().getStringArray(EmoticonData.styleArrays[position])) {
            EmoticonItem item = new EmoticonItem();
            item.template = s;

            items.add(item);
        }
        updateAdapter();
    }

    /**
     * Reads the same array again only for its length, which matches items because loadItems built
     * items from that array. Locked items keep whatever text they already hold.
     */
    private void updateAdapter() {
        int i;
        String[] data = getContext().getResources().getStringArray(EmoticonData.styleArrays[position]);
        for (i = 0; i < data.length; i++) {
            EmoticonItem item = items.get(i);
            if (!item.locked) {
                item.text = item.template;
            }
        }
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_emoticon_page, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.recyclerView = view.findViewById(R.id.rv_styles);
        // The adapter must exist before loadItems runs at the end of this method, because
        // updateAdapter writes into it.
        this.adapter = new StyleAdapter(getContext(),1);
        this.recyclerView.requestFocus();
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        this.recyclerView.setAdapter(this.adapter);
        activity = getActivity();
        // Resolved here, before any row callback can run. A null holder means the actions run
        // without an ad.
        ad = AdFactory.get(activity);

        this.adapter.setListener(new StyleAdapter.StyleAdapterListener() {
            @Override
            public void onShareText(int index) {
                if(ad != null){
                    shareText(items.get(index).text);
                    AdManager.getInstance(activity).showAd(activity);
                }
                else {
                    shareText(items.get(index).text);
                }

            }

            @Override
            public void onShareToWhatsApp(int index) {
                    if(ad != null){
                        shareToWhatsApp(items.get(index).text);
                        AdManager.getInstance(activity).showAd(activity);
                    }
                    else {
                        shareToWhatsApp(items.get(index).text);
                    }

            }

            @Override
            public void onOpenChat(int index) {

                    // The host must be a ChatstyleActivity. Only the selected text is passed, with
                    // empty strings for template, typed text and digits, and 3 as the last
                    // argument.
                    selectedText = items.get(index).text;
                    ((ChatstyleActivity) getActivity()).openChat(selectedText, "", "", "", 3);
               }

            @Override
            public void onCopy(int index) {
                if(ad != null){
                    AdManager.getInstance(activity).showAd(activity);
                    copyToClipboard(items.get(index).text);
                }
                else {
                    copyToClipboard(items.get(index).text);
                }
            }
        });
        this.loadItems();
    }

    /**
     * Uses the legacy text ClipboardManager below Honeycomb and a "Copied text" ClipData on later
     * versions, then shows a toast.
     */
    @SuppressLint("WrongConstant")
    public void copyToClipboard(String text) {
        int sdk = Build.VERSION.SDK_INT;
        if (sdk < Build.VERSION_CODES.HONEYCOMB) {
            ((ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
        } else {
            ((android.content.ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("Copied text", text));
        }
        Toast.makeText(getContext(), "Copied to clipboard", Toast.LENGTH_LONG).show();
    }


    /**
     * Affects the list only if called before onViewCreated. onCreate overwrites the value whenever
     * arguments are present.
     */
    public void setPosition(int i) {
        this.position = i;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof StylesHost) {
            host = (StylesHost) context;

        }
    }


    public void shareText(String text) {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_SEND);
        i.putExtra(Intent.EXTRA_TEXT, text);
        i.setType("text/plain");
        startActivity(i);
    }

    /**
     * Restricted to the WhatsApp package. ActivityNotFoundException from a missing app becomes a
     * toast.
     */
    public void shareToWhatsApp(String text) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.setPackage("com.whatsapp");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            startActivity(sendIntent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), "WhatsApp not Installed", Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A Bundle without "POS" makes getInt return 0, so with arguments present but no key,
        // position falls back to the first style array.
        if (getArguments() != null) {
            this.position = getArguments().getInt("POS");
        }
    }

    public interface StylesHost {

    }
}
