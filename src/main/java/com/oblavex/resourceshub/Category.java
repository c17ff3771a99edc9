/*
 * Shows the list of categories stored under the CATEGORY database node, with a banner ad card on
 * every third row. In onCreate it registers live listeners on the ADS and Groups nodes that fill
 * the public string fields, and it sets up the RecyclerView. In onStart it binds a new
 * FirebaseRecyclerAdapter to that list. Each row holder reads the ad flags as they are at bind
 * time. A tap on a row either opens a link or starts CategoryDetail with the row's data and both
 * ad flags. The menu buttons share the app or open the links that the Groups listener has stored.
 */
package com.oblavex.resourceshub;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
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
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

public class Category extends AppCompatActivity {

    private RecyclerView recyclerView;
    private DatabaseReference mDatabase;
    /**
     * Used twice, first for the ADS node and then for the Groups node; the first listener stays
     * registered after the field is reassigned, so afterwards the field only refers to Groups.
     */
    private DatabaseReference adsInformation;
    /**
     * Null until the ADS listener first fires; only the exact value "on" turns banner rows on,
     * here and in CategoryDetail.
     */
    public String BanAdInformation;
    public String PopAdInformation;
    /**
     * Both links stay null until the Groups listener fires, which is why the menu handlers check
     * for null.
     */
    public String whatsAppGroupLink;
    public String youtubeChannelLink;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        //Initialize Mobile Ads
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        //Get Information Of Ads
        adsInformation = FirebaseDatabase.getInstance().getReference().child("ADS");
        // addValueEventListener calls onDataChange on the first read and again on every later
        // change, so both ad flags follow the database live; onCancelled ignores errors and leaves
        // the fields as they were.
        adsInformation.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                BanAdInformation = dataSnapshot.child("Ban Ad").getValue().toString();
                PopAdInformation = dataSnapshot.child("Pop Ad").getValue().toString();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });





        //Get Information Of Groups
        adsInformation = FirebaseDatabase.getInstance().getReference().child("Groups");
        adsInformation.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                whatsAppGroupLink = dataSnapshot.child("Whatsapp Group").getValue().toString();
                youtubeChannelLink = dataSnapshot.child("Youtube Channel").getValue().toString();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });





        // Category list from the database and its RecyclerView
        mDatabase = FirebaseDatabase.getInstance().getReference().child("CATEGORY");
        // Keeps a local copy of CATEGORY synced, so the list can be shown from cache as well as
        // from the server.
        mDatabase.keepSynced(true);

        recyclerView = findViewById(R.id.recycleView);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));


    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // Built in onStart, so every time the activity comes back to the front a new adapter
        // replaces the old one; each child of mDatabase is read as a categoryFirebaseName and
        // shown with the category_row layout.
        FirebaseRecyclerAdapter<categoryFirebaseName, categoryViewHolder> firebaseRecyclerAdapter = new FirebaseRecyclerAdapter<categoryFirebaseName, categoryViewHolder>
                (categoryFirebaseName.class,R.layout.category_row,categoryViewHolder.class,mDatabase){

            @Override
            protected void populateViewHolder(categoryViewHolder viewHolder, categoryFirebaseName model, int position) {


                // Zero-based positions 2, 5, 8 and so on get an ad, e.g. (2+1)%3 == 0; code 0 asks
                // setAd to show the ad card and 1 asks it to hide it.
                if ((position+1)%3 == 0){
                    viewHolder.setAd(getApplicationContext(),0,BanAdInformation);
                }

                else {
                    viewHolder.setAd(getApplicationContext(),1,BanAdInformation);
                }



                viewHolder.setTitle(model.getTitle());
                viewHolder.setImage(getApplicationContext(),model.getImage());
                // The ad flags are copied at bind time, so a row bound before the ADS data arrives
                // passes null on to CategoryDetail, where its banners then stay hidden.
                viewHolder.goNext(getApplicationContext(),model.getTitle(),model.getPagetitle(),BanAdInformation,PopAdInformation);



            }
        };

        recyclerView.setAdapter(firebaseRecyclerAdapter);
    }




    /**
     * Holders are recycled between rows, so each bind call must set every view again, including
     * hiding the ad card; otherwise a reused row would keep the previous row's ad.
     */
    public static class categoryViewHolder extends  RecyclerView.ViewHolder
    {
        AdView mAdViewDetail;
        View mView;
        public categoryViewHolder(View itemView) {
            super(itemView);
            mView = itemView;
        }



        public void setAd(Context ctx, int positionInt, String BanAdInformation)
        {
            CardView adCardView = mView.findViewById(R.id.aDCardView);
            mAdViewDetail = mView.findViewById(R.id.adView);

            // Writing the constant first means a null flag is simply false; any value other than
            // "on" hides the card.
            if ("on".equals(BanAdInformation)){

                if (positionInt == 0)
                {
                    adCardView.setVisibility(View.VISIBLE);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mAdViewDetail.loadAd(adRequest);
                    // Checked right after loadAd is started, so the AdView is made visible only
                    // while that request is still in progress.
                    if (mAdViewDetail.isLoading()){
                        mAdViewDetail.setVisibility(View.VISIBLE);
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
            // fit() makes Picasso scale the image to the ImageView's measured size.
            Picasso.get().load(image).fit().into(category_image);
        }

        public void goNext(final Context ctx, final String title , final String pagetitle, final String BanAdInformation, final String PopAdInformation)
        {
            CardView categoryCard = mView.findViewById(R.id.cardView);
            categoryCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any value containing "http" (which also covers "https") is opened as a link
                    // by whatever app handles ACTION_VIEW; any other value is passed to
                    // CategoryDetail as the text for its heading.
                    if (pagetitle.contains("https") || pagetitle.contains("http")){
                        Intent youtubeLink = new Intent(Intent.ACTION_VIEW);
                        // ctx is the application context, not an activity, so Android needs
                        // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
                        youtubeLink.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        youtubeLink.setData(Uri.parse(pagetitle));
                        ctx.startActivity(youtubeLink);
                    }
                    else {
                        Intent detailPage = new Intent(ctx, CategoryDetail.class);
                        detailPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // These extra keys must match the getStringExtra calls in
                        // CategoryDetail.onCreate.
                        detailPage.putExtra("title", title);
                        detailPage.putExtra("pagetitle", pagetitle);
                        detailPage.putExtra("BanAdInformation", BanAdInformation);
                        detailPage.putExtra("PopAdInformation", PopAdInformation);
                        ctx.startActivity(detailPage);
                    }

                }
            });
        }

    }



    //Menu Buttons------------------------------------------------------------------------------------------------------------------------------
    public void showPrivacyPolicyPage(View view){
        // The privacy policy is shown by the NoInternet activity, which gets the "privacyPolicy"
        // extra.
        Intent privacyPolicyPage = new Intent(this, NoInternet.class);
        privacyPolicyPage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        privacyPolicyPage.putExtra("privacyPolicy","yes");
        startActivity(privacyPolicyPage);
    }


    public void shareLink(View view) {
        // The store link is built from the running package name, so it follows the application id.
        String path = "https://play.google.com/store/apps/details?id=" + getPackageName();
        String message = "\n\n\t      *Resources Hub* \n-> Free Udemy Courses \n-> Free Paid Courses \n-> Free Courses on Your Demand \n..GET IT NOW...\n\n" + path;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        startActivity(Intent.createChooser(shareIntent, "Share Resources Hub To Your Friends"));
    }


    public void joinWhatsappLink(View view) {
        Intent whatsAppLink = new Intent(Intent.ACTION_VIEW);
        // The link comes from the "Groups" listener registered in onCreate; until then the tap does nothing.
        if (whatsAppGroupLink == null) {
            return;
        }
        // The stored string is parsed as-is, and whichever app handles that URI opens it.
        whatsAppLink.setData(Uri.parse(whatsAppGroupLink));
        startActivity(whatsAppLink);
    }

    public void joinYoutubeLink(View view) {
        Intent youtubeLink = new Intent(Intent.ACTION_VIEW);
        // Same guard as the WhatsApp button: the tap does nothing until the Groups listener has
        // stored the link.
        if (youtubeChannelLink == null) {
            return;
        }
        youtubeLink.setData(Uri.parse(youtubeChannelLink));
        startActivity(youtubeLink);
    }

}
