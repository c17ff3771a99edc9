/*
 * Shows one downloadable item whose title, image, description, download link and preview link are
 * read from a Firebase node picked by the "title" and "position" extras of the launching Intent.
 * Remote switches under "ADS" and "PREVIEW", plus the banner and pop-up flags from the Intent,
 * decide whether ads appear and whether the preview button is shown. When pop-up ads are on, the
 * download link is opened only from the interstitial's close callback. The fields check and coins
 * are set in the ad callbacks and read later by onAdClosed and pressCoinsButton. Custom toasts,
 * delayed with a Handler, guide the user through the steps.
 */
package com.oblavex.resourceshub;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.squareup.picasso.Picasso;

import java.util.Random;

public class DownloadPage extends AppCompatActivity {


    /**
     * Set to 1 by onAdOpened when "Ad Clicked" is not "on", or by onAdClicked when it is;
     * onAdClosed opens the link only once this is 1.
     */
    int check = 0;
    /**
     * Stays 0 until onAdClicked sets it to 10 under the "Ad Clicked" switch; pressCoinsButton
     * reacts only to the values 0 and 10.
     */
    int coins = 0;
    /**
     * Null until the item listener fills it, which makes showAd do nothing before the data
     * arrives.
     */
    String url;
    public String title ;
    public String no;
    public String previewLink;
    /**
     * Holds the remote "Ad Clicked" value and is null before the first snapshot; each check uses
     * "on".equals(adClicked), so null counts as off.
     */
    public String adClicked;
    /**
     * A value from 0 to 8, matching the nine cases in randomImg; it is drawn once per activity
     * instance, so every showToast call uses the same animation.
     */
    final int random = new Random().nextInt(9);

    TextView titleProfile;
    TextView descr;
    TextView coinsValue;
    Button previewButton;
    TextView toastText;
    ImageView toastImg;
    LottieAnimationView animation;
    ImageView img;
    public AdView mAdView;
    public String banAdInformation;
    public String popAdInformation;

    private DatabaseReference mDatabase;
    private DatabaseReference mDatabase1;

    private InterstitialAd mInterstitialAd;/// this is popup ad/
    private InterstitialAd mInterstitialAd1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_page);


        img = findViewById(R.id.main_image);  ////getting reference


        titleProfile = findViewById(R.id.title);
        descr = findViewById(R.id.desc);
        toastText = findViewById(R.id.custom_toast_text);
        toastImg = findViewById(R.id.toast_Image);
        animation = findViewById(R.id.toast_animation);
        previewButton = findViewById(R.id.previewButton);


        // Subscribes to the remote ad switch; addValueEventListener keeps firing on later changes,
        // so adClicked follows the database while the page is open.
        mDatabase1 = FirebaseDatabase.getInstance().getReference().child("ADS");

        mDatabase1.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                adClicked = dataSnapshot.child("Ad Clicked").getValue().toString();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        // This listener only reloads after close; the setAdListener call further down installs a
        // new listener that handles all interstitial events.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"); ///here we put ad unit id
        // Loading here, at creation, gives the ad time to be ready before showAd checks isLoaded.
        mInterstitialAd.loadAd(new AdRequest.Builder().build()); ////here we request for a ad
        mInterstitialAd.setAdListener(new AdListener() {
        @Override
           public void onAdClosed() {
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
   }
});

        // The four extras come from the screen that started this one; title and position together
        // choose the database node read below.
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        no = intent.getStringExtra("position");
        banAdInformation = intent.getStringExtra("BanAdInformation");
        popAdInformation = intent.getStringExtra("PopAdInformation");


        mAdView = findViewById(R.id.adView);

        // "on".equals also treats a missing extra (null) as off, which hides the banner.
        if ("on".equals(banAdInformation)) {


            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }


        // The field is reused for a new path, but the "ADS" listener added above stays registered
        // on its own reference.
        mDatabase1 = FirebaseDatabase.getInstance().getReference().child("PREVIEW");
        mDatabase1.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                String previewValue = dataSnapshot.child("preview show").getValue().toString();
                // Nothing here hides the button, so its default visibility comes from the layout
                // and any value other than "on" leaves it unchanged.
                if (previewValue.equals("on")) {
                    previewButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });


        // The item lives at <title>/<position>; for example, the extras "Books" and "3" read the
        // node Books/3.
        mDatabase = FirebaseDatabase.getInstance().getReference().child(title).child(no);

        mDatabase.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                String titleValue = dataSnapshot.child("title").getValue().toString();
                String urlImage = dataSnapshot.child("image").getValue().toString();
                String descValue = dataSnapshot.child("description").getValue().toString();
                String linkValue = dataSnapshot.child("link").getValue().toString();
                // Kept in a field so that preview can open it when the preview button is pressed.
                previewLink = dataSnapshot.child("preview").getValue().toString();


                titleProfile.setText(titleValue);
                // The tab and trailing newline indent the description and add a blank line under
                // it.
                descr.setText("\t" + descValue + "\n");

                Picasso.get().load(urlImage)
                        .into(img);


                // Saved for showAd and onAdClosed, which open this link in an external viewer.
                url = linkValue;

            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }

        });




              // This listener carries the gating flow: onAdOpened prompts the user or marks the ad
              // as satisfied, onAdClicked unlocks, and onAdClosed opens the link.
              mInterstitialAd.setAdListener(new AdListener() {
                 @Override
                  public void onAdLoaded() {
                          // Code to be executed when an ad finishes loading.
                 }

                 @Override
                public void onAdFailedToLoad(int errorCode) {
                     // Code to be executed when an ad request fails.
                 }

                 @Override
                 public void onAdOpened() {
                  // With the switch on, the "click the ad" prompt appears at once and again after
                  // 3.3 seconds, so it stays on screen for about two long toasts.
                  if ("on".equals(adClicked)) {
                    clickAd();
                     new Handler().postDelayed(new Runnable() {
                                                 @Override
                                                 public void run() {//delay method
                                                    clickAd();
                                                 }
                                             }
                            , 3300);

                  } else {
                    // With the switch off, opening the ad is enough, so closing it will go on to
                    // the link.
                    check = 1;
                  }


                 }

                 @Override
                 public void onAdClicked() {
                       if ("on".equals(adClicked)) {
                    // Marks the condition that onAdClosed checks before it opens the link.
                    check = 1;  ////means if ad is clicked

                    showToast();

                    // Lets pressCoinsButton switch from the "need coins" message to the "enjoy
                    // downloading" one.
                    coins = 10;

                    // The toasts are spaced 3300 ms apart, so the "wait" message shows at 0, 3.3
                    // and 6.6 seconds and the "download enabled" message at 9.9 seconds, one after
                    // another.
                    new Handler().postDelayed(new Runnable() {
                                                  @Override
                                                  public void run() {//delay method
                                                      showToast();
                                                  }
                                              }
                            , 3300);

                    new Handler().postDelayed(new Runnable() {
                                                  @Override
                                                  public void run() {//delay method
                                                      showToast();
                                                  }
                                              }
                            , 6600);


                    new Handler().postDelayed(new Runnable() {  ///thisis used to re call a method after some time
                                                  @Override
                                                  public void run() {//delay method
                                                      downloadEnabled();
                                                  }
                                              }
                            , 9900);

                }
                 }

                 @Override
                 public void onAdLeftApplication() {
                      // Code to be executed when the user has left the app.
                 }

                 @Override
                 public void onAdClosed() {
                    // Code to be executed when the interstitial ad is closed.
                     mInterstitialAd.loadAd(new AdRequest.Builder().build());

                       if ("on".equals(adClicked)) {
                         // A close without a click leaves check at 0, so only the "Ad must be
                         // clicked" toast is shown and no link is opened.
                         if (check == 0) {

                          LayoutInflater inflater = getLayoutInflater();
                          View layout = inflater.inflate(R.layout.toast1, findViewById(R.id.root));

                          ImageView toastImg = layout.findViewById(R.id.toast_Image);
                          toastImg.setVisibility(View.VISIBLE);  ///this is show hide code
                          toastImg.setImageResource(R.drawable.getcoins);

                          TextView text = layout.findViewById(R.id.custom_toast_text);
                          text.setText("\tAd Must be Clicked \n \tTo Start Download ");



                         Toast toast = new Toast(getApplicationContext());
                         toast.setGravity(Gravity.CENTER_VERTICAL, 0, -5);
                         toast.setDuration(Toast.LENGTH_LONG);
                         toast.setView(layout);
                         toast.show();
                          }

            ////means if ad is Closed
            ///so after this we will open our link
                           if (check == 1){

                             Intent i = new Intent(Intent.ACTION_VIEW);
                             i.setData(Uri.parse(url));
                             startActivity(i);

                         }
                       } else if (check == 1){

                         // When the switch is off, check was set to 1 in onAdOpened, so closing
                         // the ad leads straight to the link.
                         Intent i = new Intent(Intent.ACTION_VIEW);
                         i.setData(Uri.parse(url));
                         startActivity(i);

                      }
                   }
              });







         }



    /**
     * Bound to the download button; it either shows the interstitial, leaving the link to
     * onAdClosed, or opens the link at once.
     */
    public void showAd(View v) {
        // Before the item snapshot arrives, a press does nothing rather than parse a null link.
        if (url == null) {
            return;
        }



        if ("on".equals(popAdInformation)){


            // If no ad has finished loading, the link opens directly, so a slow or failed ad
            // request does not block the download.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();///this line is to show the adv
            } else {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);
            }
        }else {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);

        }




    }

   /**
    * Gives feedback from coins alone: 0 shows the "need coins" toast and 10 shows "enjoy
    * downloading"; any other value shows nothing.
    */
   public void pressCoinsButton(View view) {
            if (coins == 0) {



                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(R.layout.toast1, findViewById(R.id.root));

                ImageView toastImg = layout.findViewById(R.id.toast_Image);
                toastImg.setVisibility(View.VISIBLE);  ///this is show hide code
                toastImg.setImageResource(R.drawable.getcoins);

                TextView text = layout.findViewById(R.id.custom_toast_text);
                text.setText("\tYou Need Some Coins \n \tPress Left Button");



                Toast toast = new Toast(getApplicationContext());
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, -5);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(layout);
                toast.show();


            }

            // This branch leaves the layout's default image in place, because no image resource is
            // set.
            if (coins == 10) {
                LayoutInflater inflater = getLayoutInflater();
                View layout = inflater.inflate(R.layout.toast1, findViewById(R.id.root));

                ImageView toastImg = layout.findViewById(R.id.toast_Image);
                toastImg.setVisibility(View.VISIBLE);  ///this is show hide code


                TextView text = layout.findViewById(R.id.custom_toast_text);
                text.setText("\tEnjoy Downloading \n \tPress Right Button");





                Toast toast = new Toast(getApplicationContext());
                toast.setGravity(Gravity.CENTER_VERTICAL, 0, -5);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(layout);
                toast.show();

            }


                            }





                     /**
                      * Maps 0 to 8 to one of nine waiting animations; any other number matches no
                      * case and leaves the animation unchanged.
                      */
                     public void randomImg(int num,LottieAnimationView anim) {

        switch (num) {

            case 0:
                anim.setAnimation(R.raw.waiting_0);
                break;

            case 1:
                anim.setAnimation(R.raw.waiting_1);
                break;

            case 2:
                anim.setAnimation(R.raw.waiting_2);
                break;

            case 3:
                anim.setAnimation(R.raw.waiting_3);
                break;

            case 4:
                anim.setAnimation(R.raw.waiting_4);
                break;

            case 5:
                anim.setAnimation(R.raw.waiting_5);
                break;

            case 6:
                anim.setAnimation(R.raw.waiting_6);
                break;

            case 7:
                anim.setAnimation(R.raw.waiting_7);
                break;

            case 8:
                anim.setAnimation(R.raw.waiting_8);
                break;

        }


                     }

    /**
     * Shows the "wait" toast with the animation chosen by the random field; onAdClicked calls it
     * three times in a row.
     */
    public void showToast() {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast1, findViewById(R.id.root));

        LottieAnimationView toastAnim = layout.findViewById(R.id.toast_animation);
        toastAnim.setVisibility(View.VISIBLE);  ///this is show hide code

        // Because random is fixed, repeated toasts on the same page show the same animation.
        randomImg(random,toastAnim);

        TextView text = layout.findViewById(R.id.custom_toast_text);
        text.setText("\tWait For\n \tA While");




        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, -5);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();

    }


    /**
     * Prompts the user to click the ad; onAdOpened calls it when the "Ad Clicked" switch is on.
     */
    public void clickAd() {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast1, findViewById(R.id.root));

        LottieAnimationView toastAnim = layout.findViewById(R.id.toast_animation);
        toastAnim.setVisibility(View.VISIBLE);  ///this is show hide code

        toastAnim.setAnimation(R.raw.click_it);

        TextView text = layout.findViewById(R.id.custom_toast_text);
        text.setText("\tClick on the \n \tAd Button Below");



        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, -5);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();

    }


    /**
     * Shown last in the onAdClicked sequence, telling the user that closing the ad will start the
     * download.
     */
    public void downloadEnabled() {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.toast1, findViewById(R.id.root));

        ImageView toastImg = layout.findViewById(R.id.toast_Image);
        toastImg.setVisibility(View.VISIBLE);  ///this is show hide code
        toastImg.setImageResource(R.drawable.good);


        TextView text = layout.findViewById(R.id.custom_toast_text);
        text.setText("\tEnjoy Downloading\nJust Go Back \n Download Start Automatically" );





        Toast toast = new Toast(getApplicationContext());
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, -5);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();


 }

    /**
     * Bound to the preview button; a press before the item data loads does nothing.
     */
    public void preview(View view) {
        if (previewLink == null) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(previewLink));
        startActivity(i);
    }
 }
