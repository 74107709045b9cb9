/*
 * Builds share intents for a referral message, with an image cached on disk when one is ready.
 * Each constructor stores the context and then works toward filling imageUri. Two constructors
 * start a background download, either from the remote-config link or from a given URL, which
 * decodes the image, writes it and publishes the URI. The layout constructor instead renders and
 * writes the image on the calling thread. The app-specific share methods store shareText, log a
 * ShareInviteEvent and target one package, falling back to Messenger Lite or to the generic
 * chooser in shareContent when that package is absent.
 */
package app.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.dornerio.tbapp.analytics.Analytics;
import com.dornerio.tbapp.analytics.analytics_events.ShareInviteEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Every image is cached as externalCacheDir/shareimage.jpg and exposed through the FileProvider
 * authority packageName + ".com.dornerio.tbapp.provider". imageUri stays null until that file
 * exists, and shareContent then sends text only.
 */
public class ShareHelper {

    Context context;
    /**
     * Written by the download thread and read on the caller's thread in shareContent and
     * shareToWhatsApp, so volatile makes a finished URI visible without locking.
     */
    volatile Uri imageUri;

    /**
     * Holds the last text passed to any share method, and prepareImageFromUrl reads it to fall
     * back to a text-only chooser when the image cannot be exposed.
     */
    private String shareText;
    /**
     * Stays null when the request or decoding fails, which stops prepareImageFromUrl before
     * anything is written.
     */
    Bitmap shareBitmap;


    /**
     * The download starts at once, so imageUri stays null until the background task succeeds, and
     * a share made before then carries text only.
     */
    public ShareHelper(Context context) {
        this.context = context;
        String imageUrl = AnalyticsIds.getReferralImageLink();
        downloadImageAsync(imageUrl);
    }






    /**
     * The UNSPECIFIED specs let the view take its wrapped content size with no parent limit. It is
     * then laid out at the origin and drawn onto a new ARGB_8888 bitmap of exactly that size. A
     * view that measures to zero width or height makes createBitmap throw
     * IllegalArgumentException.
     */
    public static  Bitmap renderViewToBitmap(View view) {

        //create a copy of view bitmap
        final int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        final int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Runs on the AsyncTask thread. It opens the URL through Firebase Performance instrumentation,
     * decodes the stream into shareBitmap, writes it as a quality-100 JPEG to the cache file and
     * then publishes imageUri.
     */
    private void prepareImageFromUrl(String url){
        try {
            URL urlLink = new URL(url);
            InputStream in = ((URLConnection) (FirebasePerfUrlConnection.instrument(urlLink.openConnection()))).getInputStream();
            try {
                shareBitmap = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            System.out.println(e);
        }
        // decodeStream returns null for data it cannot decode, so a failed fetch or a non-image
        // response ends here and imageUri is left unchanged.
        if (shareBitmap == null) {
            return;
        }
        String internalPath = context.getExternalCacheDir()+ "/shareimage.jpg";
        File file = new File(internalPath);
        OutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            shareBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

            // The invite event is logged as soon as compress returns, before flush and close, so
            // it is recorded even if those later steps throw.
            Analytics.trackEvent(
                    new ShareInviteEvent(
                            Analytics.getCurrentScreenName(), "", "Share and Invite", "")
                    ,context);



            stream.flush();
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This covers the path where compress or the tracking call threw before the explicit
            // close, and a second close on an already closed stream has no effect.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // getUriForFile throws when the provider's configured paths do not cover the cache file.
        // The catch then shares the text alone, but only if a share method has already stored
        // non-empty shareText.
        try {
            imageUri = FileProvider.getUriForFile(context, context.getPackageName()+".com.dornerio.tbapp.provider", new File(internalPath));

        } catch (Exception e){
            e.printStackTrace();
            if(shareText!= null && !shareText.isEmpty()){
                shareTextViaChooser(shareText);
            }
        }
    }

    private void shareTextViaChooser(String text) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        Intent shareIntent = Intent.createChooser(sendIntent,null);
        context.startActivity(shareIntent);
    }

    public ShareHelper(Context context,String imageUrl, boolean hasScheme) {
        this.context = context;
        if(hasScheme){
            downloadImageAsync(imageUrl);
        }else{
            downloadImageAsync("https:"+imageUrl);
        }
    }

    /**
     * The layout is inflated against a throwaway RelativeLayout parent so that its layout params
     * are generated from that parent. It is then rendered and written to the same cache file the
     * downloads use, replacing any earlier image, all on the calling thread.
     */
    public Uri createImageFromLayout(int layout){
        RelativeLayout view = new RelativeLayout(context);

        View newLayout = LayoutInflater.from(context).inflate(layout,view,false);
        view.addView(newLayout);


        // This local shadows the field, so the field shareBitmap is left untouched here.
        Bitmap shareBitmap = renderViewToBitmap(newLayout);
        String internalPath = context.getExternalCacheDir()+ "/shareimage.jpg";
        File file = new File(internalPath);
        OutputStream stream = null;
        try {
            stream = new FileOutputStream(file);
            shareBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
            stream.flush();
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Unlike the download path, a failure of getUriForFile is not caught here and reaches the
        // caller, which includes the layout constructor.
        return FileProvider.getUriForFile(context, context.getPackageName()+".com.dornerio.tbapp.provider", new File(internalPath));
    }

    /**
     * imageUri is set before this constructor returns, so the first share can already include the
     * image.
     */
    public ShareHelper(Context context, int layout) {
        this.context = context;
        imageUri = createImageFromLayout(layout);
    }


    /**
     * AsyncTask.execute uses the shared serial executor, so downloads run one after another and
     * each later success overwrites the same file and imageUri.
     */
    public void downloadImageAsync(final String url) {

        AsyncTask.execute(new Runnable() {
            public void run() {
                prepareImageFromUrl(url);
            }
        });
    }


    public void shareContent(String shareText){
        this.shareText = shareText;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        if(imageUri!=null){
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        }else{
            intent.setType("text/plain");
        }
        intent.putExtra(Intent.EXTRA_TEXT, shareText);
        Intent chooser = Intent.createChooser(intent, null);
        context.startActivity(chooser);
    }

    /**
     * Sends the text to the WhatsApp package together with imageUri as the stream, which is still
     * null if no image has been prepared yet. If WhatsApp is absent, startActivity throws
     * ActivityNotFoundException and the generic chooser opens, after the event has already been
     * logged.
     */
    public void shareToWhatsApp(String shareText, int apiValue,String shareURL) {
        this.shareText = shareText;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.setPackage("com.whatsapp");
        intent.putExtra(Intent.EXTRA_TEXT,shareText);
        intent.putExtra(Intent.EXTRA_STREAM,imageUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            Analytics.trackEvent(
                    new ShareInviteEvent(
                            Analytics.getCurrentScreenName(), "", "Share and Invite", "")
                    ,context);
            context.startActivity(intent);

        } catch (ActivityNotFoundException ex) {
           shareContent(shareText);
        }
    }


    /**
     * getApplicationInfo throws NameNotFoundException when the Facebook app is absent, which
     * routes the text to the generic chooser. Otherwise a ShareDialog in AUTOMATIC mode shares
     * shareURL as a link, with shareText as the quote. The event is logged before the check, so it
     * is recorded on both paths.
     */
    public void shareToFacebook(Activity activity,String shareText,String shareURL) {
        this.shareText = shareText;
        try {

            Analytics.trackEvent(
                    new ShareInviteEvent(
                            Analytics.getCurrentScreenName(), "", "Share and Invite", "")
                    ,context);


            context.getPackageManager().getApplicationInfo("com.facebook.katana", 0);
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(shareURL))
                    .setQuote(shareText)
                    .build();

            ShareDialog shareDialog = new ShareDialog(activity);
            shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);


        } catch (PackageManager.NameNotFoundException e) {

            shareContent(shareText);
        }
    }

    /**
     * Shares text only to the Twitter package, and falls back to Messenger Lite rather than to the
     * chooser. Each hop logs its own event, so with neither app installed, two events are recorded
     * before shareContent opens the chooser.
     */
    public void shareToTwitter(String shareText) {
        this.shareText = shareText;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT,shareText);
        intent.setType("text/plain");
        intent.setPackage("com.twitter.android");
        try {

            Analytics.trackEvent(
                    new ShareInviteEvent(
                            Analytics.getCurrentScreenName(), "", "Share and Invite", "")
                    ,context);
            context.startActivity(intent);

        } catch (ActivityNotFoundException ex) {
            shareToMessengerLite(shareText);
        }
    }

    /**
     * This is the last named target for the Twitter, SMS, Messenger and Instagram methods, and
     * when its package is absent the generic chooser is used.
     */
    public void shareToMessengerLite(String shareText) {

        this.shareText = shareText;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT,shareText);
        intent.setType("text/plain");
        intent.setPackage("com.facebook.mlite");
        try {

            Analytics.trackEvent(
                    new ShareInviteEvent(
                            Analytics.getCurrentScreenName(), "", "Share and Invite", "")
                    ,context);
            context.startActivity(intent);

        } catch (ActivityNotFoundException ex) {

            shareContent(shareText);
        }
    }

    /**
     * Opens an SMS composer through ACTION_VIEW on a bare "sms:" URI, with the text in the
     * "sms_body" extra, and falls back to Messenger Lite when no SMS handler exists.
     */
    public void shareViaSms(String shareText) {
        this.shareText = shareText;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("sms_body", shareText);
        intent.setData(Uri.parse("sms:"));
        try {

            Analytics.trackEvent(
                    new ShareInviteEvent(
                            Analytics.getCurrentScreenName(), "", "Share and Invite", "")
                    ,context);
            context.startActivity(intent);

        } catch (ActivityNotFoundException ex) {
            shareToMessengerLite(shareText);
        }
    }

    /**
     * Follows the same text-only pattern as shareToTwitter, aimed at the Messenger package.
     */
    public void shareToMmessenger(String shareText) {
        this.shareText = shareText;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT,shareText);
        intent.setType("text/plain");
        intent.setPackage("com.facebook.orca");
        try {

            Analytics.trackEvent(
                    new ShareInviteEvent(
                            Analytics.getCurrentScreenName(), "", "Share and Invite", "")
                    ,context);
            context.startActivity(intent);

        } catch (ActivityNotFoundException ex) {
            shareToMessengerLite(shareText);
        }
    }

    /**
     * Follows the same text-only pattern, aimed at the Instagram package.
     */
    public void shareToInstagram(String shareText) {
        this.shareText = shareText;
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT,shareText);
        intent.setType("text/plain");
        intent.setPackage("com.instagram.android");
        try {

            Analytics.trackEvent(
                    new ShareInviteEvent(
                            Analytics.getCurrentScreenName(), "", "Share and Invite", "")
                    ,context);
            context.startActivity(intent);

        } catch (ActivityNotFoundException ex) {
            shareToMessengerLite(shareText);
        }
    }
}
