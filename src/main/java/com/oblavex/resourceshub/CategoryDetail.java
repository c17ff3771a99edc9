/*
 * Lists the items of one category, using the category title passed by Category as the database
 * node to read, with a banner ad card on every fourth row. onCreate reads the intent extras and
 * sets up the heading and the RecyclerView. On the first visit recorded in shared preferences, it
 * also writes one key built from the device's country, maker, model and current time to the
 * "AInstall Devices" node. onStart binds a FirebaseRecyclerAdapter to the category node. A tap on
 * a row opens the row as a link or starts DownloadPage with the category, the item number and the
 * ad flags. getUserCountry and giveInfo only serve that one-time write.
 */
package com.oblavex.resourceshub;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.firebase.ui.database.FirebaseRecyclerAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.squareup.picasso.Picasso;

import java.util.Locale;

public class CategoryDetail extends AppCompatActivity {
    private RecyclerView recyclerView;
    private DatabaseReference mDatabase;
    /**
     * info is set only by giveInfo; title and pagetitle come from the intent, and the two ad flags
     * are copied from Category.
     */
    String info,title,pagetitle,BanAdInformation,PopAdInformation;
    TextView pageTitle;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_detail);

        //Initialize Mobile Ads
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // Getting Intent
        Intent intent = getIntent();
        // title names the database child that holds this category's items; pagetitle is only shown
        // as the page heading.
        title = intent.getStringExtra("title");
        pagetitle = intent.getStringExtra("pagetitle");
        BanAdInformation = intent.getStringExtra("BanAdInformation");
        PopAdInformation = intent.getStringExtra("PopAdInformation");

        // Items of this category from the database and their RecyclerView
        mDatabase = FirebaseDatabase.getInstance().getReference().child(title);
        mDatabase.keepSynced(true);
        pageTitle = findViewById(R.id.pageTitle);
        pageTitle.setText(pagetitle);
        recyclerView = findViewById(R.id.recycleView);


        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Register the device once on first visit
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The default is false, so the first run, or a run after the app data is cleared, takes
        // the branch once and then sets the flag.
        boolean isFirstTime = prefs.getBoolean("firstTime1", false);
        if (!isFirstTime) {
            // giveInfo must run first because the next line uses info as the database key.
            giveInfo();
            // The key is the device description and the stored value is a fixed "-", so each
            // registration is a separate child.
            FirebaseDatabase.getInstance().getReference("AInstall Devices").child(info).setValue("-");
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("firstTime1", true);
            // commit() writes synchronously, so the flag is saved before onCreate returns.
            editor.commit();
        }

    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Same pattern as in Category: a new adapter is built on every onStart, here over the node
        // named by the category title.
        FirebaseRecyclerAdapter<categoryFirebaseName, categoryViewHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<categoryFirebaseName, categoryViewHolder>
                (categoryFirebaseName.class,R.layout.category_row,categoryViewHolder.class,mDatabase){

            @Override
            protected void populateViewHolder(categoryViewHolder viewHolder, categoryFirebaseName model, int position) {

                // Zero-based positions 3, 7, 11 and so on get an ad, e.g. (3+1)%4 == 0.
                if ((position+1) % 4 == 0){
                    viewHolder.setAd(getApplicationContext(),0,BanAdInformation);
                }
                else{
                    viewHolder.setAd(getApplicationContext(),1,BanAdInformation);
                }

                viewHolder.setTitle(model.getTitle());
                viewHolder.setImage(getApplicationContext(),model.getImage());
                // The row's getNo() value goes on as the "position" extra, and the row title is
                // also passed as webTitle so that it can be opened as a link.
                viewHolder.goNext(getApplicationContext(),title,model.getNo(),BanAdInformation,PopAdInformation,model.getTitle());
            }
        };

        recyclerView.setAdapter(firebaseRecyclerAdapter);
    }


    public static class categoryViewHolder extends  RecyclerView.ViewHolder
    {
        AdView mAdView;
        View mView;
        public categoryViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
        }



        /**
         * Works the same as Category's setAd: the card is shown and an ad requested only for code
         * 0 with the flag "on"; every other case hides the card, which a recycled row needs.
         */
        public void setAd(Context ctx, int positionInt, String BanAdInformation)
        {
            CardView adCardView = mView.findViewById(R.id.aDCardView);
            mAdView = mView.findViewById(R.id.adView);

            if ("on".equals(BanAdInformation)){

                if (positionInt == 0)
                {
                    adCardView.setVisibility(View.VISIBLE);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdView.loadAd(adRequest);
                    if (mAdView.isLoading()){
                        mAdView.setVisibility(View.VISIBLE);
                    }
                }
                else {
                    adCardView.setVisibility(View.GONE);
                }
            }
            else {
                adCardView.setVisibility(View.GONE);
            }

        }


        public void setTitle(String title)
        {
            TextView category_title = mView.findViewById(R.id.category_title);
            category_title.setText(title);
        }

        public void setImage(Context ctx, String image)
        {
            ImageView category_image = mView.findViewById(R.id.category_image);
            Picasso.get().load(image).fit().into(category_image);
        }

        public void goNext(final Context ctx, final String title , final String position, final String BanAdInformation, final String PopAdInformation,final String webTitle)
        {
            CardView categoryCard = mView.findViewById(R.id.cardView);
            categoryCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Here the item's title, not its page value, decides: any title containing
                    // "http" is opened with ACTION_VIEW; otherwise DownloadPage is started.
                    if (webTitle.contains("https") || webTitle.contains("http")){
                        Intent youtubeLink = new Intent(Intent.ACTION_VIEW);
                        youtubeLink.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        youtubeLink.setData(Uri.parse(webTitle));
                        ctx.startActivity(youtubeLink);
                    }
                    else {
                        Intent downloadPage = new Intent(ctx, DownloadPage.class);
                        // Needed because ctx is the application context rather than an activity.
                        downloadPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        downloadPage.putExtra("title", title);
                        // DownloadPage receives the category node name and the item number, which
                        // is enough to find the item in the database.
                        downloadPage.putExtra("position", position);
                        downloadPage.putExtra("BanAdInformation", BanAdInformation);
                        downloadPage.putExtra("PopAdInformation", PopAdInformation);
                        ctx.startActivity(downloadPage);
                    }
                }
            });
        }
    }

    //Country code from the SIM card or the network
    public static String getUserCountry(Context context) {
        // Any exception, for example a missing telephony service, is swallowed, and null is
        // returned.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            final String simCountry = tm.getSimCountryIso();
            // An ISO country code has two letters, so any other length is treated as unavailable.
            if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                return simCountry;
            }
            else if (tm.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // network country is skipped on CDMA phones
                // Reached only when the SIM gives no usable code and the phone is not CDMA.
                String networkCountry = tm.getNetworkCountryIso();
                if (networkCountry != null && networkCountry.length() == 2) { // network country code is available
                    return networkCountry;
                }
            }
        }
        catch (Exception e) { }
        // null means neither source gave a code; giveInfo then uses an empty country.
        return null;
    }

    public void giveInfo(){
        String userCountry = getUserCountry(this);
        // Locale uppercases the country and its toString puts "_" before it, e.g. "in" gives
        // "_IN"; with no country it gives "".
        Locale loc = new Locale("", userCountry != null ? userCountry : "");
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // Database keys may not hold '.', '#', '$', '[', ']' or '/', so each becomes '_'.
        String deviceName = (manufacturer + " " + model).replaceAll("[.#$\\[\\]/]", "_");
        // The time in milliseconds makes the key differ from one registration to the next, even on
        // the same model.
        long millisecond = System.currentTimeMillis();

        // For example, country "in", maker "Acme" and model "X.1" give "Country : _IN :__Device :
        // Acme X_1--" followed by the milliseconds.
        info = "Country : " + loc + " :__Device : " + deviceName + "--"+millisecond;
    }

}
