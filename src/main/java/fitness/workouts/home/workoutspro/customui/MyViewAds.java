/*
 * Shows a banner advertising another app, filled from the MyViewAds XML attributes. Each
 * constructor blanks the fields and then calls readStyleAttributes, which copies the attributes
 * into the fields and inflates the layout once. The icon and an optional sale image load from the
 * asset folder ads/ through Glide. Tapping the install button turns that ad's id off in AdsManager
 * and opens the store page for the package name. The setters only change the fields, so text
 * already on screen keeps its attribute values, while onClick reads the id and package name at
 * click time.
 */
package fitness.workouts.home.workoutspro.customui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import fitness.workouts.home.workoutspro.R;
import fitness.workouts.home.workoutspro.helper.AdsManager;

/**
 * Acts as its own click listener and as the only parent of the inflated banner layout.
 */
public class MyViewAds extends FrameLayout implements View.OnClickListener {
    private String appName;
    private String adsPackageName;
    private String  appDescription;
    private String  appSale;
    private String  appIcon;
    int appAdsId;

    public MyViewAds(Context context) {
        super(context);
        // These empty defaults are overwritten right away by readStyleAttributes, where a missing
        // string attribute gives null instead.
        appAdsId = 0;
        appName = "";
        adsPackageName = "";
        appDescription = "";
        appSale = "";
        appIcon = "";
        readStyleAttributes(null, 0);

    }

    public MyViewAds(Context context, AttributeSet attrs) {
        super(context, attrs);
        appAdsId = 0;
        appName = "";
        adsPackageName = "";
        appDescription = "";
        appSale = "";
        appIcon = "";
        readStyleAttributes(attrs, 0);


    }

    public MyViewAds(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        appAdsId = 0;
        appName = "";
        adsPackageName = "";
        appDescription = "";
        appSale = "";
        appIcon = "";
        readStyleAttributes(attrs, defStyle);
    }
    /**
     * Must run after the fields are filled, because it copies their current values into the views
     * only once.
     */
    private void inflateAdView() {
        View contentView = FrameLayout.inflate(getContext(),R.layout.my_banner_ads,null);
        ImageView imgIcon = contentView.findViewById(R.id.img_my_ads_icon);
        ImageView imgSale= contentView.findViewById(R.id.img_my_ads_sale);
        TextView txtName = contentView.findViewById(R.id.txt_my_ads_app_name);
        TextView txtDescription = contentView.findViewById(R.id.txt_my_ads_description);
        View btnInstall = contentView.findViewById(R.id.btn_my_ads_install);
        btnInstall.setOnClickListener(this);
        txtName.setText(getAppName());
        txtDescription.setText(getAppDescription());
        Glide.with(getContext()).load(Uri.parse("file:///android_asset/ads/" + getAppIcon())).into(imgIcon);


        // A sale image is optional; with no sale attribute the view is GONE, so it takes no space
        // in the banner.
        if(getAppSale()!=null  && !getAppSale().isEmpty()){
            imgSale.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(Uri.parse("file:///android_asset/ads/" +getAppSale())).into(imgSale);
        }else{
            imgSale.setVisibility(View.GONE);
        }
        this.addView(contentView);
    }

    /**
     * With a null attrs, as from the one-argument constructor, every attribute is missing, so the
     * strings become null and the id becomes 0.
     */
    private void readStyleAttributes(AttributeSet attrs, int defStyle) {
        final TypedArray arr = getContext().
                                    obtainStyledAttributes(attrs, R.styleable.MyViewAds, defStyle, 0);
        // indices within the MyViewAds styleable
        appName = arr.getString(3);
        adsPackageName = arr.getString(5);
        appDescription = arr.getString(1);
        appIcon = arr.getString(2);
        appSale = arr.getString(4);
        // The id defaults to 0 when unset, matching the constructor default.
        appAdsId = arr.getInt(0,0);
        // The TypedArray is recycled before inflation since every value has already been copied
        // out.
        arr.recycle();
        inflateAdView();

    }


    public String getAdsPackageName() {
        return adsPackageName;
    }

    public int getAppAdsId() {
        return appAdsId;
    }

    public String getAppDescription() {
        return appDescription;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppSale() {
        return appSale;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.btn_my_ads_install){

            // The ad is switched off before the store is launched, so it stays off even if no
            // activity opens.
            AdsManager.getInstance(getContext()).setAdsEnabled(getAppAdsId(),false);
            Uri uri = Uri.parse("market://details?id=" + getAdsPackageName());
            Intent gotoMarket = new Intent(Intent.ACTION_VIEW,uri);
            // NO_HISTORY keeps the store page out of the back stack once the user leaves it.
            gotoMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                this.getContext().startActivity(gotoMarket);
            }
            catch (ActivityNotFoundException e){
                this.getContext().startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getAdsPackageName())));
            }


        }
    }

    public void setAdsPackageName(String adsPackageName) {
        this.adsPackageName = adsPackageName;
    }

    public void setAppAdsId(int appAdsId) {
        this.appAdsId = appAdsId;
    }

    public void setAppDescription(String appDescription) {
        this.appDescription = appDescription;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppSale(String appSale) {
        this.appSale = appSale;
    }




}
